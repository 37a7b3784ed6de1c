/*
 * Holds a deserialized response whose "result" object becomes an AppVersionInfo; Jackson fills it
 * through setResult, and getResult hands it back to callers.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.AppVersionInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVersionResult extends BaseResult{
    @JsonProperty("result")
    private AppVersionInfo result;

    public AppVersionInfo getResult() {
        return result;
    }

    public void setResult(AppVersionInfo result) {
        this.result = result;
    }
}
