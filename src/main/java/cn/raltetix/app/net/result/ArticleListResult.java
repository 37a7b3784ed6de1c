/*
 * Reply envelope whose result is a list of ArticleInfo, on top of the code, status and message
 * inherited from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.ArticleInfo;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleListResult extends BaseResult {

    private List<ArticleInfo> result;

    public List<ArticleInfo> getResult() {
        return result;
    }

    public void setResult(List<ArticleInfo> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints only result; the inherited code, status and message do not appear.
        return "ArticleListResult{" +
                "result=" + result +
                '}';
    }
}
