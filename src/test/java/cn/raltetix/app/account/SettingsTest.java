/*
 * Drives the Settings screen end to end under Robolectric. Each test signs a user in through
 * AppRun, launches the main screen, opens Settings from it, then taps and types through the Ui
 * helpers and reads the outcome from views, toasts, stored preferences and the push client. The
 * nickname and personal-line editors are started for a result, so their outcome only reaches
 * Settings once Ui.finishInto hands it back. The launched main activity is kept in a field so a
 * test can later inspect the My tab of that same launch.
 */
package cn.raltetix.app.account;

import static cn.raltetix.app.AppRun.next;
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
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AboutActivity;
import cn.raltetix.app.activity.ChangeInfoActivity;
import cn.raltetix.app.activity.ChangeSayActivity;
import cn.raltetix.app.activity.Login3Activity;
import cn.raltetix.app.activity.SettingActivity;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.fragment.MyFragment;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.utils.SPUtils;

/** Settings (SettingActivity from the My tab), its name/line editors, logout and the ways a login ends. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * LOGIN_OUT is the result code Settings must finish with after a confirmed logout.
     */
    private static final int LOGIN_OUT = 10005, CHANGE_USERINFO_BACK = 10007, USERINFO_CHANGE_SAY = 10024;

    /**
     * Set by settings() on every launch and read afterwards to find the My tab fragment of the
     * same run.
     */
    private Activity main;

    /** Opens Settings from the My tab of a signed-in user. */
    private SettingActivity settings(String phone) throws Exception {
        // A null phone skips signing in, for callers that already signed a user in themselves,
        // such as Ui.newUser.
        if (phone != null) {
            AppRun.signIn(phone);
        }
        main = AppRun.launch();
        return AppRun.settings(main);
    }

    @Test
    public void settingsShowTheProfileKeepTheSwitchesClearCacheAndOpenAbout() throws Exception {
        SettingActivity s = settings("13800000001");
        // The profile arrives asynchronously, so the test polls until the nickname appears before
        // checking the other fields once.
        waitFor("profile not shown", () -> "林间读者".equals(text(s, R.id.tv_nickname)));
        assertEquals("每天读一点", text(s, R.id.tv_sign));
        assertEquals("13800000001", text(s, R.id.tv_phone));
        assertEquals("男", text(s, R.id.tv_sex));
        assertEquals("1990-05-01", text(s, R.id.tv_birth));

        PhoneSettingSp_ prefs = new PhoneSettingSp_(s);
        // The night switch writes its flag through SPUtils rather than PhoneSettingSp_, so it is
        // read back from there.
        tap(s, R.id.sw_night);
        assertTrue(SPUtils.getBoolean(s, NightPattern.NIGHT_FLAG, false));
        tap(s, R.id.sw_net);
        // The stored value is compared with the switch's state after the tap, so the check holds
        // whichever state the switch started in.
        assertEquals(((Switch) find(s, R.id.sw_net)).isChecked(), prefs.canUseMobileNetwork().get());
        tap(s, R.id.sw_wifi);
        assertEquals(((Switch) find(s, R.id.sw_wifi)).isChecked(), prefs.isWifi().get());
        // The expected value is worked out before the tap as the opposite of the current state: a
        // switch that starts checked gives push = false, and after the tap the preference must be
        // false and the push client stopped.
        boolean push = !((Switch) find(s, R.id.sw_comment)).isChecked();
        tap(s, R.id.sw_comment);
        assertEquals(push, prefs.canPushComment().get());
        assertEquals(!push, JPushInterface.isPushStopped(s));

        // The cache size is shown as whole digits followed by M, for example 12M.
        assertTrue(text(s, R.id.tv_cache).matches("\\d+M"));
        tap(s, R.id.ll_clear_cache);
        toast("清除成功");

        tap(s, R.id.ll_blacklist);
        // The block list screen is only checked by the class name of the activity that was
        // started.
        assertTrue(shadowOf(s).getNextStartedActivity().getComponent().getClassName().endsWith("BlackListActivity_"));
        tap(s, R.id.ll_about);
        AboutActivity about = next(s);
        assertEquals("1.0", text(about, R.id.tv_version));
    }

    @Test
    public void logoutClearsTheUserAndPushAliasAndTheMyTabShowsLoggedOut() throws Exception {
        SettingActivity s = settings("13800000002");
        // Logging out needs the confirmation dialog, which Ui.yes accepts before the result is
        // checked.
        tap(s, R.id.bt_exit);
        Ui.yes();
        assertTrue(s.isFinishing());
        assertEquals(LOGIN_OUT, shadowOf(s).getResultCode());
        assertFalse(MyApplication.getInstance().isLogin());
        // Logout leaves the stored token as an empty string.
        assertEquals("", Ui.user().token().get());
        assertEquals("", JPushInterface.getAlias());
        assertFalse(JPushInterface.getTags().contains("logined"));
        MyFragment my = Ui.fragment(main, MyFragment.class);
        // onResume is called by hand so the fragment re-reads the login state it would otherwise
        // check only when shown again.
        my.onResume();
        assertEquals(View.VISIBLE, find(my, R.id.rl_no_login).getVisibility());
    }

    @Test
    public void nicknameAndPersonalLineAreEditedAndSaved() throws Exception {
        // A fresh account is registered so renaming it cannot change the names the other tests
        // expect; newUser already signs it in, hence settings(null).
        Ui.newUser("13900100011", "改名前");
        SettingActivity s = settings(null);
        waitFor("profile not shown", () -> "改名前".equals(text(s, R.id.tv_nickname)));
        tap(s, R.id.ll_nickname);
        ChangeInfoActivity name = next(s);
        assertEquals("改名前", text(name, R.id.et_nickname));
        type(name, R.id.et_nickname, "改名后");
        tap(name, R.id.btSave);
        // Without handing the editor's result back, Settings would never learn of the change and
        // would keep the old name.
        Ui.finishInto(s, name);
        toast("修改成功");
        waitFor("new name not shown", () -> "改名后".equals(text(s, R.id.tv_nickname)));

        tap(s, R.id.ll_say);
        ChangeSayActivity say = next(s);
        // The personal-line editor reuses the et_nickname id for its input field.
        type(say, R.id.et_nickname, "慢慢走");
        tap(say, R.id.btSave);
        Ui.finishInto(s, say);
        waitFor("new line not shown", () -> "慢慢走".equals(text(s, R.id.tv_sign)));
        assertEquals("慢慢走", Ui.user().say().get());
    }

    @Test
    public void nicknameRulesEmptyShortAndTakenAreRefused() throws Exception {
        SettingActivity s = settings("13800000003");
        // Any non-empty nickname will do here; the test only needs the value from before the edit.
        waitFor("profile not shown", () -> !text(s, R.id.tv_nickname).isEmpty());
        String before = text(s, R.id.tv_nickname);
        tap(s, R.id.ll_nickname);
        ChangeInfoActivity name = next(s);
        type(name, R.id.et_nickname, "");
        tap(name, R.id.btSave);
        toast("请输入昵称");
        // A single character fails the length and character rule, and the editor stays open.
        type(name, R.id.et_nickname, "x");
        tap(name, R.id.btSave);
        toast("昵称为2到12个字，只能包含中英文、数字和下划线");
        assertFalse(name.isFinishing());
        // This nickname belongs to another account: the editor still finishes and returns, the
        // taken-name toast follows, and Settings keeps the old name.
        type(name, R.id.et_nickname, "南方小雨");
        tap(name, R.id.btSave);
        Ui.finishInto(s, name);
        toast("用户名已注册");
        assertEquals(before, text(s, R.id.tv_nickname));

        tap(s, R.id.ll_say);
        ChangeSayActivity say = next(s);
        type(say, R.id.et_nickname, "");
        tap(say, R.id.btSave);
        toast("请输入签名");
        assertFalse(say.isFinishing());
    }

    @Test
    public void statusExpiredTokenLogsOutAndOpensSignIn() throws Exception {
        SettingActivity s = settings("13800000002");
        // The stored token is replaced with one the server will reject, so the next call that
        // needs it ends the login.
        Ui.user().token().put("expired-token");
        tap(s, R.id.tv_sex);
        Ui.yes(); // a call that needs the token
        toast("登录已过期");
        assertFalse(MyApplication.getInstance().isLogin());
        // The expired login must both clear the user and start the sign-in screen from Settings.
        assertTrue(next(s) instanceof Login3Activity);
    }

    @Test
    public void staleLoginIsDroppedAtStart() throws Exception {
        AppRun.signIn("13800000002");
        // 16 days back is 16 × 24 × 3600 × 1000 = 1,382,400,000 ms; the L keeps the sum in long
        // arithmetic before it is subtracted from the current time.
        Ui.user().userLastLoginTime().put(String.valueOf(System.currentTimeMillis() - 16L * 24 * 3600 * 1000));
        main = AppRun.launch();
        assertFalse(MyApplication.getInstance().isLogin());
        tap(main, R.id.rb_my);
        // The condition is never true, so this only lets queued work run until the 300 limit
        // passes.
        AppRun.idleUntil(() -> false, 300);
        assertEquals(View.VISIBLE, find(Ui.fragment(main, MyFragment.class), R.id.rl_no_login).getVisibility());
    }
}
