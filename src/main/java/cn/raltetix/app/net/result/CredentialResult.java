/*
 * Wraps a response whose "result" object deserializes into CredentialInfo; callers read it through
 * getResult after Jackson fills it via setResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.CredentialInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CredentialResult extends BaseResult {

    private CredentialInfo result;

    public CredentialInfo getResult() {
        return result;
    }

    public void setResult(CredentialInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The nested value is printed through CredentialInfo's own toString.
        return "CredentialResult{" +
                "result=" + result +
                '}';
    }
}
