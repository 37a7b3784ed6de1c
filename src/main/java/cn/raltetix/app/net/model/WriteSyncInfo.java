/*
 * Wraps the sync result under the key data. The inner WriteSyncDataInfo holds the five lists, but
 * data itself is null when the key is absent, so callers check it before reading those lists.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WriteSyncInfo {

    private WriteSyncDataInfo data;

    public WriteSyncDataInfo getData() {
        return data;
    }

    public void setData(WriteSyncDataInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WriteSyncInfo{");
        sb.append("data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
