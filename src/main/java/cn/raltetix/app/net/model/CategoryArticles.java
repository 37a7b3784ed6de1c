/*
 * Holds a total count and the list of ArticleInfo entries for one category.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryArticles {

    /**
     * Kept apart from the list, so it may exceed data.size() when a reply holds only part of the
     * results.
     */
    private int total;
    private List<ArticleInfo> data;

    public int getTotal() {
        return total;
    }

    public List<ArticleInfo> getData() {
        return data;
    }
}
