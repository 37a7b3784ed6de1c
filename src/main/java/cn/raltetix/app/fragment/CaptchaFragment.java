/*
 * Verification-code step of login: canNext checks the typed code, startCountDownTimer runs the
 * 60-second resend countdown, and getUserInfo submits the code. getUserInfo posts the stored phone
 * number and the code on a background thread and hands the result to setNet. On success the base
 * class calls getDate, which stamps the login time, saves the user and tells the host activity the
 * user is logged in. canResend is false while the countdown ticks and true once it finishes.
 */
package cn.raltetix.app.fragment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.view.LoadingDialog;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * @desc 作废
 */
@Deprecated
@EFragment(R.layout.fragment_captcha)
public class CaptchaFragment extends BaseFragment{

    @ViewById
    EditText etCaptcha;
    @ViewById
    TextView tvMsg , tvResend;
    @ViewById
    View vLine;

    @Pref
    UserSp_ uSP;

    private Login3Activity loginActivity;
    private LoadingDialog ld;// 等待加载环圈
    private CountDownTimer countDownTimer;
    private boolean canResend = true; // 是否可以重新发送短信
    private RegisterResult registerResult;

    @Override
    void afterViews() {
        ld = new LoadingDialog(getActivity());
        // The host must be a Login3Activity, since getDate calls back into it.
        loginActivity = (Login3Activity)getActivity();
    }

    @Override
    void getDate(int type) {
        // Relies on getUserInfo having stored registerResult; the login time is the current epoch
        // milliseconds as a string.
        registerResult.getResult().setLastLoginTime(System.currentTimeMillis() + "");
        mainApp.saveUserInfo(registerResult.getResult());
        loginActivity.userIsLogin();
    }

    /**
     * 进入下一步
     */
    public boolean canNext() {
        boolean canNext = false;

        // Empty input, or a length other than Constant.CAPTCHE_SIZE, shows a centered toast and
        // returns false.
        if (utils.isNull(etCaptcha.getText().toString())) {
            ToastUtil.ToastCenter(getActivity(),getString(R.string.error_keycode_null));
        } else if (etCaptcha.getText().toString().length() != Constant.CAPTCHE_SIZE) {
            ToastUtil.ToastCenter(getActivity(),"请输入"+Constant.CAPTCHE_SIZE+"位的验证码");
        } else {
            canNext = true;
        }
        return canNext;
    }

    public void startCountDownTimer() {
        // Without the bound view no timer is created, and canResend keeps its current value.
        if (tvResend != null) {
            // Runs 60 s in one-second ticks; the label shows whole seconds left, so 42,300 ms
            // remaining shows (42).
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    canResend = false;
                    tvResend.setText(getResources().getString(R.string.str_msg_resend)
                            + "(" + millisUntilFinished / 1000 + ")");
                }

                public void onFinish() {
                    canResend = true;
                    tvResend.setText(getResources().getString(R.string.str_msg_resend));
                }
            };
            countDownTimer.start();
        }
    }

    public boolean canResend() {
        return canResend;
    }

    @Background
    public void getUserInfo() {
        registerResult = netHandler.postRegister(uSP.userPhone().get(),etCaptcha.getText().toString());
        // Type 0 is what getDate receives on success; no list view is passed.
        setNet(registerResult, 0, ld, null);
    }

    @Override
    public void onDestroy() {
        // Stops further ticks from writing to the label after the fragment is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
