/*
 * Reply envelope whose result binds to RecommendMainPageInfo; the envelope fields are inherited
 * from BaseResult, and the text form shows only result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.RecommendMainPageInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendMainPageResult extends BaseResult {

    private RecommendMainPageInfo result;

    public RecommendMainPageInfo getResult() {
        return result;
    }

    public void setResult(RecommendMainPageInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RecommendMainPageResult{" +
                "result=" + result +
                '}';
    }
}
