/*
 * Holds one page of DataInfo entries with its paging data.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MainPageInfo {

    private PageInfo pageInfo;
    private List<DataInfo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<DataInfo> getData() {
        return data;
    }

    /**
     * Swaps the whole list, for example after merging pages; the list passed in is stored as is.
     */
    public void setData(List<DataInfo> data) {
        this.data = data;
    }
}
