/*
 * Combines one author header, that author's article list and paging data in a single reply. A
 * missing key leaves the matching field null, so callers must check each part.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorDetailsInfo {

    private AuthorDetailsAuthor author;
    /**
     * The JSON key is the singular article even though it holds a list.
     */
    private List<AuthorArticleInfo> article;
    private PageInfo pageInfo;

    public AuthorDetailsAuthor getAuthor() {
        return author;
    }

    public List<AuthorArticleInfo> getArticle() {
        return article;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
