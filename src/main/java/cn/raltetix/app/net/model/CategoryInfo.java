/*
 * Wraps the data list of CategoryDataInfo entries; a missing key leaves null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryInfo {

    private List<CategoryDataInfo> data;

    public List<CategoryDataInfo> getData() {
        return data;
    }
}
