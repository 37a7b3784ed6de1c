// BaseResult of the app's copy of ChatKit (cn.leancloud.chatkit.model), the base of its ByBlackListsResult:
// the same envelope as the app's own BaseResult.
package cn.leancloud.chatkit.model;

public class BaseResult extends cn.raltetix.app.net.result.BaseResult {
}
