/*
 * Maps a response's "result" object onto an OtherUserCollectedInfo, alongside the envelope fields
 * inherited from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.OtherUserCollectedInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherUserCollectedResult extends BaseResult {

	@Override
	public String toString() {
		return "OtherUserCollectedResult{" + "result=" + result + '}';
	}

	/**
	 * Jackson fills this through setResult, since the field itself carries no annotation.
	 */
	private OtherUserCollectedInfo result;

	public OtherUserCollectedInfo getResult() {
		return result;
	}

	public void setResult(OtherUserCollectedInfo result) {
		this.result = result;
	}

}
