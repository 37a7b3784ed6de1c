/*
 * Jackson maps a response body onto this class, keeping the object under the JSON key "result" as
 * an AddOrCancelBlackTypeInfo alongside the fields inherited from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.AddOrCancelBlackTypeInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped during deserialization rather than failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddOrCancelBlackResult extends BaseResult {
    @JsonProperty("result")
    private AddOrCancelBlackTypeInfo result;

    public AddOrCancelBlackTypeInfo getResult() {
        return result;
    }

    public void setResult(AddOrCancelBlackTypeInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AddOrCancelBlackResult{" +
                "result=" + result +
                '}';
    }
}
