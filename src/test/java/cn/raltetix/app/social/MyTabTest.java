/*
 * Tests MyFragment, the My tab of the main screen, signed in and signed out, and its cover-change
 * flow. Screens.mainOnTab opens the main screen on a tab, tapOpens taps a view and returns the
 * intent it started, and answer delivers a result for a started intent. A cover change runs: tap
 * the cover, pick album or camera in a sheet, answer the pick, answer the crop with a 30x30
 * bitmap. The outcome is read from the toast, the background URL stored in UserSp_, and the image
 * view. Failure cases replace the token with an invalid value, or the fragment's OkHttpClient with
 * one that always throws.
 */
package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.fragment.MyFragment;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.view.LoadingDialog;

/** The "My" tab: profile header, own pages and links; changing the cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTabTest {

    /** The My tab of the main screen, signed in as 林间读者, once the header shows the name. */
    private static MyFragment signedInTab() throws Exception {
        // Signs in as the account with this phone number, user 1.
        AppRun.signIn("13800000001");
        MyFragment tab = Screens.fragment(Screens.mainOnTab(R.id.rb_my), MyFragment.class);
        // The name shows only once the profile has loaded, so every caller starts from a filled
        // header.
        assertTrue(Screens.shows(tab.getView(), "林间读者"));
        return tab;
    }

    @Test
    public void loggedInShowsProfileHeaderPagesAndLinks() throws Exception {
        MyFragment tab = signedInTab();
        FragmentActivity main = tab.getActivity();
        View my = tab.getView();
        List<String> texts = Screens.texts(my);
        for (String t : new String[]{"每天读一点", "认证作者", "作者主页", "投稿", "海边的一分钟"}) {
            assertTrue(t + " missing: " + texts, texts.contains(t));
        }
        // The read count may be any number of digits.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("已读\\d+篇文章")));
        ViewPager pages = my.findViewById(R.id.vpager);
        // The pager opens on page 1; tapping rb_create switches it to page 0.
        assertEquals(1, pages.getCurrentItem());
        my.findViewById(R.id.rb_create).performClick();
        assertEquals(0, pages.getCurrentItem());
        // The identify badge shows for user 1, and the not-signed-in bar is hidden.
        assertEquals(View.VISIBLE, my.findViewById(R.id.iv_identify).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.rl_no_login).getVisibility());

        Intent author = Screens.tapOpens(main, my.findViewById(R.id.tv_author_page));
        assertEquals("AuthorDetailsActivity_", AppRun.target(author));
        // The author page gets user 1's id as the string "1".
        assertEquals("1", author.getStringExtra("id"));
        assertEquals("SettingActivity_", AppRun.target(Screens.tapOpens(main, my.findViewById(R.id.rl_setting))));
        assertEquals("SolicitArticleActivity_", AppRun.target(Screens.tapOpens(main, my.findViewById(R.id.rl_sub))));
        Intent write = Screens.tapOpens(main, my.findViewById(R.id.rl_create));
        assertEquals("WritingActivity_", AppRun.target(write));
        // The writing screen opens with isLocal set to true.
        assertTrue(write.getBooleanExtra("isLocal", false));
        assertEquals("AvatarDetailsActivity_", AppRun.target(Screens.tapOpens(main, my.findViewById(R.id.iv_avatar))));
    }

    @Test
    public void loggedOutShowsOnlyTheSignInBar() throws Exception {
        FragmentActivity main = Screens.mainOnTab(R.id.rb_my);
        View my = Screens.fragment(main, MyFragment.class).getView();
        assertTrue(Screens.shows(my, "登录后查看你的文章和收藏"));
        assertEquals(View.GONE, my.findViewById(R.id.ll_yes_login).getVisibility());
        assertEquals("Login3Activity_", AppRun.target(Screens.tapOpens(main, my.findViewById(R.id.tv_login))));
        assertEquals("SettingActivity_", AppRun.target(Screens.tapOpens(main, my.findViewById(R.id.rl_setting_black))));
    }

    @Test
    public void coverFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        MyFragment tab = signedInTab();
        FragmentActivity main = tab.getActivity();
        View my = tab.getView();
        // The stored background before the change, so the test can check it was replaced.
        String before = new UserSp_(main).userBackground().get();

        my.findViewById(R.id.dv_my_bg).performClick();
        // The latest dialog is the source sheet just opened by tapping the cover.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Intent pick = Screens.tapOpens(main, sheet.findViewById(R.id.album));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is answered with the file Uri of a photo that Screens.photo writes.
        Screens.answer(main, pick, new Intent().setData(Uri.fromFile(Screens.photo(main, "picked.jpg"))));
        Intent crop = Screens.opened(main);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the bitmap under the "data" extra, which is what gets uploaded.
        Screens.answer(main, crop, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        assertTrue(Screens.toasted("设置成功"));
        String after = new UserSp_(main).userBackground().get();
        assertFalse(after.equals(before));
        assertTrue(after, after.startsWith("http://server.example/upload/"));
        // The stored URL and the image shown must match after the upload.
        assertEquals(after, Screens.imageOf(my.findViewById(R.id.dv_my_bg)));
    }

    @Test
    public void coverFromTheCameraWithAnExpiredLoginIsRefusedAndAsksToSignIn() throws Exception {
        AppRun.signIn("13800000002");
        FragmentActivity main = Screens.mainOnTab(R.id.rb_my);
        View my = Screens.fragment(main, MyFragment.class).getView();
        assertTrue(Screens.shows(my, "南方小雨"));
        my.findViewById(R.id.dv_my_bg).performClick();
        Intent camera = Screens.tapOpens(main, ShadowDialog.getLatestDialog().findViewById(R.id.takephoto));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Screens.answer(main, camera, new Intent());
        Intent crop = Screens.opened(main);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The token is replaced after the crop has opened but before its result, so the upload
        // goes out with an invalid token. The app then opens the login screen and signs out.
        new UserSp_(main).token().put("expired");
        Screens.answer(main, crop, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        assertEquals("Login3Activity_", AppRun.target(Screens.opened(main)));
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void theCameraOpensOnceItsPermissionIsGrantedAtThePrompt() throws Exception {
        MyFragment tab = signedInTab();
        FragmentActivity main = tab.getActivity();
        View my = tab.getView();
        // Denying CAMERA first makes the camera choice ask for the permission instead of opening
        // the camera.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        my.findViewById(R.id.dv_my_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the user allows it
        // Robolectric shows no prompt, so the granted result is delivered directly with the
        // request's own code and permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Screens.opened(main).getAction());
    }

    @Test
    public void aCoverUploadLostOnTheNetworkClosesTheCircleAndSaysSo() throws Exception {
        MyFragment fragment = signedInTab();
        FragmentActivity main = fragment.getActivity();
        View my = fragment.getView();
        my.findViewById(R.id.dv_my_bg).performClick();
        Intent pick = Screens.tapOpens(main, ShadowDialog.getLatestDialog().findViewById(R.id.album));
        // The private client is replaced through reflection before the pick is answered, so the
        // upload after the crop uses it.
        Field client = MyFragment.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        // The interceptor throws on every call, so the request fails with an IOException and never
        // reaches the server.
        client.set(fragment, new OkHttpClient.Builder().addInterceptor(chain -> { // the network drops before the upload
            throw new IOException("network is unreachable");
        }).build());
        Screens.answer(main, pick, new Intent().setData(Uri.fromFile(Screens.photo(main, "picked.jpg"))));
        Intent crop = Screens.opened(main);
        Screens.answer(main, crop, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        assertTrue(Screens.toasted("网络连接失败，请稍后重试"));
        // The fragment's loading dialog, field ld, must be closed after the failure.
        assertFalse(((LoadingDialog) AppRun.field(fragment, "ld")).isShowing());
    }
}
