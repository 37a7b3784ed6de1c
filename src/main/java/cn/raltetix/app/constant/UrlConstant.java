/*
 * Fixes the server base addresses. Url, ApiUri and ApiV1_1 share one host and end in a slash, so a
 * relative path can be appended directly.
 */
package cn.raltetix.app.constant;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UrlConstant {

    //服务器地址
    public static final String Url = "http://app.readerhub.example/";
    //服务器api地址
    public static final String ApiUri = "http://app.readerhub.example/api/";

    //新版地址
    public static final String ApiV1_1 = "http://app.readerhub.example/v1_1/";

    public static final String THUMB = "http://test.readerhub.example";

    public static final String ShareFriendUrl = "http://www.readerhub.example";

    public static final String ShareUrl = "http://app.readerhub.example/share/article/";

    public static final String SINABACK = "";

}
