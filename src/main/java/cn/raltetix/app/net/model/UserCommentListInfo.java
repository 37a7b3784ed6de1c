/*
 * One comment row bound from JSON: string fields for the comment, its publish time, a looked
 * marker and the source it belongs to, plus a nested CommentByUser.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCommentListInfo {

    /**
     * The underscore carries through to getComment_id, so the matching JSON key is comment_id.
     */
    private String comment_id;
    private String content;
    private String publishTime;
    private String looked;
    private String sourceId;
    private String sourceTitle;
    private CommentByUser byUser;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getLooked() {
        return looked;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public CommentByUser getByUser() {
        return byUser;
    }
}
