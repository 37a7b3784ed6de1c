/*
 * Fills the application, utils and code fields from their singletons on every broadcast, then runs
 * the parent onReceive, which needs utils to be set.
 */
package cn.raltetix.app.receiver;

public final class JPushReceiver_
    extends JPushReceiver
{

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        init_(context);
        super.onReceive(context, intent);
    }

    private void init_(android.content.Context context) {
        application = cn.raltetix.app.MyApplication_.getInstance();
        utils = cn.raltetix.app.utils.Utils_.getInstance_(context);
        code = cn.raltetix.app.constant.ResultConstant_.getInstance_(context);
    }

}
