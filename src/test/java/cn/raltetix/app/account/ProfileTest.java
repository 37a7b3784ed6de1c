package cn.raltetix.app.account;

import static cn.raltetix.app.AppRun.next;
import static cn.raltetix.app.AppRun.waitFor;
import static cn.raltetix.app.account.Ui.tap;
import static cn.raltetix.app.account.Ui.text;
import static cn.raltetix.app.account.Ui.toast;
import static cn.raltetix.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AvatarDetailsActivity;
import cn.raltetix.app.activity.BindAccountActivity;
import cn.raltetix.app.activity.ChangeBindPhoneActivity;
import cn.raltetix.app.activity.ChangeInfoActivity;
import cn.raltetix.app.activity.ChangePhoneActivity;
import cn.raltetix.app.activity.Login2Activity_;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.activity.SettingActivity;
import cn.raltetix.app.activity.UserInfoActivity_;
import cn.raltetix.app.fragment.CaptchaFragment;
import cn.raltetix.app.fragment.CaptchaFragment_;
import cn.raltetix.app.fragment.MyFragment;
import cn.raltetix.app.net.NetHandler_;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import stubserver.StubServer;

/** Phone changes, account bindings, the profile editor, the full-screen avatar and the older sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Result codes the sign-in and phone-change screens must finish with; getResultCode is
     * compared with these.
     */
    private static final int LOGIN_BACK = 10004, CHANGE_PHONE_BACK = 10006;

    private Activity main;

    @Test
    public void phoneIsChangedWithACodeFromSettings() throws Exception {
        Ui.newUser("13900100021", "换号读者");
        SettingActivity s = AppRun.settings(AppRun.launch());
        // Polls through waitFor, which runs the main looper for up to 30 seconds, so the phone may
        // appear some time after the screen starts.
        waitFor("phone not shown", () -> "13900100021".equals(text(s, R.id.tv_phone)));
        tap(s, R.id.tv_phone);
        ChangePhoneActivity change = next(s);
        // The first tap, with the phone field still empty, checks the prompt for a missing number
        // before any code is sent.
        tap(change, R.id.tv_send);
        toast("请输入新的手机号");
        type(change, R.id.et_phone, "13900100022");
        tap(change, R.id.tv_send);
        toast("验证码已发送");
        // After a send, the button text starts with a resend countdown, which shows a code really
        // went out.
        assertTrue(text(change, R.id.tv_send).startsWith("重新获取("));
        // A two-digit code is refused by format before the server is asked.
        type(change, R.id.et_captcha, "12");
        tap(change, R.id.bt_check);
        toast("验证码格式不正确");
        type(change, R.id.et_captcha, StubServer.lastCode("13900100022"));
        tap(change, R.id.bt_check);
        toast("手机号更换成功");
        assertEquals(CHANGE_PHONE_BACK, shadowOf(change).getResultCode());
        // Returning to settings shows the new number only once the change screen has finished into
        // it.
        Ui.finishInto(s, change);
        assertEquals("13900100022", text(s, R.id.tv_phone));
    }

    @Test
    public void wechatAndTwitterAreBoundAndUnboundAndTheBoundPhoneChanged() throws Exception {
        Ui.newUser("13900100031", "绑定读者");
        SettingActivity s = AppRun.settings(AppRun.launch());
        tap(s, R.id.ll_bindaccount);
        BindAccountActivity bind = next(s);
        assertEquals("13900100031", text(bind, R.id.tv_phone));
        assertEquals("未绑定", text(bind, R.id.tv_weixin));
        Map<String, String> wx = new HashMap<>();
        wx.put("uid", "wx-openid-100031");
        wx.put("access_token", "wx-token");
        wx.put("refresh_token", "wx-refresh");
        // Sets the identity the share SDK reports for WeChat; AppRun resets every platform to null
        // for each test.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, wx);
        tap(bind, R.id.ll_weixin);
        waitFor("WeChat not bound", () -> "已绑定".equals(text(bind, R.id.tv_weixin)));
        // A second tap on a bound account followed by Ui.yes unbinds it, which the label turning
        // back proves.
        tap(bind, R.id.ll_weixin);
        Ui.yes();
        waitFor("WeChat still bound", () -> "未绑定".equals(text(bind, R.id.tv_weixin)));
        Map<String, String> tw = new HashMap<>();
        tw.put("uid", "tw-100031");
        tw.put("access_token", "tw-token");
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.TWITTER, tw);
        tap(bind, R.id.ll_twitter);
        waitFor("Twitter not bound", () -> "已绑定".equals(text(bind, R.id.tv_twitter)));

        tap(bind, R.id.ll_phone);
        ChangeBindPhoneActivity phone = next(bind);
        type(phone, R.id.et_phone, "13900100032");
        tap(phone, R.id.tv_resend);
        toast("验证码已发送");
        type(phone, R.id.et_captcha, StubServer.lastCode("13900100032"));
        tap(phone, R.id.bt_bind);
        toast("手机号绑定成功");
        assertTrue(phone.isFinishing());
        // Reads the user from the server as well, so the check does not rest on the screen alone.
        assertEquals("13900100032", NetHandler_.getInstance_(bind).getSelfUserInfomation("").getResult().getMobile());
        // Pauses and resumes the binding screen as when the phone screen closes; the next
        // assertion needs the refreshed phone.
        AppRun.back(bind);
        assertEquals("13900100032", text(bind, R.id.tv_phone));
        tap(bind, R.id.button_back);
        assertTrue(bind.isFinishing());
        AppRun.back(s);
        assertEquals("13900100032", text(s, R.id.tv_phone));
    }

    @Test
    public void unbindingTheOnlyOtherAccountIsRefused() throws Exception {
        Ui.newUser("13900100041", "单绑读者");
        Ui.user().mobile_binding().put("0"); // as for a user who signed up with WeChat only
        Ui.user().weixin_binding().put("1");
        // Starts the class whose name adds a trailing underscore, as the other screens here are
        // started.
        Activity bind = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(BindAccountActivity.class.getName() + "_")));
        tap(bind, R.id.ll_weixin);
        Ui.yes();
        // With the phone unbound and WeChat the only binding, the unbinding is refused and WeChat
        // stays bound.
        toast("至少要绑定一个账号");
        assertEquals("已绑定", text(bind, R.id.tv_weixin));
    }

    @Test
    public void profileEditorChangesAvatarNicknameSexAndBirthday() throws Exception {
        Ui.newUser("13900100051", "资料读者");
        Activity info = AppRun.start(UserInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals("资料读者", text(info, R.id.tv_nickname));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("未设置", text(info, R.id.tv_birth));

        tap(info, R.id.iv_head_view);
        Ui.pickPhoto(info);
        toast("修改成功");
        waitFor("avatar not uploaded", () -> MyApplication.getInstance().getAvatar().contains("/upload/"));

        tap(info, R.id.tv_nickname);
        ChangeInfoActivity name = next(info);
        type(name, R.id.et_nickname, "资料新名");
        tap(name, R.id.btSave);
        Ui.finishInto(info, name);
        waitFor("new name not shown", () -> "资料新名".equals(text(info, R.id.tv_nickname)));

        tap(info, R.id.tv_sex);
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the second entry (position 1) of the sex list.
        sex.getListView().performItemClick(null, 1, 1);
        Ui.yes();
        waitFor("sex not changed", () -> "女".equals(text(info, R.id.tv_sex)));

        tap(info, R.id.tv_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 1 passed here appears as 2 in the expected
        // text, with no zero padding.
        date.updateDate(2000, 1, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("birthday not changed", () -> "2000-2-5".equals(text(info, R.id.tv_birth)));

        tap(info, R.id.tv_phone);
        // Only checks that tapping the phone opens the change screen; it is not started.
        assertTrue(shadowOf(info).getNextStartedActivity().getComponent().getClassName().endsWith("ChangePhoneActivity_"));
    }

    @Test
    public void avatarOpensFullScreenFromTheMyTabAndCloses() throws Exception {
        AppRun.signIn("13800000001");
        main = AppRun.launch();
        tap(main, R.id.rb_my);
        waitFor("profile not shown", () -> "林间读者".equals(text(Ui.fragment(main, MyFragment.class), R.id.tv_name)));
        tap(main, R.id.iv_avatar);
        AvatarDetailsActivity avatar = next(main);
        assertEquals("http://server.example/img/u1.png", avatar.getIntent().getStringExtra("url"));
        tap(avatar, R.id.top);
        assertTrue(avatar.isFinishing());
    }

    @Test
    public void olderLoginScreenAndCaptchaPageWorkWhenOpened() throws Exception {
        AppRun.prepare();
        Activity old = AppRun.start(Login2Activity_.intent(RuntimeEnvironment.getApplication()).get());
        type(old, R.id.et_phone, "13800000002");
        tap(old, R.id.tv_resend);
        waitFor("no code sent", () -> StubServer.lastCode("13800000002") != null);
        // A three-digit code hits the length check before any request.
        type(old, R.id.et_captcha, "123");
        tap(old, R.id.next);
        toast("请输入6位的验证码");
        type(old, R.id.et_captcha, StubServer.lastCode("13800000002"));
        tap(old, R.id.next);
        waitFor("not signed in", old::isFinishing);
        assertEquals(LOGIN_BACK, shadowOf(old).getResultCode());
        assertEquals("南方小雨", MyApplication.getInstance().getNickName());

        Activity login = AppRun.start(Login3Activity_.intent(RuntimeEnvironment.getApplication()).get());
        CaptchaFragment page = CaptchaFragment_.builder().build();
        ((android.support.v4.app.FragmentActivity) login).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow();
        // The code is requested directly through NetHandler, since this page is driven by calls
        // rather than taps.
        NetHandler_.getInstance_(login).postSendPhoneCode("13800000002");
        type(page, R.id.et_captcha, StubServer.lastCode("13800000002"));
        assertTrue(page.canNext());
        page.getUserInfo();
        waitFor("not signed in", login::isFinishing);
        assertEquals(LOGIN_BACK, shadowOf(login).getResultCode());
        assertEquals(2, MyApplication.getInstance().getUserIdInfo());
    }
}
