/*
 * Read-only record bound from JSON that pairs an article's id, title and thumb with a column
 * title, an int flag and a long time.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubRecordDateInfo {

    private int artId;
    private String artTitle;
    private String artThumb;
    private String columnTitle;
    private int flag;
    /**
     * Numeric, unlike the string times in SplashesInfo; absent flag or time keys leave 0.
     */
    private long time;

    public int getArtId() {
        return artId;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public String getArtThumb() {
        return artThumb;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public int getFlag() {
        return flag;
    }

    public long getTime() {
        return time;
    }
}
