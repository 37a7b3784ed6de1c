/*
 * Wraps the JSON data array as a list of TopicInfo; it stays null when the key is absent.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicListInfo {

    private List<TopicInfo> data;

    public List<TopicInfo> getData() {
        return data;
    }
}
