// Stand-in for LeanCloud IM's typed message handler (com.avos.avoscloud.im.v2): receives the messages delivered to an open client.
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler {
    public abstract void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client);
}
