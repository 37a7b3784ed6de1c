/*
 * Holds one page of collected articles: a PageInfo with the paging data and a list of ArticleInfo
 * under the key data. Both are bound by Jackson through the setters.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 类描述：用户收藏的文章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherUserCollectedInfo {

    public List<ArticleInfo> getData() {
        return data;
    }

    public void setData(List<ArticleInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OtherUserCollectedInfo{");
        sb.append("pageInfo=").append(pageInfo);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }

    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Stays null, not empty, when the payload has no data key, so callers check it before
     * iterating.
     */
    private List<ArticleInfo> data;

}
