/*
 * Holds a SubRecordInfo read from the "result" key of a response; any keys that neither this class
 * nor BaseResult declares are skipped.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.SubRecordInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubRecordResult extends BaseResult{
    @JsonProperty("result")
    private SubRecordInfo result;

    public SubRecordInfo getResult() {
        return result;
    }

    public void setResult(SubRecordInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A null result renders as "result=null" through string concatenation.
        return "SubRecordResult{" +
                "result=" + result +
                '}';
    }
}
