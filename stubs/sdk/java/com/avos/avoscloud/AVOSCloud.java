// Stand-in for LeanCloud's AVOSCloud (com.avos.avoscloud), written from the callers: no cloud service, the keys and the
// debug flag are not used.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    /**
     * Does nothing here, unlike LeanCloud, which sets up the SDK with these keys.
     */
    public static void initialize(Context context, String appId, String appKey) {
    }

    public static void setDebugLogEnabled(boolean enabled) {
    }
}
