/*
 * Response wrapper mapping the "result" object to a TopicDetailsInfo; Jackson fills it through the
 * setter, and callers read it with getResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.TopicDetailsInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicDetailsResult extends BaseResult{
    @JsonProperty("result")
    private TopicDetailsInfo result;

    public TopicDetailsInfo getResult() {
        return result;
    }

    public void setResult(TopicDetailsInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Only this class's field appears in the text; BaseResult's fields are omitted.
        return "TopicDetailsResult{" +
                "result=" + result +
                '}';
    }
}
