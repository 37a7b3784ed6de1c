/*
 * Reply envelope carrying a RegisterInfo as result; code, status and message come from BaseResult,
 * and toString prints only result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.RegisterInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResult extends BaseResult {

    private RegisterInfo result;

    public RegisterInfo getResult() {
        return result;
    }

    public void setResult(RegisterInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RegisterResult{" +
                "result=" + result +
                '}';
    }
}
