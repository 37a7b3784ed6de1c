/*
 * Wraps a response whose "result" object deserializes into a BackgroundInfo; the getter and setter
 * give Jackson and callers access to it.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.BackgroundInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackgroundResult extends BaseResult {

    private BackgroundInfo result;

    public BackgroundInfo getResult() {
        return result;
    }

    public void setResult(BackgroundInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // If no result was set, this yields "BackgroundResult{result=null}".
        return "BackgroundResult{" +
                "result=" + result +
                '}';
    }
}
