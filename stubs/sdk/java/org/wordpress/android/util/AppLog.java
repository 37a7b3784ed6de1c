// Stand-in for the WordPress editor's AppLog (org.wordpress.android.util), written from the app's callers.
package org.wordpress.android.util;

import android.util.Log;

public class AppLog {
    public enum T { EDITOR }

    public static void d(T tag, String message) {
        Log.d("WordPress-" + tag.name(), message);
    }
}
