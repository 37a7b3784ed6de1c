/*
 * Shows which sign-in methods (phone, WeChat, Twitter) are linked to the user's account and lets
 * the user link or unlink them. Link status comes from the UserSp_ preference flags, where "1"
 * means linked, and setText turns those flags into row labels on every resume. Linking starts a
 * UMeng platform login, and umAuthListener receives the ids and tokens and sends them in a
 * background bind call. Unlinking goes through a confirmation dialog and then a background unbind
 * call. Each bind or unbind result goes to setNet with type 1, and getDate(1) refetches the
 * profile, whose type-3 result is saved into the application and redrawn.
 */
package cn.raltetix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.MyDialogSimple;
import cn.raltetix.app.view.Toasty;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Desction:账号关联
 */
@EActivity(R.layout.activity_bindaccount)
public class BindAccountActivity extends BaseActivity{

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById
    LinearLayout drawerLayout;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvAllSign;
    @ViewById
    TextView tvPhone;
    @ViewById
    TextView tvWeixin;
    @ViewById
    TextView tvTwitter;
    @ViewById
    TextView phone;
    @ViewById
    TextView weixin;
    @ViewById
    TextView twitter;
    @Pref
    UserSp_ uSP;
    @Bean
    MyDialogSimple mDialog;
    @Bean
    NetHandler netHandler;
    @App
    MyApplication mainApp;

    /**
     * Shown by the auth listener just before a bind request starts, and passed to every setNet
     * call along with the result.
     */
    private LoadingDialog ld;//loadding dialog
    /**
     * Latest profile response. updateUserInfo writes it on a background thread and getDate(3)
     * reads it.
     */
    UserInformationResult uResult;

    @Override
    void afterViews() {
        // Must exist before any auth callback runs, because onComplete calls ld.show() on it.
        ld = new LoadingDialog(getActivity(), true);
        tvAllSign.setText("关联账号");
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        tvPhone.setTextColor(NightPattern.BG_9A9A9A);
        phone.setTextColor(NightPattern.BG_9A9A9A);
        tvWeixin.setTextColor(NightPattern.BG_9A9A9A);
        weixin.setTextColor(NightPattern.BG_9A9A9A);
        tvTwitter.setTextColor(NightPattern.BG_9A9A9A);
        twitter.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            // Status bar colour can only be set from API 21, and the window must be flagged to
            // draw system bar backgrounds for setStatusBarColor to take effect; any exception is
            // only logged.
            if (Build.VERSION.SDK_INT >= 21) {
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
        back.setImageResource(R.drawable.ic_back_black);
        tvAllSign.setTextColor(NightPattern.BG_404146);
        tvPhone.setTextColor(NightPattern.BG_404146);
        phone.setTextColor(NightPattern.BG_404146);
        tvWeixin.setTextColor(NightPattern.BG_404146);
        weixin.setTextColor(NightPattern.BG_404146);
        tvTwitter.setTextColor(NightPattern.BG_404146);
        twitter.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are rebuilt on each resume, so a change made in ChangeBindPhoneActivity shows up
        // when the user comes back.
        setText();
    }

    /**
     * Asks for confirmation before unlinking; type 1 is phone, 2 WeChat, 3 Twitter, and any other
     * value leaves the account name in the message empty.
     */
    private void showUnbindDialog(final int type) {
        String typeName = "";
        if (type == 1) {
            typeName = "手机号";
        } else if (type == 2) {
            typeName = "微信账号";
        } else if (type == 3) {
            typeName = "Twitter账号";
        }
        mDialog.setSimpleDialog(0, "", "确定要解除" + typeName + "的绑定?", "确定", "取消");
        mDialog.setSimpleDialogLinstener(new MyDialogSimple.setSimpleDialog() {
            @Override
            public void setSimpleDialogYes(DialogInterface dialog, int which) {
                // Counts linked accounts from the three preference flags and refuses the unlink
                // when fewer than two are linked, so at least one remains, as the toast states;
                // e.g. only WeChat linked gives count 1, so the toast appears and no request is
                // sent.
                int count = 0;
                if ("1".equals(uSP.weixin_binding().get())) {
                    count++;
                }
                if ("1".equals(uSP.mobile_binding().get())) {
                    count++;
                }
                if ("1".equals(uSP.twitter_binding().get())) {
                    count++;
                }
                if (count < 2) {
                    Toasty.fail(BindAccountActivity.this, "至少要绑定一个账号", Toast.LENGTH_SHORT).show();
                } else {
                    if (type == 1) {
                        unBindingPhone();
                    } else if (type == 2) {
                        unBindingWeixin();
                    } else if (type == 3) {
                        unBindingTwitter();
                    }
                }
            }

            @Override
            public void setSimpleDialogNo(DialogInterface dialog, int which) {
            }
        });
        mDialog.setSimpleShow();
    }

    /**
     * The phone row shows the stored phone number when linked, while the WeChat and Twitter rows
     * only show a linked or unlinked label; any flag value other than "1", including null, counts
     * as unlinked.
     */
    private void setText() {
        String bindPhone = "未绑定";
        if ("1".equals(uSP.mobile_binding().get())) {
            bindPhone = uSP.userPhone().get();
        }
        tvPhone.setText(bindPhone);
        String bindWeixin = "未绑定";
        if ("1".equals(uSP.weixin_binding().get())) {
            bindWeixin = "已绑定";
        }
        tvWeixin.setText(bindWeixin);
        String bindTwitter = "未绑定";
        if ("1".equals(uSP.twitter_binding().get())) {
            bindTwitter = "已绑定";
        }
        tvTwitter.setText(bindTwitter);
    }

    @Click
    void llPhone() {
        if ("1".equals(uSP.mobile_binding().get())) {
        }
        // Opens the phone screen whether or not a phone is already linked.
        ChangeBindPhoneActivity_.intent(BindAccountActivity.this).start();
    }

    @Click
    void llWeixin() {
        // If WeChat is linked, offers to unlink it; if not, starts the UMeng WeChat login, whose
        // result comes back to umAuthListener.
        if ("1".equals(uSP.weixin_binding().get())) {
            showUnbindDialog(2);
        }else {
            UMShareAPI uShareAPI = UMShareAPI.get(BindAccountActivity.this);
            uShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    @Click
    void llTwitter() {
        if ("1".equals(uSP.twitter_binding().get())) {
            showUnbindDialog(3);
        } else {
            UMShareAPI uShareAPI = UMShareAPI.get(BindAccountActivity.this);
            String sdkVersion = "6.4.4";
            utils.debug("umeng version = " + sdkVersion);
            // Same flow as WeChat: linked offers unlinking, unlinked starts the Twitter login
            // reported to umAuthListener.
            uShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.TWITTER, umAuthListener);
        }
    }

    BindAccountActivity getActivity() {
        return this;
    }

    /**
     * Shared by the WeChat and Twitter logins; onComplete tells them apart by the platform
     * argument.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            utils.debug("share_media start");
        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            utils.debug("platform = " + platform.toString());
            // only the keys are logged, the values hold access tokens
            utils.debug("data = " + data.keySet());
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                utils.debug("weixin venderLogin");
                // The WeChat id is taken from unionid, falling back to uid, and the token checks
                // both access_token and accessToken.
                String uid = data.get("unionid");
                if (TextUtils.isEmpty(uid)) {
                    uid = data.get("uid");
                }
                String accessToken = data.get("access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = data.get("accessToken");
                }
                ld.show();
                // The WeChat refresh token is forwarded, while the Twitter branch below sends an
                // empty one.
                bindWeixin(uid,accessToken,data.get("refresh_token"));
            } else if (platform.equals(SHARE_MEDIA.TWITTER)) {
                utils.debug("twitter venderLogin");
                String accessToken = data.get("access_token");
                if (utils.isEmpty(accessToken)) {
                    accessToken = data.get("accessToken");
                }
                ld.show();
                // Twitter takes its id from uid directly and has no refresh token, so an empty
                // string is sent.
                bindTwitter(data.get("uid"),accessToken,"");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Shows the SDK's error message; onCancel below does nothing.
            Toasty.fail(BindAccountActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    void getDate(int type) {
        // Type 1 comes from every bind and unbind call, so the same success toast follows both,
        // and then the profile is refetched.
        if (type == 1) {
            Toasty.success(this,"绑定成功",Toast.LENGTH_SHORT).show();
            updateUserInfo();
        }else if (type == 3) {
            // Type 3 comes from updateUserInfo; a missing result or an "error" status is shown as
            // an expired login, and nothing is saved.
            if (uResult == null || uResult.getResult() == null || "error".equals(uResult.getStatus())) {
                Toasty.fail(this,"登录信息失效, 请重新登录",Toast.LENGTH_SHORT).show();
                return;
            }
            utils.debug("usp = "+uResult.getResult().toString());
            mainApp.saveUserInfo(uResult.getResult());
            setText();
        }
    }

    @Background
    void updateUserInfo(){
        // Runs on a background thread and stores the response in uResult before setNet, so
        // getDate(3) reads this response.
        uResult = netHandler.getSelfUserInfomation("");
        setNet(uResult,3,ld,null);
    }

    @Background
    void unBindingPhone() {

    }

    @Background
    void unBindingWeixin() {
        BaseResult bResult = netHandler.vendorUnbindingWeixin();
        setNet(bResult,1, ld, true);
    }

    @Background
    void unBindingTwitter() {
        BaseResult bResult = netHandler.vendorUnbindingTwitter();
        setNet(bResult,1, ld, true);
    }

    @Background
    void bindWeixin(String socialUid, String token, String refreshToken) {
        // Both platforms use the same vendorBinding call, told apart only by the first argument.
        BaseResult bResult = netHandler.vendorBinding("weixin", socialUid, token, refreshToken);
        setNet(bResult,1, ld, true);
    }

    @Background
    void bindTwitter(String socialUid, String token, String refreshToken) {
        BaseResult bResult = netHandler.vendorBinding("twitter", socialUid, token, refreshToken);
        setNet(bResult,1, ld, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI; without this, the platform login started in llWeixin
        // or llTwitter would not reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
