/*
 * Response wrapper that maps the "result" object onto a WritePublishInfo; Jackson fills it through
 * setResult, and callers read it with getResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.WritePublishInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WritePublishResult extends BaseResult{
    /**
     * The annotation names the JSON key "result" for this field.
     */
    @JsonProperty("result")
    private WritePublishInfo result;

    public WritePublishInfo getResult() {
        return result;
    }

    public void setResult(WritePublishInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "WritePublishResult{" +
                "result=" + result +
                '}';
    }
}
