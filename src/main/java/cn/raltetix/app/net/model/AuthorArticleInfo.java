/*
 * Holds one article in an author's article list. Only collected and musicPlayType can be changed
 * after it is read; Jackson writes the other private fields directly through their getter-visible
 * properties. Unlike ArticleRecommendInfo, this class exposes artTime through a getter.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorArticleInfo {

    private int artId;
    private String artTitle;
    private String artThumb;
    private String artEditor;
    private String artType;
    private String artView;
    private String commentCount;
    private String cateName;
    private int collected;
    private String mediaTitle;
    private String mediaEditor;
    private String artMedia;
    /**
     * Read from JSON as a long; a missing key leaves 0.
     */
    private long artTime;
    private int musicPlayType;

    public int getArtId() {
        return artId;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public String getArtEditor() {
        return artEditor;
    }

    public String getArtType() {
        return artType;
    }

    public String getArtView() {
        return artView;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCateName() {
        return cateName;
    }

    public int getCollected() {
        return collected;
    }

    /**
     * Lets callers change the collected state of an entry already in a list without refetching it.
     */
    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaEditor() {
        return mediaEditor;
    }

    public String getArtMedia() {
        return artMedia;
    }

    public long getArtTime() {
        return artTime;
    }

    public int getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(int musicPlayType) {
        this.musicPlayType = musicPlayType;
    }
}
