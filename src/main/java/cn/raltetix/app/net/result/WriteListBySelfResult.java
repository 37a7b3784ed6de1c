/*
 * Wraps a response whose "result" object deserializes into a WriteListBySelfInfo; unrecognized
 * JSON keys are skipped instead of failing the parse.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.WriteListBySelfInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WriteListBySelfResult extends BaseResult{
    @JsonProperty("result")
    private WriteListBySelfInfo result;

    public WriteListBySelfInfo getResult() {
        return result;
    }

    public void setResult(WriteListBySelfInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints only this field, through WriteListBySelfInfo's toString; inherited BaseResult
        // state is not shown.
        return "WriteListBySelfResult{" +
                "result=" + result +
                '}';
    }
}
