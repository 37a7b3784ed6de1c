/*
 * Holds one article entry as bound from JSON by Jackson. The mapper creates it with the implicit
 * no-argument constructor and fills each field through the matching setter, so the JSON keys
 * follow the setter names, such as artTime, artType and cateName. Fields the payload never sets
 * keep Java defaults: null for the strings and 0 for artId, artView and artTime.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys in the payload that match no setter are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryDatasInfo {
    private String artEditor;
    private int artId;
    private String artThumb;

    public long getArtTime() {
        return artTime;
    }

    public void setArtTime(long artTime) {
        this.artTime = artTime;
    }

    /**
     * A long, so a numeric JSON value above the int range binds without overflow.
     */
    private long artTime;
    private String artTitle;

    public String getArtType() {
        return artType;
    }

    public void setArtType(String artType) {
        this.artType = artType;
    }

    private String artType;
    private int artView;
    private String cateName;
    /**
     * Kept as text, unlike the int artView, so the server's string is stored unparsed and may be
     * null; toString wraps it in quotes.
     */
    private String commentCount;

    public String getArtEditor() {
        return artEditor;
    }

    public void setArtEditor(String artEditor) {
        this.artEditor = artEditor;
    }

    public int getArtId() {
        return artId;
    }

    public void setArtId(int artId) {
        this.artId = artId;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public void setArtThumb(String artThumb) {
        this.artThumb = artThumb;
    }


    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    public int getArtView() {
        return artView;
    }

    public void setArtView(int artView) {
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

    @Override
    public String toString() {
        // Lists all nine fields; a null string prints as null inside the quotes, for example
        // artEditor='null'.
        final StringBuilder sb = new StringBuilder("CategoryDatasInfo{");
        sb.append("artEditor='").append(artEditor).append('\'');
        sb.append(", artId=").append(artId);
        sb.append(", artThumb='").append(artThumb).append('\'');
        sb.append(", artTime=").append(artTime);
        sb.append(", artTitle='").append(artTitle).append('\'');
        sb.append(", artType='").append(artType).append('\'');
        sb.append(", artView=").append(artView);
        sb.append(", cateName='").append(cateName).append('\'');
        sb.append(", commentCount='").append(commentCount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
