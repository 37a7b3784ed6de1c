// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), written from the app's callers.
// Third-party sign-in completes with the identity set through setPlatformInfo (only the tests call it) and reports a
// cancel when none is set for the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    public static final int ACTION_DELETE = 1;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new HashMap<SHARE_MEDIA, Map<String, String>>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Sets (or with null clears) the profile a sign-in on this platform answers with, e.g. uid, name, access_token. */
    public static void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) identities.remove(platform);
        else identities.put(platform, new HashMap<String, String>(data));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = identities.get(platform);
        post(new Runnable() {
            @Override
            public void run() {
                if (data == null) listener.onCancel(platform, ACTION_GET_INFO);
                else listener.onComplete(platform, ACTION_GET_INFO, new HashMap<String, String>(data));
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
