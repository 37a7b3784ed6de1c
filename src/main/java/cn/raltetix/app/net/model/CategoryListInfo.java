/*
 * Wraps a category list page as two nested parts, a CategoryHead under the key category and
 * CategoryArticles under articles. Jackson binds both through the setters. Either part stays null
 * when its key is absent, and unknown keys are ignored.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 类描述：分类列表页面信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryListInfo {
    private CategoryHead category;

    public CategoryListInfo() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CategoryListInfo{");
        sb.append("category=").append(category);
        sb.append(", articles=").append(articles);
        sb.append('}');
        return sb.toString();
    }

    private CategoryArticles articles;

    public CategoryHead getCategory() {
        return category;
    }

    public void setCategory(CategoryHead category) {
        this.category = category;
    }

    public CategoryArticles getArticles() {
        return articles;
    }

    public void setArticles(CategoryArticles articles) {
        this.articles = articles;
    }
}
