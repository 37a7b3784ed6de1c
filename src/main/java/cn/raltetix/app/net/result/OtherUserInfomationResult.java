/*
 * Holds the "result" value of a response as an array of OtherUserInfomationInfo rather than a
 * single object.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.OtherUserInfomationInfo;

public class OtherUserInfomationResult extends BaseResult {

	@Override
	public String toString() {
		return "OtherUserInfomationResult{" + "result=" + result + '}';
	}

	/**
	 * When toString concatenates this array, it prints the array's type and identity hash, not its
	 * elements.
	 */
	private OtherUserInfomationInfo[] result;

	public OtherUserInfomationInfo[] getResult() {
		return result;
	}

	public void setResult(OtherUserInfomationInfo[] result) {
		this.result = result;
	}

}
