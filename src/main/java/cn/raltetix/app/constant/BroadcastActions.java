/*
 * Collects action strings for the app's own broadcasts; sender and receiver must use the same
 * value for an intent to match.
 */
package cn.raltetix.app.constant;

/**
 * 广播接收器的ACTION_NAME
 */
public class BroadcastActions {
    public static final String INTENT_YES_OR_NO = "connect_on_or_off";
    //同步微信登陆
    public static final String WX_LOGIN = "wx_login";
    //同步微信绑定
    public static final String WX_BAND = "wx_band";
    
    public static final String FINISH_ACTIVITY = "finish_activity";

    public static final String NEW_MSG="new_push_msg";

}
