/*
 * Drives the sign-in screen under Robolectric through the Ui helpers: phone-code login with its
 * countdown and input checks, a known WeChat identity, an unknown Twitter identity that goes on to
 * registration, and a new phone number that registers with an album photo. Codes are read back
 * from StubServer for the phone just used, so each test types the code the server actually issued.
 * Every successful path ends in assertSignedIn, which checks the finished screen's result code,
 * the stored user and the push alias and tags together.
 */
package cn.raltetix.app.account;

import static cn.raltetix.app.AppRun.waitFor;
import static cn.raltetix.app.account.Ui.find;
import static cn.raltetix.app.account.Ui.tap;
import static cn.raltetix.app.account.Ui.text;
import static cn.raltetix.app.account.Ui.toast;
import static cn.raltetix.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import cn.leancloud.chatkit.LCChatKit;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.fragment.LoginFragment;
import cn.raltetix.app.fragment.RegisterFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import stubserver.StubServer;

/** Sign-in screen (Login3Activity): phone code login, third-party login, registration. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The result code the sign-in screen must finish with after a successful login.
     */
    private static final int LOGIN_BACK = 10004;

    /**
     * Sends a code for the phone and waits for the code-sent toast, so the caller knows the server
     * has issued one before reading it back.
     */
    private static void sendCode(LoginFragment page, String phone) {
        type(page, R.id.et_phone, phone);
        tap(page, R.id.tv_resend);
        toast("验证码已发送");
    }

    /** The user the screen signed in (id 0: a new one) is stored, tagged for push, and the asking screen gets LOGIN_BACK. */
    private static void assertSignedIn(Activity login, int id, String nick) {
        // The screen finishes asynchronously once the server replies, so this polls rather than
        // checking once.
        waitFor("sign-in screen still open", login::isFinishing);
        assertEquals(LOGIN_BACK, shadowOf(login).getResultCode());
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        if (id == 0) {
            // A newly created user must get an id above 3, past the fixed ids 1 to 3 the tests
            // sign in as; that id is then used for the remaining checks.
            assertTrue(app.getUserIdInfo() > 3);
            id = app.getUserIdInfo();
        }
        assertEquals(id, app.getUserIdInfo());
        assertEquals(nick, app.getNickName());
        // The push alias is the user id as a string, and the tags must include both the login tag
        // and that id.
        assertEquals(String.valueOf(id), JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().containsAll(java.util.Arrays.asList("logined", String.valueOf(id))));
    }

    @Test
    public void phoneCodeSignsInAnExistingUserAndReturns() throws Exception {
        Activity login = Ui.login();
        LoginFragment page = Ui.fragment(login, LoginFragment.class);
        sendCode(page, "13800000002");
        // While counting down, the resend button shows its label with the remaining seconds in
        // brackets and cannot be tapped.
        assertTrue(text(page, R.id.tv_resend).matches("重新发送\\(\\d+\\)"));
        assertFalse(find(page, R.id.tv_resend).isEnabled());
        // Advancing the main looper by 61 seconds runs the whole countdown, after which the button
        // shows its plain label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(page, R.id.tv_resend));
        sendCode(page, "13800000002"); // resend after the countdown: only the newest code counts
        type(page, R.id.et_captcha, StubServer.lastCode("13800000002"));
        tap(page, R.id.next);
        assertSignedIn(login, 2, "南方小雨");
        // A successful phone login also opens the chat client as user 2, which happens after the
        // screen closes.
        waitFor("chat not opened", () -> "2".equals(LCChatKit.getInstance().getCurrentUserId()));
    }

    @Test
    public void phoneLoginRefusesEmptyPhoneShortCodeAndWrongCode() throws Exception {
        Activity login = Ui.login();
        LoginFragment page = Ui.fragment(login, LoginFragment.class);
        // Both phone checks run before any request: first an empty number, then one too short to
        // be valid.
        type(page, R.id.et_phone, "");
        tap(page, R.id.tv_resend);
        toast("请输入手机号");
        type(page, R.id.et_phone, "12345");
        tap(page, R.id.tv_resend);
        toast("手机号格式不正确");
        sendCode(page, "13800000003");
        // Three digits fail the six-digit length check before anything is sent to the server.
        type(page, R.id.et_captcha, "123");
        tap(page, R.id.next);
        toast("请输入6位的验证码");
        String code = StubServer.lastCode("13800000003");
        // Picks a six-digit code that is sure to differ from the issued one: if the issued code is
        // 000000 it types 111111, otherwise 000000.
        type(page, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
        tap(page, R.id.next);
        toast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void wechatKnownIdentitySignsInAndUnknownTwitterRegisters() throws Exception {
        // The application is prepared before the platform info is set, so the share API has an
        // application to work with when its answer is registered.
        AppRun.prepare();
        Map<String, String> wx = new HashMap<>();
        wx.put("uid", "wx-openid-0001");
        wx.put("name", "wx name");
        wx.put("access_token", "wx-token");
        // The share API will answer a WeChat login with this identity, which already belongs to
        // user 1.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, wx);
        Activity login = Ui.loginFromMyTab();
        tap(Ui.fragment(login, LoginFragment.class), R.id.wechat);
        assertSignedIn(login, 1, "林间读者");

        // The first user's data is cleared so the second pass starts logged out.
        MyApplication.getInstance().CleanUserDate(login);
        Map<String, String> tw = new HashMap<>();
        tw.put("uid", "tw-new-0042");
        tw.put("username", "推特新人");
        tw.put("iconurl", "http://server.example/img/tw42.png");
        tw.put("access_token", "tw-token");
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.TWITTER, tw);
        login = Ui.loginFromMyTab();
        tap(Ui.fragment(login, LoginFragment.class), R.id.twitter);
        // An unknown Twitter identity leads to the registration page, prefilled with the Twitter
        // user name.
        RegisterFragment reg = Ui.fragment(login, RegisterFragment.class);
        waitFor("registration not shown", () -> "推特新人".equals(text(reg, R.id.et_nickname)));
        tap(reg, R.id.next); // the Twitter picture is fetched and uploaded as the avatar
        assertSignedIn(login, 0, "推特新人");
        assertTrue(MyApplication.getInstance().getAvatar().contains("/upload/"));
        // The new account records its Twitter binding as "1".
        assertEquals("1", Ui.user().twitter_binding().get());
    }

    @Test
    public void newPhoneRegistersWithAlbumAvatarAfterTakenNickname() throws Exception {
        Activity login = Ui.loginFromMyTab();
        LoginFragment page = Ui.fragment(login, LoginFragment.class);
        sendCode(page, "13900000077");
        type(page, R.id.et_captcha, StubServer.lastCode("13900000077"));
        tap(page, R.id.next);
        RegisterFragment reg = Ui.fragment(login, RegisterFragment.class);
        // Registration has to be the visible page with its avatar view shown before the avatar can
        // be tapped.
        waitFor("registration not shown", () -> reg.getUserVisibleHint() && find(reg, R.id.sv_head).isShown());

        tap(reg, R.id.sv_head);
        Ui.pickPhoto(login);
        // mFile is read by reflection and becomes non-null once the picked photo has been
        // compressed.
        waitFor("photo not compressed", () -> AppRun.field(reg, "mFile") != null);
        tap(reg, R.id.radioFemale); // a picked photo stays shown when the sex changes
        assertTrue(find(reg, R.id.sv_head).isShown());
        // The avatar controller's text is checked for the picked file's name to show that the
        // photo, and not a default avatar, is displayed.
        String shown = ((SimpleDraweeView) find(reg, R.id.sv_head)).getController().toString();
        assertTrue(shown, shown.contains("photo.png"));
        type(reg, R.id.et_nickname, "");
        tap(reg, R.id.next);
        toast("请输入昵称");
        type(reg, R.id.et_nickname, "林间读者");
        tap(reg, R.id.next);
        // A nickname held by an existing account is refused, and registration stays on screen.
        toast("用户名已注册");
        type(reg, R.id.et_nickname, "新来的读者");
        type(reg, R.id.et_say, "你好");
        tap(reg, R.id.next);
        assertSignedIn(login, 0, "新来的读者");
        MyApplication app = MyApplication.getInstance();
        assertEquals("13900000077", Ui.user().userPhone().get());
        // Choosing the female radio button is stored as sex "0".
        assertEquals("0", Ui.user().userSex().get());
        assertEquals("你好", Ui.user().say().get());
        // The uploaded avatar is stored as a path under /upload/ ending in digits and .jpg.
        assertTrue(app.getAvatar(), app.getAvatar().matches(".*/upload/\\d+\\.jpg"));
    }
}
