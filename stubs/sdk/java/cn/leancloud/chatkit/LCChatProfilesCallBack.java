// Stand-in for LeanCloud ChatKit's profile callback (cn.leancloud.chatkit), as the app's profile provider answers it.
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfilesCallBack {
    void done(List<LCChatKitUser> userList, Exception exception);
}
