/*
 * Holds the discovery page payload as five lists: authors, banners, columns, categories and hot
 * articles. Jackson fills each one through its setter, replacing the starting list with the one it
 * builds from JSON.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：发现页面信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryInfo {
    /**
     * Each list starts empty, so a key absent from the payload leaves an empty list rather than
     * null and callers can iterate without a null check. An explicit JSON null still goes through
     * the setter and stores null.
     */
    private List<FeidiAuthorInfo> author = new ArrayList<>();
    private List<DiscoveryBanner> banner = new ArrayList<>();
    private List<DiscoveryColumn> column = new ArrayList<>();
    private List<DiscoveryCategory> category = new ArrayList<>();
    private List<HotArticleInfo> hotArticle = new ArrayList<>();

    public List<FeidiAuthorInfo> getAuthor() {
        return author;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getAuthor; the
     * other setters behave the same way.
     */
    public void setAuthor(List<FeidiAuthorInfo> author) {
        this.author = author;
    }

    public List<DiscoveryBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<DiscoveryBanner> banner) {
        this.banner = banner;
    }

    public List<DiscoveryColumn> getColumn() {
        return column;
    }

    public void setColumn(List<DiscoveryColumn> column) {
        this.column = column;
    }

    public List<DiscoveryCategory> getCategory() {
        return category;
    }

    public void setCategory(List<DiscoveryCategory> category) {
        this.category = category;
    }

    public List<HotArticleInfo> getHotArticle() {
        return hotArticle;
    }

    public void setHotArticle(List<HotArticleInfo> hotArticle) {
        this.hotArticle = hotArticle;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, so the text for each element comes from that
        // element type's toString.
        final StringBuilder sb = new StringBuilder("DiscoveryInfo{");
        sb.append("author=").append(author);
        sb.append(", banner=").append(banner);
        sb.append(", column=").append(column);
        sb.append(", category=").append(category);
        sb.append(", hotArticle=").append(hotArticle);
        sb.append('}');
        return sb.toString();
    }
}
