/*
 * Holds one sign entry bound from JSON: a long time plus thumb, content and author text. It is
 * Serializable, and keys without a matching property are skipped rather than failing.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignInfo implements Serializable {

    private long signTime;
    private String thumb;
    private String content;
    private String author;
    /**
     * Entries of this same type nest here, so one entry can carry more; null when the key is
     * absent.
     */
    private List<SignInfo> data;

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

    public List<SignInfo> getData() {
        return data;
    }
}
