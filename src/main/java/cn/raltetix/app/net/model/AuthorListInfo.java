/*
 * Wraps a JSON object whose data key holds the author list; a missing key leaves the list null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorListInfo {

    private List<FeidiAuthorInfo> data;

    public List<FeidiAuthorInfo> getData() {
        return data;
    }
}
