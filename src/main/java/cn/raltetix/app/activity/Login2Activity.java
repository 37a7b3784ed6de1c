/*
 * Signs a user in with a phone number and a captcha code. The resend link checks the number and
 * requests a code on a background thread. The next button checks the code, then the number, then
 * posts both from a background thread. getDate with type 1 then stores the returned user and
 * closes the screen with code.LOGIN_BACK.
 */
package cn.raltetix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ToastUtil;
import cn.raltetix.app.view.LoadingDialog;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_login2)
public class Login2Activity extends BaseActivity {
    @ViewById
    View next;
    @ViewById
    TextView tvResend;
    @ViewById
    EditText etPhone,etCaptcha;

    /**
     * Keeps the last validated phone number between visits; afterViews prefills from it and
     * getUserInfo sends it.
     */
    @Pref
    UserSp_ uSP;

    private LoadingDialog ld;

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        // One dialog is shared by both requests through setNet.
        ld = new LoadingDialog(this, true);
        if (!utils.isNull(uSP.userPhone().get())){
           etPhone.setText(uSP.userPhone().get());
            // Puts the cursor after the prefilled number.
            etPhone.setSelection(etPhone.getText().toString().length());
        }
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                utils.keyDown(Login2Activity.this);
                // The captcha is checked first, so with both fields wrong only the captcha toast
                // shows; canNext also saves the number that getUserInfo reads back.
                if (canNextCaptcha()){
                    if (canNext()) {
                        getUserInfo();
                    }
                }
            }
        });
        tvResend.setEnabled(true);
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext()) {
                    sendCaptcha();
                }
            }
        });
    }

    @Override
    void getDate(int type) {
        // Type 1 is what getUserInfo passes to setNet; only a result carrying a non-empty token is
        // saved, with the current time in milliseconds stored as text as the last login time.
        if (type == 1 && !utils.isNull(registerResult.getResult().getToken())) {
            registerResult.getResult().setLastLoginTime(System.currentTimeMillis() + "");
            mainApp.saveUserInfo(registerResult.getResult());
            setResult(code.LOGIN_BACK);
            finish();
        }
    }

    /**
     * 检查电话号码
     */
    public boolean canNext() {
        if (utils.isNull(etPhone.getText().toString())) {
            ToastUtil.ToastCenter(this, getString(R.string.error_phone_num_null));
        } else if (!utils.isPhone(etPhone.getText().toString())) {
            ToastUtil.ToastCenter(this, getString(R.string.error_phone_num));
        } else {
            // Saving here is a side effect of a successful check, which is how getUserInfo gets
            // the number from uSP instead of from the field.
            uSP.userPhone().put(etPhone.getText().toString());
            return true;
        }
        return false;
    }
    /**
     * 检查验证码
     */
    public boolean canNextCaptcha() {
        if (utils.isNull(etCaptcha.getText().toString())) {
            ToastUtil.ToastCenter(this, getString(R.string.error_keycode_null));
        } else if (etCaptcha.getText().toString().length()!=Constant.CAPTCHE_SIZE) {
            ToastUtil.ToastCenter(this, "请输入"+Constant.CAPTCHE_SIZE+"位的验证码");
        } else {
            return true;
        }
        return false;
    }
    @Background
    public void sendCaptcha() {
        BaseResult mResult = netHandler.postSendPhoneCode(etPhone.getText().toString());
        setNet(mResult, 0, ld, null);
    }

    private RegisterResult registerResult;

    @Background
    public void getUserInfo() {
        // Sends the number canNext saved, not the field's current text, together with the captcha;
        // the result is kept in registerResult for getDate.
        registerResult = netHandler.postRegister(uSP.userPhone().get(),etCaptcha.getText().toString());
        setNet(registerResult,1,ld,null);
    }
}
