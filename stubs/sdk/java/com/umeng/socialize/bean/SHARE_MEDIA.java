// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TWITTER
}
