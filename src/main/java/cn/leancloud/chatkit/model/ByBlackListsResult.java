/*
 * Result wrapper that extends BaseResult with a ByBlackListsInfo payload; its toString prints only
 * that payload, without calling the superclass.
 */
package cn.leancloud.chatkit.model;

//自定义的类


public class ByBlackListsResult extends BaseResult {
    private ByBlackListsInfo result;

    public ByBlackListsInfo getResult() {
        return result;
    }

    public void setResult(ByBlackListsInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ByBlackListsResult{" +
                "result=" + result +
                '}';
    }
}
