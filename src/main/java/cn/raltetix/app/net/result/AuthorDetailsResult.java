/*
 * Wraps a response whose "result" payload is an AuthorDetailsInfo, with the envelope fields
 * inherited from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.AuthorDetailsInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorDetailsResult extends BaseResult {

    private AuthorDetailsInfo result;

    public AuthorDetailsInfo getResult() {
        return result;
    }

    public void setResult(AuthorDetailsInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AuthorDetailsResult{" +
                "result=" + result +
                '}';
    }
}
