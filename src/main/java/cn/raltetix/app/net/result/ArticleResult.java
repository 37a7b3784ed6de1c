/*
 * Reply envelope whose result is a single ArticleInfo; the rest of the envelope comes from
 * BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.ArticleInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleResult extends BaseResult {

    private ArticleInfo result;

    public ArticleInfo getResult() {
        return result;
    }

    public void setResult(ArticleInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Like its sibling results, it leaves the inherited envelope fields out of the text.
        return "ArticleResult{" +
                "result=" + result +
                '}';
    }
}
