// Stand-in for LeanCloud IM's AVIMTypedMessage (com.avos.avoscloud.im.v2), written from the callers: a message kept in
// memory with its sender and time.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage {
    private String from;
    private long timestamp;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Ignored here, unlike LeanCloud IM, where the message keeps this conversation id.
     */
    public void setConversationId(String conversationId) {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
