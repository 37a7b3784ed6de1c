// Stand-in for LeanCloud ChatKit's LCChatKit (cn.leancloud.chatkit), written from the app's callers.
// It opens the in-memory IM client of the signed-in user, registers the kit's message handler and keeps the profile provider.
package cn.leancloud.chatkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import cn.leancloud.chatkit.handler.LCIMMessageHandler;

public final class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();

    private LCChatProfileProvider profileProvider;
    private AVIMClient client;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        AVOSCloud.initialize(context, appId, appKey);
        AVIMMessageManager.registerDefaultMessageHandler(LCIMMessageHandler.getInstance());
    }

    public void setProfileProvider(LCChatProfileProvider provider) {
        profileProvider = provider;
    }

    public LCChatProfileProvider getProfileProvider() {
        return profileProvider;
    }

    /** Opens the client of this user; the callback runs on the main thread. */
    public void open(final String userId, final AVIMClientCallback callback) {
        AVIMClient.getInstance(userId).open(new AVIMClientCallback() {
            @Override
            public void done(final AVIMClient avimClient, final AVIMException e) {
                if (e == null) {
                    if (client != null && client != avimClient) client.close(null);
                    client = avimClient;
                }
                if (callback == null) return;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.done(avimClient, e);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(avimClient, e);
                        }
                    });
                }
            }
        });
    }

    public AVIMClient getClient() {
        return client;
    }

    public String getCurrentUserId() {
        return client == null ? null : client.getClientId();
    }
}
