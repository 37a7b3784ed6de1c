/*
 * Holds the detail of one column: its header in DetailColumn, one page of articles as ColumnData,
 * and paging data.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnDetailInfo {

    /**
     * Carried beside pageInfo, which has its own total; the two are read from separate keys.
     */
    private int total;
    private PageInfo pageInfo;
    private DetailColumn column;
    private List<ColumnData> articles;

    public int getTotal() {
        return total;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public DetailColumn getColumn() {
        return column;
    }

    public List<ColumnData> getArticles() {
        return articles;
    }
}
