/*
 * Carries an AuthorListInfo read from the "result" key of a response, on top of the fields
 * inherited from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.AuthorListInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorListResult extends BaseResult {

    private AuthorListInfo result;

    public AuthorListInfo getResult() {
        return result;
    }

    public void setResult(AuthorListInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints only this subclass's field; inherited BaseResult state is not included in the
        // text.
        return "AuthorListResult{" +
                "result=" + result +
                '}';
    }
}
