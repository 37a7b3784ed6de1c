/*
 * Lets the user bind a phone number by first requesting a captcha for the entered number and then
 * submitting the number with that captcha, after which the user profile is fetched again and
 * stored. Click handlers check input on the UI thread and start @Background methods. Each
 * background method passes its result and a type number to setNet, and getDate branches on those
 * same numbers: 0 starts the resend countdown, 1 starts the profile refresh, and 2 saves the
 * profile and closes the screen. The loading dialog ld is shown before each request and is handed
 * to setNet.
 */
package cn.raltetix.app.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_change_bind_phone)
public class ChangeBindPhoneActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById
    LinearLayout drawerLayout;
    @ViewById
    EditText etPhone, etCaptcha;
    @ViewById
    TextView tvResend, btBind;

    @App
    MyApplication mainApp;
    @Pref
    UserSp_ uSP;

    @Extra
    String msg;
    private LoadingDialog ld;

    /**
     * Written by updateUserInfo on a background thread and read in getDate's type 2 branch, so
     * that branch depends on updateUserInfo having assigned it first.
     */
    private UserInformationResult uResult;
    private BaseResult cResult;
    private CountDownTimer countDownTimer;

    @Override
    void afterViews() {
        tvToolbarTitle.setText("换绑手机号");
        // The dialog is created here, so the click handlers that call ld.show() depend on
        // afterViews having already run.
        ld = new LoadingDialog(getActivity(), true);
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    void getDate(int type) {

        if (type == 0) {
            Toasty.success(this, getResources().getString(R.string.str_msg_hadsend), Toast.LENGTH_SHORT).show();
            startCountDownTimer();
        } else if (type == 1) {
            // The change request has succeeded, so the profile is fetched again; the stored mobile
            // number then comes from the server reply rather than from the edit text.
            ld.show();
            updateUserInfo();
        } else if (type == 2) {
            // Saves the fetched bind info and copies its mobile number into the user preferences
            // before the dialog is dismissed and the screen closes.
            mainApp.saveBindInfo(uResult.getResult());
            uSP.userPhone().put(uResult.getResult().getMobile());
            Toasty.success(this, "手机号绑定成功", Toast.LENGTH_SHORT).show();
            ld.dismiss();
            finish();
        }
    }

    @Background
    void updateUserInfo() {
        uResult = netHandler.getSelfUserInfomation(MyApplication.getInstance().getUserIdString());
        setNet(uResult, 2, ld, true);
    }

    public void startCountDownTimer() {
        // Without the view there is nothing to count down on, so no timer is created.
        if (tvResend == null) {
            return;
        }
        // Runs for 60 seconds and ticks once per second. The label shows the whole seconds left,
        // so 59000 ms displays as 59. The button stays disabled until onFinish enables it again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvResend != null) {
                    tvResend.setEnabled(false);
                    tvResend.setText(getResources().getString(R.string.str_msg_resend) + "(" + (millisUntilFinished / 1000) + ")");
                }
            }

            @Override
            public void onFinish() {
                if (tvResend != null) {
                    tvResend.setEnabled(true);
                    tvResend.setText(getResources().getString(R.string.str_msg_resend));
                }
            }
        };
        countDownTimer.start();
    }

    @Background
    public void sendCaptcha() {
        BaseResult mResult = netHandler.postSendPhoneCode(etPhone.getText().toString());
        // Type 0 sends the result to getDate's branch that shows the toast and starts the
        // countdown.
        setNet(mResult, 0, ld, true);
    }

    private ChangeBindPhoneActivity getActivity() {
        return this;
    }

    @Click
    void btBind() {
        // Sending the captcha requires a valid phone number, and it is also checked here before
        // the captcha text.
        if (canSend()) {

            if (utils.isEmpty(etCaptcha.getText().toString())) {
                Toasty.fail(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            ld.show();
            modifyPhone();
        }
    }


    /**
     * The only guard against repeated sends is the disabled state that onTick sets while the
     * countdown runs.
     */
    @Click
    void tvResend() {
        if (canSend()) {
            ld.show();
            sendCaptcha();
        }
    }

    /**
     * The number is checked for null first and then for its format, so at most one failure toast
     * appears per call.
     */
    public boolean canSend() {
        boolean result = false;
        if (utils.isNull(etPhone.getText().toString())) {
            Toasty.fail(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!utils.checkPhoneNum(etPhone.getText().toString())) {
            Toasty.fail(this, getString(R.string.error_phone_num), Toast.LENGTH_SHORT)
                    .show();
        } else {
            result = true;
        }
        return result;
    }

    @Background
    void modifyPhone() {
        cResult = netHandler.changePhone(etCaptcha.getText().toString(), etPhone.getText().toString());
        // Type 1 sends the result to getDate, which chains into updateUserInfo.
        setNet(cResult, 1, ld, true);
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        etPhone.setTextColor(NightPattern.BG_9A9A9A);
        etCaptcha.setTextColor(NightPattern.BG_9A9A9A);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {

            // setStatusBarColor needs API 21 or higher. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
            // set for the colour to be drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        etPhone.setTextColor(NightPattern.BG_404146);
        etCaptcha.setTextColor(NightPattern.BG_404146);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from running after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();//销毁掉
        }
        super.onDestroy();
    }
}
