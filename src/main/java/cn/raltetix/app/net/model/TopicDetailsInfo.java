/*
 * Read-only JSON model for one topic's title, thumb, author, avatar and content, all strings. It
 * has no setters, and keys other than these five are skipped.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicDetailsInfo {

    private String title;
    private String thumb;
    private String author;
    private String avatar;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }
}
