/*
 * Wraps the JSON data array as a list of UserCommentListInfo rows; null when the key is absent.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCommentListParentInfo {

    private List<UserCommentListInfo> data;

    public List<UserCommentListInfo> getData() {
        return data;
    }
}
