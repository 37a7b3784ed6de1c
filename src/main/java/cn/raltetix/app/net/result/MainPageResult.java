/*
 * Reply envelope with a MainPageInfo as result; BaseResult supplies code, status and message,
 * which toString leaves out.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.MainPageInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MainPageResult extends BaseResult {

    private MainPageInfo result;

    public MainPageInfo getResult() {
        return result;
    }

    public void setResult(MainPageInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MainPageResult{" +
                "result=" + result +
                '}';
    }
}
