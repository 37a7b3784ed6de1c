package cn.raltetix.app.feeds;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.raltetix.app.AppRun;

/** Small screen helpers for the feed tests: wait for a text, tap it as a person would. */
final class Screens {

    private Screens() {
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until every text is on screen. */
    static void waitFor(Activity a, String... texts) {
        // Polls for up to 20000 ms until every text is visible at the same time. Order and repeats
        // among the texts do not matter.
        boolean ok = AppRun.idleUntil(() -> AppRun.visibleTexts(root(a)).containsAll(java.util.Arrays.asList(texts)), 20000);
        // The failure lists what was on screen, which shows which text never appeared.
        assertTrue("not on screen: " + java.util.Arrays.toString(texts) + " in " + AppRun.visibleTexts(root(a)), ok);
    }

    /** Taps the nearest clickable view holding this text. */
    static void tap(Activity a, String text) {
        View v = AppRun.find(root(a), text);
        assertNotNull("no view shows " + text, v);
        // The matched text view is often not the clickable one. This climbs to the nearest
        // ancestor with a click listener, as a real touch would reach it. Reaching the window root
        // gives null.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap around " + text, v);
        v.performClick();
    }

    /** The screen the last tap opened, once it has opened. */
    static Intent opened(Activity a) {
        return AppRun.opened(a);
    }
}
