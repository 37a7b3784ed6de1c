// Stand-in for LeanCloud IM's AVIMConversation (com.avos.avoscloud.im.v2), written from the callers.
// A conversation held in memory: members, messages, unread counts per member. A sent message is kept and delivered to
// every other member's open client through the registered message handler. Only the tests call clearAll.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {
    static class Data {
        final String id;
        final List<String> members = new ArrayList<String>();
        final List<AVIMTypedMessage> messages = new ArrayList<AVIMTypedMessage>();
        final Map<String, Integer> unread = new HashMap<String, Integer>();

        Data(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Data> store = new LinkedHashMap<String, Data>();

    static synchronized Data data(String id) {
        Data d = store.get(id);
        return d != null ? d : new Data(id);
    }

    static synchronized List<Data> all() {
        return new ArrayList<Data>(store.values());
    }

    static synchronized Data create(List<String> members, boolean unique) {
        if (unique) {
            for (Data d : store.values()) {
                if (new HashSet<String>(d.members).equals(new HashSet<String>(members))) return d;
            }
        }
        Data d = new Data(UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        d.members.addAll(members);
        store.put(d.id, d);
        return d;
    }

    private final AVIMClient client;
    private final Data data;

    AVIMConversation(AVIMClient client, Data data) {
        this.client = client;
        this.data = data;
    }

    public String getConversationId() {
        return data.id;
    }

    public List<String> getMembers() {
        synchronized (AVIMConversation.class) {
            return new ArrayList<String>(data.members);
        }
    }

    public AVIMClient getClient() {
        return client;
    }

    public List<AVIMTypedMessage> getMessages() {
        synchronized (AVIMConversation.class) {
            return new ArrayList<AVIMTypedMessage>(data.messages);
        }
    }

    public AVIMTypedMessage getLastMessage() {
        synchronized (AVIMConversation.class) {
            return data.messages.isEmpty() ? null : data.messages.get(data.messages.size() - 1);
        }
    }

    public int getUnreadMessagesCount() {
        synchronized (AVIMConversation.class) {
            Integer n = data.unread.get(client.getClientId());
            return n == null ? 0 : n;
        }
    }

    /** Marks the conversation read for this client. */
    public void read() {
        synchronized (AVIMConversation.class) {
            data.unread.remove(client.getClientId());
        }
    }

    public void sendMessage(AVIMTypedMessage message, AVIMConversationCallback callback) {
        List<String> others = new ArrayList<String>();
        synchronized (AVIMConversation.class) {
            message.setFrom(client.getClientId());
            message.setTimestamp(System.currentTimeMillis());
            data.messages.add(message);
            for (String m : data.members) {
                if (m.equals(client.getClientId())) continue;
                Integer n = data.unread.get(m);
                data.unread.put(m, n == null ? 1 : n + 1);
                others.add(m);
            }
        }
        for (String m : others) {
            AVIMClient peer = AVIMClient.peek(m);
            if (peer != null && peer.isOpen()) {
                AVIMMessageManager.deliver(message, new AVIMConversation(peer, data), peer);
            }
        }
        // The callback runs before this method returns, always with a null error; the SDK calls it
        // later, once the server has answered, and can pass an error.
        if (callback != null) callback.done(null);
    }

    /** Forgets every conversation (for tests). */
    public static synchronized void clearAll() {
        store.clear();
    }
}
