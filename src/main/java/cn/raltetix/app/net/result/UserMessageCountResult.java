/*
 * Maps a response's "result" object onto a UserMessageCountInfo and exposes it through a getter
 * and setter; the class declares no toString of its own.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.UserMessageCountInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessageCountResult extends BaseResult{
    /**
     * Explicitly bound to the JSON key "result".
     */
    @JsonProperty("result")
    private UserMessageCountInfo result;

    public UserMessageCountInfo getResult() {
        return result;
    }

    public void setResult(UserMessageCountInfo result) {
        this.result = result;
    }
}
