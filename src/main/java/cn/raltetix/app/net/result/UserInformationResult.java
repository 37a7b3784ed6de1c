/*
 * Response wrapper whose "result" object is typed as RegisterInfo and exposed through getResult
 * and setResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.RegisterInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInformationResult extends BaseResult {

	@Override
	public String toString() {
		return "UserInformationResult{" + "result=" + result + '}';
	}

	/**
	 * Jackson binds it through the "result" accessor pair.
	 */
	private RegisterInfo result;

	public RegisterInfo getResult() {
		return result;
	}

	public void setResult(RegisterInfo result) {
		this.result = result;
	}

}
