// Stand-in for ChatKit's LCIMConversationItemCache (cn.leancloud.chatkit.cache), written from the app's callers:
// the signed-in user's conversations that hold messages, latest first.
package cn.leancloud.chatkit.cache;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.leancloud.chatkit.LCChatKit;

public class LCIMConversationItemCache {
    private static final LCIMConversationItemCache INSTANCE = new LCIMConversationItemCache();

    public static LCIMConversationItemCache getInstance() {
        return INSTANCE;
    }

    public List<String> getSortedConversationList() {
        AVIMClient client = LCChatKit.getInstance().getClient();
        List<String> ids = new ArrayList<String>();
        if (client == null) return ids;
        final List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
        for (String id : client.getConversationIds()) {
            AVIMConversation c = client.getConversation(id);
            if (c.getLastMessage() != null) conversations.add(c);
        }
        Collections.sort(conversations, new Comparator<AVIMConversation>() {
            @Override
            public int compare(AVIMConversation a, AVIMConversation b) {
                return Long.compare(time(b.getLastMessage()), time(a.getLastMessage()));
            }
        });
        for (AVIMConversation c : conversations) ids.add(c.getConversationId());
        return ids;
    }

    private static long time(AVIMTypedMessage m) {
        return m == null ? 0 : m.getTimestamp();
    }
}
