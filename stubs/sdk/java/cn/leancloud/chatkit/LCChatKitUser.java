// Stand-in for LeanCloud ChatKit's LCChatKitUser (cn.leancloud.chatkit), written from the app's callers: a chat user's profile.
package cn.leancloud.chatkit;

public class LCChatKitUser {
    private String userId;
    private String userName;
    private String avatarUrl;

    public LCChatKitUser(String userId, String userName, String avatarUrl) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
