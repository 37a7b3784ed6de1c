/*
 * Carries one column entry bound by Jackson. It holds the article fields (id, title, editor,
 * thumbnail, time, view count, type, category name and comment count), a description, the media
 * fields artMedia, mediaTitle and meidaEditor, a collected number and musicPlayType. Every
 * property is set through its setter, so the JSON keys follow the setter names. Unknown keys are
 * ignored, numbers that are never set stay 0 and strings stay null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 类描述：专栏的内容展示实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnData {


    public int getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(int musicPlayType) {
        this.musicPlayType = musicPlayType;
    }

    /**
     * Plain int whose values are not defined in this class; a payload without this key leaves it
     * at 0.
     */
    private int musicPlayType;

    @Override
    public String toString() {
        // Prints fourteen of the fifteen fields; musicPlayType does not appear in the text. Null
        // strings show as 'null' inside quotes.
        final StringBuilder sb = new StringBuilder("ColumnData{");
        sb.append("artDescription='").append(artDescription).append('\'');
        sb.append(", artEditor='").append(artEditor).append('\'');
        sb.append(", artId=").append(artId);
        sb.append(", artMedia='").append(artMedia).append('\'');
        sb.append(", artThumb='").append(artThumb).append('\'');
        sb.append(", artTime=").append(artTime);
        sb.append(", artTitle='").append(artTitle).append('\'');
        sb.append(", artType='").append(artType).append('\'');
        sb.append(", artView=").append(artView);
        sb.append(", cateName='").append(cateName).append('\'');
        sb.append(", collected=").append(collected);
        sb.append(", commentCount='").append(commentCount).append('\'');
        sb.append(", mediaTitle='").append(mediaTitle).append('\'');
        sb.append(", meidaEditor='").append(meidaEditor).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private String artDescription;
    private String artEditor;
    private int artId;
    private String artMedia;
    private String artThumb;
    /**
     * A long, so numeric JSON values above the int range bind without overflow.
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
     * An int rather than a boolean, so the JSON value binds as a number; the meaning of particular
     * values is not fixed here.
     */
    private int collected;
    /**
     * Held as a string, not a number, so the payload's text goes in unparsed.
     */
    private String commentCount;
    private String mediaTitle;
    /**
     * Jackson binds this from the key meidaEditor, taken from the setter name exactly as spelled.
     */
    private String meidaEditor;

    public String getArtDescription() {
        return artDescription;
    }

    public void setArtDescription(String artDescription) {
        this.artDescription = artDescription;
    }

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

    public String getArtMedia() {
        return artMedia;
    }

    public void setArtMedia(String artMedia) {
        this.artMedia = artMedia;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public void setArtThumb(String artThumb) {
        this.artThumb = artThumb;
    }

    public long getArtTime() {
        return artTime;
    }

    public void setArtTime(long artTime) {
        this.artTime = artTime;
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    /**
     * The getter and setter share the meidaEditor spelling; renaming either changes the JSON key
     * Jackson reads and writes.
     */
    public String getMeidaEditor() {
        return meidaEditor;
    }

    public void setMeidaEditor(String meidaEditor) {
        this.meidaEditor = meidaEditor;
    }
}
