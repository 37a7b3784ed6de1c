/*
 * Holds a UserMessageListInfo deserialized from the "result" key of a response, next to the fields
 * inherited from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.UserMessageListInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessageListResult extends BaseResult{
    /**
     * Left null when the response has no "result" key.
     */
    @JsonProperty("result")
    private UserMessageListInfo result;

    public UserMessageListInfo getResult() {
        return result;
    }

    public void setResult(UserMessageListInfo result) {
        this.result = result;
    }
}
