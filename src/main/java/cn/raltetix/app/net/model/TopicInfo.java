/*
 * Read-only JSON row for a topic list. id is an int, while commentCount and isRead stay strings,
 * so callers parse or compare them as text.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicInfo {

    private int id;
    private String title;
    private String thumb;
    private String commentCount;
    private String isRead;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getIsRead() {
        return isRead;
    }
}
