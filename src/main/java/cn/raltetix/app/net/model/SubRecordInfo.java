/*
 * Pairs paging data with a list of SubRecordDateInfo under the key data, bound by Jackson through
 * the setters. Unknown keys are ignored, and either field stays null when its key is absent.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubRecordInfo {

    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    private List<SubRecordDateInfo> data;

    public List<SubRecordDateInfo> getData() {
        return data;
    }

    public void setData(List<SubRecordDateInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested parts print through their own toString; a missing part prints as null.
        final StringBuilder sb = new StringBuilder("SubRecordInfo{");
        sb.append("pageInfo=").append(pageInfo);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
