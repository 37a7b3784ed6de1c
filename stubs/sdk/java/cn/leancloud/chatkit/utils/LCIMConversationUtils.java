// Stand-in for ChatKit's LCIMConversationUtils (cn.leancloud.chatkit.utils), written from the app's callers.
package cn.leancloud.chatkit.utils;

import com.avos.avoscloud.im.v2.AVIMConversation;

import cn.leancloud.chatkit.LCChatKit;

public class LCIMConversationUtils {
    /** The other member of a two-member conversation, or "" when there is none. */
    public static String getConversationPeerId(AVIMConversation conversation) {
        if (conversation == null) return "";
        String self = conversation.getClient() != null ? conversation.getClient().getClientId()
                : LCChatKit.getInstance().getCurrentUserId();
        for (String member : conversation.getMembers()) {
            if (!member.equals(self)) return member;
        }
        return "";
    }
}
