/*
 * Response wrapper that deserializes the "result" object into a CategoryListInfo and exposes it
 * through a getter and setter.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.CategoryListInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryListResult extends BaseResult {

	@Override
	public String toString() {
		return "CategoryListResult{" + "result=" + result + '}';
	}

	/**
	 * The field is declared after toString, but its placement does not change how Jackson binds it
	 * from "result".
	 */
	private CategoryListInfo result;

	public CategoryListInfo getResult() {
		return result;
	}

	public void setResult(CategoryListInfo result) {
		this.result = result;
	}

}
