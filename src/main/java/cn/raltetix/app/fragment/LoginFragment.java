/*
 * Runs the login screen, which offers a phone-number-plus-SMS-captcha path and WeChat or Twitter
 * sign-in. afterViews wires the buttons, and the phone and captcha checks run on the UI thread.
 * sendCaptcha, getUserInfo and vendorLogin call netHandler and pass their replies to setNet or
 * setVenderNet with type codes 0, 1 and 2, and getDate branches on those same codes. A valid phone
 * number is stored in uSP, which both prefills the field and supplies the phone for the register
 * request. identifier and identityType are set before a vendor login so that a reply with code
 * 20001 can send the user to loginActivity.userNotLogin.
 */
package cn.raltetix.app.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {

    @ViewById
    EditText etCaptcha, etPhone;
    @ViewById
    View next, rlHidden, wechat, twitter;

    @ViewById
    TextView tvResend;
    @Pref
    UserSp_ uSP;
    private Login3Activity loginActivity;
    private String identityType;
    /**
     * Static, so the last vendor uid or phone number outlives this instance and can be read from
     * other classes; both login paths write it.
     */
    public static String identifier;
    private CountDownTimer countDownTimer;
    /**
     * registerResult holds the phone register reply that getDate type 1 reads; vResult holds the
     * vendor reply that getDate type 2 reads.
     */
    private RegisterResult registerResult, vResult;
    private LoadingDialog ld;
    private UMShareAPI weixinShareApi;

    @Override
    void afterViews() {
        // Built first because the auth listeners and the request handlers all show or dismiss this
        // dialog.
        ld = new LoadingDialog(getActivity(), true);
        // The cast assumes the host is Login3Activity; any other host throws ClassCastException
        // here.
        loginActivity = (Login3Activity) getActivity();
        // Prefills the last phone number that canNext accepted and puts the cursor at its end.
        if (!utils.isNull(uSP.userPhone().get())) {
            etPhone.setText(uSP.userPhone().get());
            etPhone.setSelection(etPhone.getText()
                    .toString().length());
        }
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                utils.keyDown(getActivity());
                // The captcha is checked before the phone, so an empty captcha shows its toast
                // even if the phone is invalid too. canNext also stores the phone that getUserInfo
                // later reads back from uSP.
                if (canNextCaptcha()) {
                    if (canNext())
                        getUserInfo();
                }
            }
        });
        tvResend.setEnabled(true);
        tvResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requesting a code needs only a valid phone; the captcha field is not checked.
                if (canNext()) {
                    sendCaptcha();
                }
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clear any previous WeChat authorization before fetching the profile again
                weixinShareApi = UMShareAPI.get(getActivity());
                // Removes any earlier WeChat authorization first. The profile fetch starts only
                // from onComplete, and onError and onCancel do nothing.
                weixinShareApi.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        ld.show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        weixinShareApi.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
                utils.debug("umeng version = 6.4.4");
                // Twitter skips the deauthorization step and goes straight to the shared
                // umAuthListener.
                umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.TWITTER, umAuthListener);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // tvResend is null while the view is destroyed. If a countdown is still running, its next
        // tick disables the label again.
        if (tvResend != null)
            tvResend.setEnabled(true);
    }

    @Background
    void vendorLogin(String type, String uid, String name, String access_token, String refresh_token) {
        vResult = netHandler.venderLogin(type, uid, name, access_token, refresh_token);
        Log.d("nail", "vResult===" + vResult.toString());
        // Type 2 routes the reply to the vendor branch of getDate.
        setVenderNet(vResult, 2, ld, true);
    }

    @UiThread
    @Override
    protected void onResponseFail(BaseResult vResult) {
        utils.debug("vender fail: " + vResult.getCode());
        // Code 20001 sends the user to userNotLogin with an empty id and the vendor identity
        // recorded in umAuthListener; any other code shows the server message.
        if (vResult.getCode() == 20001) {
            loginActivity.userNotLogin("", identityType, identifier);
        } else {
            Toasty.fail(getActivity(), vResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    void getDate(int type) {

        // Type 0 is the reply from sendCaptcha: it confirms with a toast and starts the resend
        // countdown.
        if (type == 0) {
            Toasty.success(getActivity(), getString(R.string.str_msg_hadsend), Toast.LENGTH_SHORT).show();
            startCountDownTimer();
        } else if (type == 1) {
            // No id plus a token means a completed login; an id with no token hands the user to
            // userNotLogin with the stored phone. A reply matching neither branch does nothing.
            if (utils.isNull(registerResult.getResult().getId()) && !utils.isNull(registerResult.getResult().getToken())) {
                // Stored as epoch milliseconds in string form before the user is saved.
                registerResult.getResult().setLastLoginTime(System.currentTimeMillis() + "");

                Log.d("nail", "registerResult===" + registerResult.getResult());
                mainApp.saveUserInfo(registerResult.getResult());
                loginActivity.userIsLogin();
                MyApplication myApplication = MyApplication.getInstance();
                String userId = myApplication.getUserIdString();
                String nickName = myApplication.getNickName();
                String avatar = myApplication.getAvatar();
                // The profile is read back from MyApplication after saveUserInfo, so the chat
                // cache gets the values that were just stored; the chat client is then opened
                // under the user id.
                LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(userId, nickName, avatar));
                LCChatKit.getInstance().open(String.valueOf(MyApplication.getInstance().getUserIdInfo()), new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient client, AVIMException e) {

                    }
                });
            } else if (!utils.isNull(registerResult.getResult().getId()) && utils.isNull(registerResult.getResult().getToken())) {
                loginActivity.userNotLogin(registerResult.getResult().getId() + "", Login3Activity.identity_type_mobile, uSP.userPhone().get());
                identifier = uSP.userPhone().get();
            }
        } else if (type == 2) {
            // Without a token the vendor reply is only logged and the user stays on this screen.
            if (vResult == null || vResult.getResult() == null || utils.isEmpty(vResult.getResult().getToken())) {
                utils.debug("vender type 2 null");
                utils.debug("aaaaa===" + vResult.getCode());
                utils.debug("vResult = " + vResult.toString());
            } else {
                utils.debug("vender success");
                mainApp.saveUserInfo(vResult.getResult());
                loginActivity.userIsLogin();
            }
        }
    }

    /**
     * Returns true only for a non-empty number that passes utils.isPhone. On success it saves the
     * number to uSP, which getUserInfo depends on.
     */
    public boolean canNext() {
        if (utils.isNull(etPhone.getText().toString())) {
            Toasty.fail(getActivity(), getString(R.string.error_phone_num_null), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!utils.isPhone(etPhone.getText().toString())) {
                Toasty.fail(getActivity(), getString(R.string.error_phone_num), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                uSP.userPhone().put(etPhone.getText().toString());
                return true;
            }
        }
    }

    @Background
    public void sendCaptcha() {
        BaseResult mResult = netHandler.postSendPhoneCode(etPhone.getText().toString());
        Log.d("nail", "mResult===" + mResult.getMessage());
        // Type 0 makes getDate show the sent toast and start the countdown.
        setNet(mResult, 0, ld, null);
    }

    /**
     * Requires exactly Constant.CAPTCHE_SIZE characters; the second toast includes that size.
     */
    public boolean canNextCaptcha() {
        if (utils.isNull(etCaptcha.getText().toString())) {
            Toasty.fail(getActivity(), getString(R.string.error_keycode_null), Toast.LENGTH_SHORT).show();
        } else if (etCaptcha.getText().toString().length() != Constant.CAPTCHE_SIZE) {
            Toasty.fail(getActivity(), "请输入" + Constant.CAPTCHE_SIZE + "位的验证码", Toast.LENGTH_SHORT).show();
        } else
            return true;
        return false;

    }

    public void startCountDownTimer() {
        if (tvResend != null) {
            // Runs for 60 000 ms with ticks every 1 000 ms. The label shows the whole seconds
            // left, truncated: at 59 500 ms it shows (59). Resend is enabled again when the timer
            // finishes.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer can fire after onDestroyView has cleared the views, hence the null
                    // checks.
                    if (tvResend != null) {
                        tvResend.setEnabled(false);
                        tvResend.setText(getResources().getString(R.string.str_msg_resend) + "(" + millisUntilFinished / 1000 + ")");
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
    }

    @Background
    public void getUserInfo() {
        // Sends the phone saved by canNext together with the typed captcha.
        registerResult = netHandler.postRegister(uSP.userPhone().get(), etCaptcha.getText().toString());
        Log.d("nail", "registerResult===" + registerResult.toString());
        setNet(registerResult, 1, ld, null);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it does not tick after the fragment is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Shared by both vendor buttons. onComplete copies the profile map onto loginActivity's vendor
     * fields, then calls vendorLogin with type "1" for WeChat or "2" for Twitter.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            utils.debug("share_media start");
            ld.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (ld != null)
                ld.dismiss();
            utils.debug("platform = " + platform.toString());
            utils.debug("data = " + data.keySet());
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                utils.debug("weixin venderLogin");
                // Each value falls back to a second key when the first is empty. For example, a
                // map holding only uid and accessToken still yields both values.
                String uid = data.get("unionid");
                if (TextUtils.isEmpty(uid))
                    uid = data.get("uid");
                String accessToken = data.get("access_token");
                if (TextUtils.isEmpty(accessToken))
                    accessToken = data.get("accessToken");
                String refreshToken = data.get("refresh_token");
                if (TextUtils.isEmpty(refreshToken))
                    refreshToken = data.get("refreshToken");
                // The dialog was dismissed above and is shown again for the server request that
                // vendorLogin starts.
                ld.show();
                identityType = "weixin";
                identifier = uid;
                loginActivity.vender_icon = data.get("profile_image_url");
                loginActivity.vender_name = data.get("name");
                loginActivity.token = accessToken;
                loginActivity.refresh_token = refreshToken;
                vendorLogin("1", uid, data.get("name"), accessToken, refreshToken);
            } else if (platform.equals(SHARE_MEDIA.TWITTER)) {
                utils.debug("twitter venderLogin");
                String accessToken = data.get("access_token");
                if (utils.isEmpty(accessToken))
                    accessToken = data.get("accessToken");
                ld.show();
                identifier = data.get("uid");
                identityType = "twitter";
                loginActivity.vender_icon = data.get("iconurl");
                loginActivity.vender_name = data.get("username");
                loginActivity.token = accessToken;
                // Twitter sends an empty refresh token and leaves loginActivity.refresh_token
                // unchanged.
                vendorLogin("2", data.get("uid"), data.get("username"), accessToken, "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toasty.fail(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (ld != null)
                ld.dismiss();
        }
    };
}
