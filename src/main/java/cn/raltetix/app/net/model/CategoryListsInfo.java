/*
 * Wraps the data list of a category listing and reuses ArticleRecommendInfo for each entry.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryListsInfo {

    private List<ArticleRecommendInfo> data;

    public List<ArticleRecommendInfo> getData() {
        return data;
    }
}
