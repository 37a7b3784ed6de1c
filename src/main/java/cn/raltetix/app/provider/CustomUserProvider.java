/*
 * Supplies chat user names and avatars to the chat kit by id. fetchProfiles hands the ids to a new
 * thread, which resolves each one through getUser and reports back. Only successful server lookups
 * go into the shared partUsers cache, which getAllUsers copies; users for empty, "sys" or failed
 * ids are built fresh on each call.
 */
package cn.raltetix.app.provider;

import android.text.TextUtils;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.result.UserInformationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天用户资料提供者: 按用户id向服务器查询昵称和头像
 */
public class CustomUserProvider implements LCChatProfileProvider {

    private static CustomUserProvider customUserProvider;
    //已查询过的用户
    private static List<LCChatKitUser> partUsers = new ArrayList<>();

    /**
     * Lazily creates the single instance; the method is synchronized so two first callers cannot
     * create two.
     */
    public synchronized static CustomUserProvider getInstance() {
        if (null == customUserProvider) {
            customUserProvider = new CustomUserProvider();
        }
        return customUserProvider;
    }

    private CustomUserProvider() {
    }

    @Override
    public void fetchProfiles(final List<String> list, final LCChatProfilesCallBack callBack) {
        // The profiles come from the network, so they are fetched off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LCChatKitUser> userList = new ArrayList<>();
                for (String userId : list) {
                    userList.add(getUser(userId));
                }
                // Runs on the worker thread, not the caller's, with one user per requested id in
                // request order and a null error.
                callBack.done(userList, null);
            }
        }).start();
    }

    @Override
    public List<LCChatKitUser> getAllUsers() {
        synchronized (partUsers) {
            // Returns a copy so callers can iterate while lookups keep adding to the cache.
            return new ArrayList<>(partUsers);
        }
    }

    /**
     * 系统消息("sys")和空id显示为"飞地", 其它用户查询服务器
     */
    private LCChatKitUser getUser(String userId) {
        synchronized (partUsers) {
            for (LCChatKitUser user : partUsers) {
                if (user.getUserId().equals(userId)) {
                    return user;
                }
            }
        }
        if (TextUtils.isEmpty(userId) || "sys".equals(userId)) {
            return new LCChatKitUser(userId, "飞地", null);
        }
        // Blocking network call, made outside the lock so lookups for other ids are not held up.
        UserInformationResult result = NetHandler_.getInstance_(MyApplication.getInstance()).getSelfUserInfomation(userId);
        // A failed lookup shows the id as the name and is not cached, so the next fetch asks the
        // server again.
        if (result == null || result.getResult() == null) {
            return new LCChatKitUser(userId, userId, null);
        }
        LCChatKitUser user = new LCChatKitUser(userId, result.getResult().getNickName(), result.getResult().getAvatar());
        synchronized (partUsers) {
            partUsers.add(user);
        }
        return user;
    }
}
