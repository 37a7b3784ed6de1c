/*
 * Maps a response's "result" object onto a SplashesInfo, skipping unknown JSON keys, and exposes
 * it through a getter and setter.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.SplashesInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashesResult extends BaseResult {

	@JsonProperty("result")
	private SplashesInfo result;

	public SplashesInfo getResult() {
		return result;
	}

	public void setResult(SplashesInfo result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// The printed form is "SplashesResult{result=...}", with the nested value supplying its
		// own text.
		return "SplashesResult{" + "result=" + result + '}';
	}

}
