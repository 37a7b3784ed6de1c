/*
 * Reply envelope whose result is a BlackListInfo object; code, status and message come from
 * BaseResult, and toString prints only result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.BlackListInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackListResult extends BaseResult {

    private BlackListInfo result;

    public BlackListInfo getResult() {
        return result;
    }

    public void setResult(BlackListInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BlackListResult{" +
                "result=" + result +
                '}';
    }
}
