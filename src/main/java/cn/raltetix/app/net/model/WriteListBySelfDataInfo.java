/*
 * A row of the user's own writing list, bound from JSON: article id, title and thumb, a uuid, a
 * long time, and isPublic and collected as ints.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WriteListBySelfDataInfo {

    private int artId;
    private String artTitle;
    private String artThumb;
    private String uuid;
    private long time;
    private int isPublic;
    private int collected;

    public int getArtId() {
        return artId;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTime() {
        return time;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getCollected() {
        return collected;
    }

    /**
     * The only setter here, so collected can be updated on the held object without binding the row
     * again.
     */
    public void setCollected(int collected) {
        this.collected = collected;
    }
}
