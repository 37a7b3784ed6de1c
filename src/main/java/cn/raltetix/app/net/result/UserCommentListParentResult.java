/*
 * Reply envelope whose result is a UserCommentListParentInfo, which in turn holds the data list of
 * comment rows; toString prints only that result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.UserCommentListParentInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCommentListParentResult extends BaseResult {

    private UserCommentListParentInfo result;

    public UserCommentListParentInfo getResult() {
        return result;
    }

    public void setResult(UserCommentListParentInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UserCommentListParentResult{" +
                "result=" + result +
                '}';
    }
}
