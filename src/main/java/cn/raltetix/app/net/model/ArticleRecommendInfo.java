/*
 * Holds one article entry in a list, as read by Jackson. The fields are the same as in
 * AuthorArticleInfo, but most fields here have setters, so callers can change an entry in place
 * after it arrives. Missing keys leave null for Strings and 0 for the int and long fields.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleRecommendInfo {

    private int artId;
    private String artTitle;
    private String artThumb;
    private String artEditor;
    private String artType;
    private String artView;
    private String commentCount;
    private String cateName;
    /**
     * An int here, unlike the String collected in ArticleInfo, so JSON like "1" or 1 is coerced to
     * 1 and a missing key gives 0.
     */
    private int collected;
    private String mediaTitle;
    private String mediaEditor;
    private String artMedia;
    /**
     * Written through setArtTime when Jackson reads the key. The class has no getter for it, so
     * callers cannot read it from this type.
     */
    private long artTime;
    /**
     * Stored as a plain int with no checked range; 0 means either the key was missing or it was
     * sent as 0.
     */
    private int musicPlayType;

    public int getArtId() {
        return artId;
    }

    public void setArtId(int artId) {
        this.artId = artId;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public void setArtThumb(String artThumb) {
        this.artThumb = artThumb;
    }

    public String getArtEditor() {
        return artEditor;
    }

    public void setArtEditor(String artEditor) {
        this.artEditor = artEditor;
    }

    public String getArtType() {
        return artType;
    }

    public void setArtType(String artType) {
        this.artType = artType;
    }

    public String getArtView() {
        return artView;
    }

    public void setArtView(String artView) {
        this.artView = artView;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    /**
     * mediaTitle, mediaEditor and artMedia have getters only, so Jackson fills them by field
     * access and callers cannot change them.
     */
    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaEditor() {
        return mediaEditor;
    }

    public String getArtMedia() {
        return artMedia;
    }

    public void setArtTime(long artTime) {
        this.artTime = artTime;
    }

    public int getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(int musicPlayType) {
        this.musicPlayType = musicPlayType;
    }
}
