// Stand-in for ChatKit's LCIMMessageHandler (cn.leancloud.chatkit.handler), written from the app's callers:
// the registered IM message handler; it passes the signed-in user's messages to the kit's listeners.
package cn.leancloud.chatkit.handler;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.leancloud.chatkit.LCChatKit;

public class LCIMMessageHandler extends AVIMTypedMessageHandler {
    private static final LCIMMessageHandler INSTANCE = new LCIMMessageHandler();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    public interface MessageListener {
        void messageListener(AVIMTypedMessage message, AVIMConversation conversation);
    }

    public static LCIMMessageHandler getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        // A message for any client other than the signed-in one is dropped here without closing
        // that client, which ChatKit's own handler does.
        if (client == null || client != LCChatKit.getInstance().getClient()) return;
        for (MessageListener l : listeners) l.messageListener(message, conversation);
    }
}
