// Stand-in for ChatKit's LCIMConstants (cn.leancloud.chatkit.utils), written from the app's callers.
package cn.leancloud.chatkit.utils;

public class LCIMConstants {
    public static final String PEER_ID = "cn.leancloud.chatkit.peer_id";
    public static final String CONVERSATION_ID = "cn.leancloud.chatkit.conversation_id";
    /** Action of the intent a conversation row starts; the app's chat activity declares it (else LCIMConversationActivity opens). */
    public static final String CONVERSATION_ITEM_CLICK_ACTION = "cn.leancloud.chatkit.conversation_item_click_action";
}
