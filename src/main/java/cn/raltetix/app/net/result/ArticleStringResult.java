/*
 * Reply envelope whose result is typed Object, so Jackson binds whatever shape arrives: a string,
 * a number, a map or a list.
 */
package cn.raltetix.app.net.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleStringResult extends BaseResult {

    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The text depends on the bound value's own toString.
        return "ArticleStringResult{" +
                "result=" + result +
                '}';
    }
}
