/*
 * Models the category home payload in four parts: paging data, a categories object, an articles
 * object and a list of DataInfo under the key category. Each field carries @JsonProperty, which
 * pins its JSON key to the given name whatever the accessors are called. Any part missing from the
 * payload stays null, and unknown keys are skipped.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 分类主页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryParentInfo {


    @JsonProperty("pageInfo")
    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }


    @JsonProperty("categories")
    private CategoryInfo categories;

    public CategoryInfo getCategories() {
        return categories;
    }

    public void setCategories(CategoryInfo categories) {
        this.categories = categories;
    }


    @JsonProperty("articles")
    private ArticleParentInfo articles;

    public ArticleParentInfo getArticles() {
        return articles;
    }

    public void setArticles(ArticleParentInfo articles) {
        this.articles = articles;
    }

    /**
     * Jackson creates the object through this no-argument constructor before any setter runs.
     */
    public CategoryParentInfo() {
    }


    @JsonProperty("category")
    private List<DataInfo> category;

    public List<DataInfo> getCategory() {
        return category;
    }

    public void setCategory(List<DataInfo> category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Builds the text with a StringBuffer; each nested part prints through its own toString,
        // and a missing part prints as null.
        final StringBuffer sb = new StringBuffer("CategoryParentInfo{");
        sb.append("pageInfo=").append(pageInfo);
        sb.append(", categories=").append(categories);
        sb.append(", articles=").append(articles);
        sb.append(", category=").append(category);
        sb.append('}');
        return sb.toString();
    }


}
