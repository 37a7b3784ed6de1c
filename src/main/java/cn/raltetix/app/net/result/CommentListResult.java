/*
 * Reply envelope whose result binds to a CommentListInfo; the envelope fields come from
 * BaseResult, and toString includes only result.
 */
package cn.raltetix.app.net.result;

import cn.raltetix.app.net.model.CommentListInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentListResult extends BaseResult {

    private CommentListInfo result;

    public CommentListInfo getResult() {
        return result;
    }

    public void setResult(CommentListInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CommentListResult{" +
                "result=" + result +
                '}';
    }
}
