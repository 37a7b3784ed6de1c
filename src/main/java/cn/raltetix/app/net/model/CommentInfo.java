/*
 * Holds one comment with its author, an optional parent comment and the replies nested under it.
 * Like count and liked state are Strings with setters, so a caller can update them in place after
 * a like action without refetching.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentInfo {

    /**
     * id and commentId are read from separate JSON keys and are not linked here; each stays 0 if
     * its key is missing.
     */
    private int id;
    private int commentId;
    private int sourceId;
    private String content;
    private String publishTime;
    /**
     * The JSON key is likecount, all lowercase, taken from getLikecount.
     */
    private String likecount;
    private String liked;
    private CommentUserInfo user;
    /**
     * Null when the reply has no parentComment key.
     */
    private ParentComment parentComment;
    private List<CommentSubInfo> extendComment;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public CommentUserInfo getUser() {
        return user;
    }

    public ParentComment getParentComment() {
        return parentComment;
    }

    public List<CommentSubInfo> getExtendComment() {
        return extendComment;
    }

    /**
     * Replaces the whole reply list at once; the list is not copied.
     */
    public void setExtendComment(List<CommentSubInfo> extendComment) {
        this.extendComment = extendComment;
    }
}
