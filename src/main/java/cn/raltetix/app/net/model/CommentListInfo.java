/*
 * Holds one page of comments with its paging data and a separate overall comment count.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentListInfo {

    private PageInfo pageInfo;
    /**
     * An int read from its own key, separate from pageInfo.total; a missing key gives 0.
     */
    private int commentCount;
    private List<CommentInfo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentInfo> getData() {
        return data;
    }
}
