/*
 * Response wrapper mapping the "result" key to a ColumnDetailInfo; the class-level Jackson
 * annotation skips unknown JSON keys.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.ColumnDetailInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnDetailResult extends BaseResult {

	@Override
	public String toString() {
		// Only the result field is printed; fields from BaseResult are left out.
		return "ColumnDetailResult{" + "result=" + result + '}';
	}

	private ColumnDetailInfo result;

	public ColumnDetailInfo getResult() {
		return result;
	}

	public void setResult(ColumnDetailInfo result) {
		this.result = result;
	}

}
