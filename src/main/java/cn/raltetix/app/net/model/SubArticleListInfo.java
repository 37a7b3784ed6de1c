/*
 * Pairs paging data with a list of SubInfo under the key data, both bound by Jackson through the
 * setters. Unknown keys are ignored, and a missing key leaves its field null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubArticleListInfo {
    private PageInfo pageInfo;

    private List<SubInfo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<SubInfo> getData() {
        return data;
    }

    public void setData(List<SubInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString; a null list prints as null.
        final StringBuilder sb = new StringBuilder("SubArticleListInfo{");
        sb.append("pageInfo=").append(pageInfo);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
