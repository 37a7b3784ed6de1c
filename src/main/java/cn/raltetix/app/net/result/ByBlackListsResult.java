/*
 * Maps a response's "result" object onto a ByBlackListsInfo, and Jackson skips any JSON keys that
 * neither this class nor BaseResult declares.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.ByBlackListsInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ByBlackListsResult extends BaseResult{
    /**
     * Binds this field to the JSON key "result" regardless of the field's Java name.
     */
    @JsonProperty("result")
    private ByBlackListsInfo result;

    public ByBlackListsInfo getResult() {
        return result;
    }

    public void setResult(ByBlackListsInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ByBlackListsResult{" +
                "result=" + result +
                '}';
    }
}
