// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize), written from the app's callers: the keys are not used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
    }
}
