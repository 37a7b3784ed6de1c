/*
 * Response wrapper that deserializes the "result" object into a CategoryListsInfo, kept alongside
 * the inherited BaseResult fields.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.CategoryListsInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryListsResult extends BaseResult {

	@Override
	public String toString() {
		// String concatenation renders a null result as "null" rather than throwing.
		return "CategoryListResult{" + "result=" + result + '}';
	}

	private CategoryListsInfo result;

	public CategoryListsInfo getResult() {
		return result;
	}

	public void setResult(CategoryListsInfo result) {
		this.result = result;
	}

}
