/*
 * Holds one article as read by Jackson. There are no setters, so with default Jackson settings
 * each private field is written directly because its public getter makes the property visible.
 * Serializable lets whole instances be passed through Java serialization; every field is a String
 * or an int.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown keys are skipped and missing keys leave null, or 0 for artId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleInfo implements Serializable {

    /**
     * The only numeric field. Jackson coerces a numeric string such as "12" to 12 by default.
     */
    private int artId;
    private String artTitle;
    private String artContent;
    private String artDigest;
    private String artEditor;
    private String artThumb;
    private String artType;
    private String artTime;
    private String artView;
    private String artMedia;
    /**
     * The JSON key is art_media_original in snake case, while every other key in this class is
     * camelCase.
     */
    private String art_media_original;
    private String artAvatar;
    /**
     * A String here, while ArticleRecommendInfo holds collected as an int, so the two types are
     * not interchangeable.
     */
    private String collected;
    private String commentCount;
    private String mediaEditor;
    private String mediaTitle;

    public int getArtId() {
        return artId;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public String getArtContent() {
        return artContent;
    }

    public String getArtDigest() {
        return artDigest;
    }

    public String getArtEditor() {
        return artEditor;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public String getArtType() {
        return artType;
    }

    public String getArtTime() {
        return artTime;
    }

    public String getArtView() {
        return artView;
    }

    public String getArtMedia() {
        return artMedia;
    }

    public String getArt_media_original() {
        return art_media_original;
    }

    public String getArtAvatar() {
        return artAvatar;
    }

    public String getCollected() {
        return collected;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getMediaEditor() {
        return mediaEditor;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }
}
