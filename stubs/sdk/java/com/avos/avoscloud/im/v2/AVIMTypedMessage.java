// Stand-in for LeanCloud IM's AVIMTypedMessage (com.avos.avoscloud.im.v2), written from the callers: a message kept in memory.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage {
    private String messageId;
    private String from;
    private String conversationId;
    private long timestamp;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
