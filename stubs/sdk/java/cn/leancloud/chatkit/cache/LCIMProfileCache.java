// Stand-in for ChatKit's LCIMProfileCache (cn.leancloud.chatkit.cache), written from the app's callers:
// profiles cached in memory, others asked of the app's profile provider.
package cn.leancloud.chatkit.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;

public class LCIMProfileCache {
    private static final LCIMProfileCache INSTANCE = new LCIMProfileCache();
    private final Map<String, LCChatKitUser> users = new ConcurrentHashMap<String, LCChatKitUser>();

    public static LCIMProfileCache getInstance() {
        return INSTANCE;
    }

    public void cacheUser(LCChatKitUser user) {
        if (user != null && user.getUserId() != null) users.put(user.getUserId(), user);
    }

    public LCChatKitUser getCachedUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Answers on the main thread with the cached profile, or the provider's one (then cached). */
    public void getUserProfile(String userId, final LCChatProfilesCallBack callBack) {
        LCChatKitUser cached = getCachedUser(userId);
        LCChatProfileProvider provider = LCChatKit.getInstance().getProfileProvider();
        if (cached != null || provider == null || userId == null) {
            callBack.done(cached == null ? Collections.<LCChatKitUser>emptyList() : Collections.singletonList(cached), null);
            return;
        }
        provider.fetchProfiles(Collections.singletonList(userId), new LCChatProfilesCallBack() {
            @Override
            public void done(final List<LCChatKitUser> userList, final Exception exception) {
                if (userList != null) for (LCChatKitUser u : userList) cacheUser(u);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.done(userList, exception);
                    }
                });
            }
        });
    }
}
