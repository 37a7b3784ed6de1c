/*
 * Response wrapper whose "result" object deserializes into a SignInfo, read back through
 * getResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.SignInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignResult extends BaseResult {

	@Override
	public String toString() {
		return "SignResult{" + "result=" + result + '}';
	}

	/**
	 * Stays null when the response has no "result" key.
	 */
	private SignInfo result;

	public SignInfo getResult() {
		return result;
	}

	public void setResult(SignInfo result) {
		this.result = result;
	}

}
