/*
 * Holds one page of the block list: paging data plus one BlackListDataInfo per blocked user.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackListInfo {

    private PageInfo pageInfo;
    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    private List<BlackListDataInfo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<BlackListDataInfo> getData() {
        return data;
    }
}
