/*
 * Holds one daily sign entry: a time, a thumb, some content and an author string.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DaySignInfo {

    /**
     * A long read from the JSON; a missing key leaves 0.
     */
    private long signTime;
    private String thumb;
    private String content;
    private String author;

    public long getSignTime() {
        return signTime;
    }

    public String getThumb() {
        return thumb;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }
}
