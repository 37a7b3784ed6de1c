/*
 * One message bound from JSON: its own id, type, content and publish time; the source it refers to
 * (id, title, thumb, status); a comment id; and a nested MessageByUser. Every scalar is a string,
 * so type and sourceStatus compare as text.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessageInfo {

    private String id;
    private String type;
    private String content;
    private String publishTime;
    private String sourceId;
    private String sourceTitle;
    private String sourceThumb;
    private String sourceStatus;
    private String commentId;
    /**
     * A nested object that stays null when the reply omits it, so check it before reading from it.
     */
    private MessageByUser byUser;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public String getSourceThumb() {
        return sourceThumb;
    }

    public String getSourceStatus() {
        return sourceStatus;
    }

    public String getCommentId() {
        return commentId;
    }

    public MessageByUser getByUser() {
        return byUser;
    }
}
