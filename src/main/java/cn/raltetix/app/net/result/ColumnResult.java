/*
 * Holds a ColumnInfo taken from the "result" key of a response, alongside the fields inherited
 * from BaseResult.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.ColumnInfo;

public class ColumnResult extends BaseResult {

	@Override
	public String toString() {
		return "ColumnResult{" + "result=" + result + '}';
	}

	private ColumnInfo result;

	public ColumnInfo getResult() {
		return result;
	}

	public void setResult(ColumnInfo result) {
		this.result = result;
	}

}
