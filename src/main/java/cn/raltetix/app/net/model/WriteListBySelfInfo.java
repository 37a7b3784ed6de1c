/*
 * Pairs paging data with a list of WriteListBySelfDataInfo under the key data, bound by Jackson
 * through the setters. Unknown keys are skipped, and a missing key leaves its field null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WriteListBySelfInfo {

    private PageInfo pageInfo;

    private List<WriteListBySelfDataInfo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<WriteListBySelfDataInfo> getData() {
        return data;
    }

    public void setData(List<WriteListBySelfDataInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested parts print through their own toString; a missing part prints as null.
        final StringBuilder sb = new StringBuilder("WriteListBySelfInfo{");
        sb.append("pageInfo=").append(pageInfo);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
