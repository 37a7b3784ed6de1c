/*
 * Changes the bound phone number. The user requests a captcha for the new number, then submits the
 * captcha together with the old number from preferences and the new number. One countdown is built
 * in afterViews and started on each successful send, and isReSend blocks tvSend while it runs. On
 * success the new number goes into uSP, CHANGE_PHONE_BACK is set and the screen closes. The back
 * key and the home button go through finishCheck so the result is also set there once a change has
 * succeeded.
 */
package cn.raltetix.app.activity;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewById
    Button btCheck;
    @ViewById
    TextView tvSend;
    @ViewById
    EditText etPhone;
    @ViewById
    EditText etCaptcha;
    @ViewById
    LinearLayout drawerLayout;
    @Pref
    UserSp_ uSP;
    private CountDownTimer countDownTimer;
    private LoadingDialog ld;
    /**
     * Set to true only by getDate's type 1 branch. finishCheck reads it to decide whether to
     * report the change.
     */
    private boolean isChangePhone;

    @Override
    void afterViews() {
        setTitle("更换手机号");
        // The timer is built once and reused. getDate's type 0 branch calls start on it, so this
        // must run before any send can succeed.
        setCountDownTimer();
        ld = new LoadingDialog(this);
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            Toasty.success(this, getString(R.string.str_msg_hadsend), Toast.LENGTH_SHORT).show();
            countDownTimer.start();
        } else if (type == 1) {
            isChangePhone = true;
            Toasty.success(this, getString(R.string.str_msg_changephone_success), Toast.LENGTH_SHORT)
                    .show();
            // The stored number is the one typed in the edit text, not a value returned by the
            // server.
            uSP.userPhone().put(etPhone.getText().toString());
            setResult(code.CHANGE_PHONE_BACK);
            finish();
        }
    }

    void setCountDownTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While ticking, isReSend stays false, so tvSend ignores clicks until onFinish
                // sets it back.
                isReSend = false;
                tvSend.setText(getResources().getString(R.string.str_msg_resend_2) + "("
                        + (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                isReSend = true;
                tvSend.setText(getResources().getString(R.string.str_msg_resend_2));
            }
        };
    }

    /**
     * Starts as true so that the first send is allowed before the timer has ever run.
     */
    private boolean isReSend = true;

    @Click
    void btCheck() {
        if (checkCanSave()) {
            ld.show();
            setChangePhone();
        }
    }

    @Click
    void tvSend() {
        // The isReSend check comes first, so during the countdown the phone number is not checked
        // and no toast appears.
        if (isReSend)
            if (checkPhone()) {
                ld.show();
                setResend();
            }
    }

    @Background
    void setResend() {
        BaseResult mResult = netHandler.postSendPhoneCode(etPhone.getText().toString());
        setNet(mResult, 0, ld, null);
    }

    @Background
    void setChangePhone() {
        // The old number is read from preferences, so uSP.userPhone must hold the number that is
        // currently bound.
        BaseResult mResult = netHandler.postChangePhone(etCaptcha.getText().toString(), uSP
                .userPhone().get(), etPhone.getText().toString());
        setNet(mResult, 1, ld, null);
    }

    private boolean checkPhone() {
        boolean result = false;
        if (utils.isNull(etPhone.getText().toString())) {
            Toasty.fail(this, getString(R.string.error_phone_num_null_new), Toast.LENGTH_SHORT)
                    .show();
        } else if (!utils.checkPhoneNum(etPhone.getText().toString())) {
            Toasty.fail(this, getString(R.string.error_phone_num), Toast.LENGTH_SHORT)
                    .show();
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkCanSave() {
        boolean result = false;
        // A bad phone number stops the check before the captcha is looked at. The captcha must be
        // non-null and at least Constant.CAPTCHE_SIZE characters long, and a shorter code is
        // rejected with its own toast.
        if (checkPhone()) {
            if (utils.isNull(etCaptcha.getText().toString())) {
                Toasty.fail(this, getString(R.string.error_keycode_null), Toast.LENGTH_SHORT)
                        .show();
            } else if (etCaptcha.getText().toString().length() < Constant.CAPTCHE_SIZE) {
                Toasty.fail(this, getString(R.string.error_keycode_num), Toast.LENGTH_SHORT)
                        .show();
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set in finishCheck before super handles the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishCheck();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishCheck() {
        if (isChangePhone) {
            setResult(code.CHANGE_PHONE_BACK);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button takes the same path as the back key, so the change result is
        // reported either way.
        switch (item.getItemId()) {
            case android.R.id.home:
                finishCheck();
                return true;

            default:
                break;
        }
        return true;
    }
}
