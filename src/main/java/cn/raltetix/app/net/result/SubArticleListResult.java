/*
 * Wraps a response whose "result" object is deserialized into a SubArticleListInfo, kept next to
 * the envelope fields that BaseResult supplies.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.SubArticleListInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubArticleListResult extends BaseResult{
    /**
     * The annotation fixes the JSON key for this field as "result".
     */
    @JsonProperty("result")
    private SubArticleListInfo result;

    public SubArticleListInfo getResult() {
        return result;
    }

    public void setResult(SubArticleListInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SubArticleListResult{" +
                "result=" + result +
                '}';
    }
}
