package cn.raltetix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.UserSp_;
import stubserver.StubServer;

/** Small steps a person takes on a screen: tap, type, wait for what shows. */
final class Ui {
    private Ui() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(Object screen, int id) {
        // An activity is searched from its decor view. A fragment is searched from its own view,
        // which exists only after its view is created.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Fragment) screen).getView();
        T v = (T) root.findViewById(id);
        // Fails with the missing id rather than a later NullPointerException.
        assertNotNull("no view " + id, v);
        return v;
    }

    /** Taps a view; toasts shown before the tap no longer count. */
    static void tap(Object screen, int id) {
        ShadowToast.reset();
        find(screen, id).performClick();
    }

    static void type(Object screen, int id, String text) {
        ((TextView) find(screen, id)).setText(text);
    }

    static String text(Object screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    /** Waits until this text is the latest toast. */
    static void toast(String text) {
        // The message carries the latest toast, so a failure shows what appeared instead.
        AppRun.waitFor("toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <F extends Fragment> F fragment(Activity a, Class<F> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Only the first fragment of the type is returned. None found fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Confirms the dialog on screen. */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the confirmed action a fixed 200 of idle time before the caller asserts.
        AppRun.idleUntil(() -> false, 200);
    }

    /** Runs an editor opened for a result and hands the result back to the screen that opened it. */
    static void finishInto(Activity from, Activity editor) {
        assertTrue(editor.isFinishing());
        // Delivers the editor's result code and data to the opener's onActivityResult, as the
        // system would on finish.
        shadowOf(from).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Picks a photo (a real PNG) in the album the screen opened. */
    static void pickPhoto(Activity screen) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The screen must ask with ACTION_GET_CONTENT. Any other picker fails here.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(screen.getCacheDir(), "photo.png");
        // A 300x300 RGB image written as a real PNG, so decoding and compression work on it.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The signed-in user as the app stores it. */
    static UserSp_ user() {
        return new UserSp_(RuntimeEnvironment.getApplication());
    }

    /** Registers a user with this phone and nickname at the stand-in server and signs it in, as the sign-in screen does. */
    static void newUser(String phone, String nick) throws Exception {
        NetHandler net = NetHandler_.getInstance_(AppRun.prepare());
        net.postSendPhoneCode(phone);
        // The code just sent is read back to register. The id returned keys the profile form.
        String id = net.postRegister(phone, StubServer.lastCode(phone)).getResult().getId();
        RequestBody form = new FormBody.Builder().add("id", id).add("identityType", "mobile").add("identifier", phone)
                .add("nickName", nick).add("sex", "1").add("defaultAvatar", "3").build();
        // The response is closed to release the connection. Its body is not read.
        new OkHttpClient().newCall(new Request.Builder().url("http://server.example/v1_8/setUserInformation").post(form).build())
                .execute().close();
        AppRun.signIn(phone);
    }

    /** The sign-in screen opened the way a screen that needs a login opens it (Login3Activity_.intent). */
    static Activity login() throws Exception {
        Activity login = AppRun.start(Login3Activity_.intent(AppRun.prepare()).get());
        // A fixed idle so the fragments attach before callers look them up.
        AppRun.idleUntil(() -> false, 300);
        return login;
    }

    /** The My tab's sign-in screen, as a logged-out user reaches it from the app's start. */
    static Activity loginFromMyTab() throws Exception {
        Activity main = AppRun.launch();
        tap(main, R.id.rb_my);
        // Lets the My tab lay out before its login button is tapped.
        AppRun.idleUntil(() -> false, 300);
        tap(main, R.id.tv_login);
        Activity login = AppRun.next(main);
        AppRun.idleUntil(() -> false, 300);
        return login;
    }
}
