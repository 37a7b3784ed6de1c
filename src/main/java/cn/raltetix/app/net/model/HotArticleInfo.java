/*
 * Models one hot article entry: id, title, digest text, editor and thumbnail. Jackson binds these
 * through the setters, skips unknown keys and leaves missing strings null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 类描述：热门文章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotArticleInfo {
    private String artDigest;
    private String artEditor;
    /**
     * Defaults to 0 when the key is missing, because an int cannot hold null; callers cannot tell
     * that case from a real id of 0.
     */
    private int artId;
    private String artThumb;
    private String artTitle;

    public String getArtDigest() {
        return artDigest;
    }

    public void setArtDigest(String artDigest) {
        this.artDigest = artDigest;
    }

    public String getArtEditor() {
        return artEditor;
    }

    public void setArtEditor(String artEditor) {
        this.artEditor = artEditor;
    }


    public String getArtThumb() {
        return artThumb;
    }

    public void setArtThumb(String artThumb) {
        this.artThumb = artThumb;
    }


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

    @Override
    public String toString() {
        // Lists all five fields; null strings appear as 'null' within quotes and artId as a plain
        // number.
        final StringBuilder sb = new StringBuilder("HotArticleInfo{");
        sb.append("artDigest='").append(artDigest).append('\'');
        sb.append(", artEditor='").append(artEditor).append('\'');
        sb.append(", artId=").append(artId);
        sb.append(", artThumb='").append(artThumb).append('\'');
        sb.append(", artTitle='").append(artTitle).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
