// Stand-in for the ChatKit copy's BaseResult (cn.leancloud.chatkit.model), the base of the tree's
// ByBlackListsResult: the same envelope as the app's own BaseResult.
package cn.leancloud.chatkit.model;

public class BaseResult extends cn.raltetix.app.net.result.BaseResult {
}
