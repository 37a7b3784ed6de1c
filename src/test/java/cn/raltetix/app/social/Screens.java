package cn.raltetix.app.social;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import cn.raltetix.app.AppRun;

/** Small steps shared by the social tests: taps, the screen a tap opens, what a screen shows. */
final class Screens {

    /**
     * Static helpers only, never instantiated.
     */
    private Screens() {
    }

    /** The app from its launcher to the main screen, with the given tab tapped (R.id.rb_*). */
    static FragmentActivity mainOnTab(int tab) throws Exception {
        FragmentActivity main = (FragmentActivity) AppRun.launch();
        main.findViewById(tab).performClick();
        // The condition is never true, so this just idles the full 300 ms to let the tab switch
        // settle. The false return is ignored.
        AppRun.idleUntil(() -> false, 300);
        return main;
    }

    /** The visible fragment of a type, once it is there. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // The wait's result is ignored. assertNotNull below gives the failure with the fragment's
        // name.
        AppRun.idleUntil(() -> find(a, type) != null, 5000);
        T f = find(a, type);
        assertNotNull(type.getSimpleName() + " not shown", f);
        return f;
    }

    private static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a visible instance counts, so a hidden copy of the same type is passed over.
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps a view and returns the intent of the screen it opened (waiting for background work). */
    static Intent tapOpens(Activity from, View v) {
        v.performClick();
        return opened(from);
    }

    static Intent opened(Activity from) {
        return AppRun.opened(from);
    }

    /** Waits until the view shows the text; returns whether it does. */
    static boolean shows(View root, String text) {
        // Returns false after 15 seconds rather than failing; callers assert on it.
        return AppRun.idleUntil(() -> texts(root).contains(text), 15000);
    }

    static List<String> texts(View root) {
        return AppRun.visibleTexts(root);
    }

    /** A picture in the app's cache folder, as a gallery or camera would leave one. */
    static File photo(Context c, String name) throws Exception {
        File f = new File(c.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 JPEG at quality 90, enough to be a real image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the picker/camera/crop screen an activity (or its fragment) opened for a result. */
    static void answer(Activity a, Intent request, Intent result) {
        // Always answers RESULT_OK. A cancelled picker cannot be played with this helper.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The text of the latest toast, once one with this text is shown. */
    static boolean toasted(String text) {
        // Only the latest toast is compared. A matching toast that another replaced does not
        // count.
        return AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /** The address a drawee view was last given (Fresco keeps it in its controller's request). */
    static String imageOf(View drawee) {
        Object c = ((com.facebook.drawee.view.SimpleDraweeView) drawee).getController();
        // Parses the controller's toString(): the address runs from "uri=" to the next comma or
        // closing brace. It returns null when there is no controller or no uri in it.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("uri=([^,}]+)").matcher(String.valueOf(c));
        return m.find() ? m.group(1) : null;
    }

    /** Opens a screen from an intent the way the app builds it (extras its code reads). */
    static <T extends Activity> T open(Class<? extends Activity> type, String... extras) throws Exception {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // Extras are key/value pairs, e.g. open(X, "userId", "3"). An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        AppRun.prepare();
        return AppRun.start(i);
    }

    /** The row views of a list, once it has at least n rows laid out. */
    static List<View> rows(com.mellalor.myrecycleview.listview.MyRecycleView list, int n) {
        // Waits for item n-1, the n-th row, but does not fail if it never appears. The caller's
        // get() fails instead.
        AppRun.idleUntil(() -> list.getItem(n - 1) != null, 15000);
        List<View> out = new java.util.ArrayList<>();
        // Collects every row up to the first missing one, so the list may hold more than n.
        for (int i = 0; list.getItem(i) != null; i++) {
            out.add(list.getItem(i));
        }
        return out;
    }
}
