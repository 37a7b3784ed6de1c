/*
 * Reads only artId from the payload and ignores every other key. A missing artId leaves 0, which
 * callers cannot tell from a real id of 0.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WritePublishInfo {

    private int artId;

    public int getArtId() {
        return artId;
    }

    public void setArtId(int artId) {
        this.artId = artId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WritePublishInfo{");
        sb.append("artId=").append(artId);
        sb.append('}');
        return sb.toString();
    }
}
