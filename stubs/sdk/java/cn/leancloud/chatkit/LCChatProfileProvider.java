// Stand-in for LeanCloud ChatKit's profile provider interface (cn.leancloud.chatkit), implemented by the app's CustomUserProvider.
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfileProvider {
    void fetchProfiles(List<String> userIdList, LCChatProfilesCallBack profilesCallBack);

    List<LCChatKitUser> getAllUsers();
}
