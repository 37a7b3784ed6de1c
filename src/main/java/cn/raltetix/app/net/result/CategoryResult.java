/*
 * Reply envelope carrying a CategoryParentInfo as result. The inherited code, status and message
 * are read through BaseResult, and toString shows only result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.CategoryParentInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryResult extends BaseResult {

    private CategoryParentInfo result;

    public CategoryParentInfo getResult() {
        return result;
    }

    public void setResult(CategoryParentInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CategoryResult{" +
                "result=" + result +
                '}';
    }
}
