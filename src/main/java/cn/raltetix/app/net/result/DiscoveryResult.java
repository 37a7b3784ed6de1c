/*
 * Response wrapper that deserializes the "result" object into a DiscoveryInfo and hands it back
 * through getResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.DiscoveryInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryResult extends BaseResult {

	@Override
	public String toString() {
		// A missing result prints as "result=null".
		return "DiscoveryResult{" + "result=" + result + '}';
	}

	private DiscoveryInfo result;

	public DiscoveryInfo getResult() {
		return result;
	}

	public void setResult(DiscoveryInfo result) {
		this.result = result;
	}

}
