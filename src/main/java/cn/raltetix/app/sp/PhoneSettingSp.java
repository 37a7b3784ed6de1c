/*
 * Declares four on/off phone settings: mobile data use, push, comment push and a wifi flag. Only
 * mobile data use defaults to off.
 */
package cn.raltetix.app.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface PhoneSettingSp {
    /**
     * 是否使用手机网络
     */
    @DefaultBoolean(false)
    boolean canUseMobileNetwork();

    /**
     * 是否接受推送消息
     */
    @DefaultBoolean(true)
    boolean canPush();

    /**
     * 是否接受评论推送
     */
    @DefaultBoolean(true)
    boolean canPushComment();


    /**
     * 是否是wifi
     */
    @DefaultBoolean(true)
    boolean isWifi();
}
