/*
 * Holds one reply under a comment. Every field has a setter, so an instance can be read by Jackson
 * or built by hand and added to a CommentInfo's extendComment list.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentSubInfo {

    private String content;
    private String publishTime;
    /**
     * Stored as a String, so a numeric count must be parsed before any arithmetic.
     */
    private String likecount;
    private String liked;
    /**
     * The JSON key is extendsAuthor and maps to AuthorInfo; if the key is missing it stays null.
     */
    private AuthorInfo extendsAuthor;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    public AuthorInfo getExtendsAuthor() {
        return extendsAuthor;
    }

    public void setExtendsAuthor(AuthorInfo extendsAuthor) {
        this.extendsAuthor = extendsAuthor;
    }
}
