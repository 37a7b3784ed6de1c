/*
 * Holds a WriteSyncInfo deserialized from a response's "result" key, alongside the fields that
 * BaseResult supplies.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.WriteSyncInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WriteSyncResult extends BaseResult{
    @JsonProperty("result")
    private WriteSyncInfo result;

    public WriteSyncInfo getResult() {
        return result;
    }

    public void setResult(WriteSyncInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A null result appears as "result=null"; otherwise WriteSyncInfo's own toString supplies
        // the text.
        return "WriteSyncResult{" +
                "result=" + result +
                '}';
    }
}
