package cn.raltetix.app.reading;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;

/** Test helpers of the reading area. */
final class Reading {

    private Reading() {
    }

    /** Opens an article as the lists do (title, headViewUrl, id) and waits until it has loaded or failed. */
    static CommendDetailsActivity_ reader(int id) throws Exception {
        AppRun.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetailsActivity_.class).putExtra("id", id);
        CommendDetailsActivity_ reader = AppRun.start(intent);
        // A toast means the load failed, for example on a missing id. Nothing is asserted, so
        // callers check the outcome themselves.
        AppRun.idleUntil(() -> reader.findViewById(R.id.ll_loading).getVisibility() != View.VISIBLE
                || org.robolectric.shadows.ShadowToast.getLatestToast() != null, 10000);
        return reader;
    }
    /** The list row (a direct child of the list) that shows the text. */
    static View row(ViewGroup list, String text) {
        // Only direct children that are laid out count; a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the view, or its nearest ancestor that takes taps, as a finger would. */
    static void click(View v) {
        // Climbs parents until one has a click listener. Reaching the root without one fails the
        // assertion.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("nothing takes the tap", v != null && v.performClick());
    }
    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Null when the id is not in the layout. A view that is not a TextView throws
        // ClassCastException.
        return v == null ? null : v.getText().toString();
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        // Handles both the support and the framework AlertDialog; any other dialog type fails the
        // cast.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Best effort only: a dialog that stays open does not fail here.
        AppRun.idleUntil(() -> !d.isShowing(), 1000);
    }
}
