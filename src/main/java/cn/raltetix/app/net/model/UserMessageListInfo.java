/*
 * Wraps the list of UserMessageInfo found under the key data. It has no paging field, and the list
 * is null when the key is missing.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessageListInfo {

    private List<UserMessageInfo> data;

    public List<UserMessageInfo> getData() {
        return data;
    }

    public void setData(List<UserMessageInfo> data) {
        this.data = data;
    }
}
