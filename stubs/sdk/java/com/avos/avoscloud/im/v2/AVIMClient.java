// Stand-in for LeanCloud IM's AVIMClient (com.avos.avoscloud.im.v2), written from the callers.
// Clients live in memory, one per user id; opening one always succeeds. Conversations are shared in memory between
// the clients of their members.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();

    private final String clientId;
    private boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static synchronized AVIMClient peek(String clientId) {
        return clients.get(clientId);
    }

    public static void setAutoOpen(boolean auto) {
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(AVIMClientCallback callback) {
        // Opens at once and never fails, with no server; LeanCloud IM connects in the background
        // and can report an AVIMException.
        open = true;
        if (callback != null) callback.done(this, null);
    }

    public void close(AVIMClientCallback callback) {
        open = false;
        if (callback != null) callback.done(this, null);
    }

    /** The conversation with this id as this client sees it. */
    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, AVIMConversation.data(conversationId));
    }

    /** Ids of the conversations this client is a member of. */
    public List<String> getConversationIds() {
        List<String> ids = new ArrayList<String>();
        for (AVIMConversation.Data d : AVIMConversation.all()) {
            if (d.members.contains(clientId)) ids.add(d.id);
        }
        return ids;
    }

    /** Creates a conversation of this client and the given members; a unique one reuses the conversation of the same members. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes, boolean isUnique,
                                   AVIMConversationCreatedCallback callback) {
        List<String> all = new ArrayList<String>();
        all.add(clientId);
        for (String m : members) if (!all.contains(m)) all.add(m);
        AVIMConversation.Data d = AVIMConversation.create(all, isUnique);
        // The callback runs at once on the calling thread; LeanCloud IM calls it only after the
        // server replies.
        if (callback != null) callback.done(new AVIMConversation(this, d), null);
    }
}
