/*
 * Reply envelope whose result binds to OtherUserInfomationInfo; code, status and message are
 * inherited from BaseResult, and toString prints only result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.OtherUserInfomationInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoResult extends BaseResult {

    private OtherUserInfomationInfo result;

    public OtherUserInfomationInfo getResult() {
        return result;
    }

    public void setResult(OtherUserInfomationInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UserInfoResult{" +
                "result=" + result +
                '}';
    }
}
