/*
 * Application object that starts the image, push, sharing, database and chat SDKs once per process
 * and acts as the app-wide store for the logged-in user. Its @Pref and @Bean fields are filled in
 * by the AndroidAnnotations-generated subclass, and getInstance stays null until onCreate has run
 * far enough. User data lives in the UserSp_ preferences: the save methods copy a RegisterInfo
 * into them, the getters read them back, and CleanUserDate and Exit wipe them. Push tags are kept
 * in a static set that setJpushTags sends to JPush, and the alias is the stored user id.
 */
package cn.raltetix.app;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.ResultConstant;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.RegisterInfo;
import cn.raltetix.app.provider.CustomUserProvider;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.ImageUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.imageinterface.IImageUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EApplication
public class MyApplication extends MultiDexApplication {

    /**
     * Assigned partway through onCreate; null before that point.
     */
    private static MyApplication instance;
    /**
     * Cache of the stored login flag. isLogin() reloads it from preferences on every call, so the
     * preferences are the source of truth.
     */
    private boolean isLogin;
    @Pref
    UserSp_ uSp;
    @Bean
    ResultConstant resultCode;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    @Bean
    Utils utils;
    @Bean(GreenDaoUtils.class)
    IGreenDaoUtils iGreenDaoUtils;
    /**
     * Static, so it is shared by every caller. Changes reach JPush only when setJpushTags is
     * called afterwards.
     */
    public static Set<String> jpushTags = new HashSet<>();

    public void addJpushTag(String tag) {
        jpushTags.add(tag);
    }

    public void removeJpushTag(String tag) {
        jpushTags.remove(tag);
    }


    /**
     * This field and versionUrl are held only in memory and are never written to preferences, so
     * both are lost when the process dies.
     */
    private MediaInfo mediaInfo;

    //新版本的更新地址
    private String versionUrl;

    private final String APP_ID;
    private final String APP_KEY;

    public MyApplication() {
        APP_ID = "YOUR_LEANCLOUD_APP_ID";
        APP_KEY = "YOUR_LEANCLOUD_APP_KEY";
    }

    @Override
    public void onCreate() {
        // super.onCreate() runs first so the application is fully set up before any SDK is handed
        // this as a Context.
        super.onCreate();
        Fresco.initialize(this);
        //初始化图片加载
        imageUtils.initImageLoader();
        //极光推送
        JPushInterface.setDebugMode(Constant.DEBUG);
        JPushInterface.init(this);
        // The "android" tag is added before setJpushTags, so the first upload already contains it.
        addJpushTag("android");
        setJpushTags(this);
        //第三方分享
        Config.DEBUG = true;
        // The share API is obtained before initShare sets the per-platform keys.
        UMShareAPI.get(this);
        initShare();
        Log.e("flyground", "version = 6.4.4");
        //初始化DB
        iGreenDaoUtils.initDB(this);

        // instance is assigned only after the DB is initialised, so getInstance() returns null
        // while the SDKs above start.
        instance = this;

        //初始化Lean cloud
        initLeanCloudSDK();
    }

    /**
     * Sets the profile provider and initialises ChatKit. It then opens the chat connection as the
     * stored user and ignores the result.
     */
    private void initLeanCloudSDK() {
        //提供用户信息的提供方案
        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());

        AVOSCloud.setDebugLogEnabled(true);

        // 提供 context 以及 app 的 AppId 和 AppKey
        LCChatKit.getInstance().init(getApplicationContext(), "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");

        // Auto-open is turned off so the client connects only through the explicit open call
        // below.
        AVIMClient.setAutoOpen(false);

        // The client id is the stored user id as text; for example, user 42 opens as "42". The
        // callback is empty, so both success and failure are ignored.
        LCChatKit.getInstance().open(String.valueOf(getUserIdInfo()), new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 设置推送标签
     */
    public void setJpushTags(Context context) {
        // Sends the whole current jpushTags set. The callback only logs the result code and
        // message.
        JPushInterface.setTags(context, jpushTags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                utils.debug("jpush", "i = " + i + "; s = " + s);
            }
        });
    }

    /**
     * 设置推送别名
     */
    public void setJpushAlias(Context context) {
        // Uses the stored user id as the alias, so it should be called after a save method has
        // written the id.
        utils.debug("set alias " + getUserIdString());
        JPushInterface.setAlias(context, getUserIdString(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (set != null) {
                    utils.debug("jpush", "alias: " + i + "; s = " + s + "; set = " + set.toString());
                } else {
                    utils.debug("jpush", "alias: " + i + "; s = " + s + "; set = null");
                }
            }
        });
    }

    /**
     * 设置推送别名
     */
    public void setJpushAlias(Context context, String id) {
        // Works like the other overload but takes the alias from the caller instead of from
        // preferences.
        utils.debug("set alias id " + id);
        JPushInterface.setAlias(context, id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (set != null) {
                    utils.debug("jpush", "alias: " + i + "; s = " + s + "; set = " + set.toString());
                } else {
                    utils.debug("jpush", "alias: " + i + "; s = " + s + "; set = null");
                }
            }
        });
    }

    /**
     * 第三方登陆和分享
     */
    private void initShare() {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //Twitter
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    }

    /**
     * Reads preferences on every call; nothing is cached locally.
     */
    public int getUserIdInfo() {
        return uSp.userId().get();
    }

    /**
     * Converts the numeric id to text; for example, 42 becomes "42".
     */
    public String getUserIdString() {
        return String.valueOf(getUserIdInfo());
    }

    public String getToken() {
        return uSp.token().get();
    }

    public String getAvatar() {
        return uSp.headUrl().get();
    }

    public String getNickName() {
        return uSp.nickName().get();
    }

    public String getCommentUserId() {
        return uSp.commentUserId().get();
    }

    public String getCommentUserNickName() {
        return uSp.commentUserNickName().get();
    }

    public String getCommentUserAavtar() {
        return uSp.commentUserAvatar().get();
    }

    public int getIsVerified() {
        return uSp.isVerified().get();
    }

    // 退出登录
    public void Exit(Activity context) {
        // User data is wiped before the login screen starts, so that screen sees a logged-out
        // state. TO_LOGIN is the request code the result comes back with in the calling activity.
        CleanUserDate(context);
        Login3Activity_.intent(context).startForResult(resultCode.TO_LOGIN);
    }

    public void saveUserInfo(RegisterInfo info) {
        Log.d("nail", "info===" + info.toString());
        // Marks the session as logged in before any profile field is written.
        setLogin(true);
        uSp.userPhone().put(info.getMobile());// 手机号码
        uSp.headUrl().put(info.getAvatar());// 头像地址
        uSp.nickName().put(info.getNickName());// 用户名
        uSp.say().put(info.getSay());// 签名
        // The token is overwritten only when one is present, so a response without a token keeps
        // the earlier one.
        if (!utils.isNull(info.getToken())) {
            uSp.token().put(info.getToken());//token
        }
        // A non-empty id string takes priority and is parsed with Integer.valueOf: "42" stores 42,
        // and a non-numeric value throws NumberFormatException. Otherwise a non-zero getUserId()
        // is stored. If both are missing, the previously stored id is kept.
        if (utils.isNull(info.getId())) {
            if (info.getUserId() != 0) {
                uSp.userId().put(info.getUserId());// 用户ID
            }
        } else {
            uSp.userId().put(Integer.valueOf(info.getId()));// 用户ID
        }
        uSp.userSex().put(info.getSex());// 用户性别
        uSp.userLastLoginTime().put(info.getLastLoginTime());// 最后登陆时间
        uSp.userBirth().put(info.getBirthday());//出生日期
        // The background and the binding flags are overwritten only when present. The flags are
        // stored as text through String.valueOf.
        if (!utils.isNull(info.getBackground())) {
            uSp.userBackground().put(info.getBackground());//背景图片地址
        }
        if (!utils.isNull(info.getWeixinBinding())) {
            uSp.weixin_binding().put(String.valueOf(info.getWeixinBinding()));//绑定微信
        }
        if (!utils.isNull(info.getMobileBinding())) {
            uSp.mobile_binding().put(String.valueOf(info.getMobileBinding()));//绑定手机号
        }
        if (!utils.isNull(info.getTwitterBinding())) {
            uSp.twitter_binding().put(String.valueOf(info.getTwitterBinding()));//绑定推特
        }
        if (!utils.isNull(info.getTwitterBinding())) {
            uSp.isVerified().put(info.getIsVerified());//认证状态
        }

    }

    //用来保存微信还有推特绑定成功后返回的用户信息
    public void saveRegisterUserInfo(RegisterInfo info) {
        utils.debug("save userinfo = " + info.toString());
        // Follows the same flow as saveUserInfo, but the fallback id comes from getUser_id() and
        // isVerified is not touched.
        setLogin(true);
        uSp.userPhone().put(info.getMobile());// 手机号码
        uSp.headUrl().put(info.getAvatar());// 头像地址
        uSp.nickName().put(info.getNickName());// 用户名
        uSp.say().put(info.getSay());// 签名
        if (!utils.isNull(info.getToken())) {
            uSp.token().put(info.getToken());//token
        }
        if (utils.isNull(info.getId())) {
            Log.d("nail", "info.getUserId()===" + info.getUser_id());
            if (info.getUser_id() != 0) {
                uSp.userId().put(info.getUser_id());// 用户ID
            }
        } else {
            uSp.userId().put(Integer.valueOf(info.getId()));// 用户ID
        }
        uSp.userSex().put(info.getSex());// 用户性别
        uSp.userLastLoginTime().put(info.getLastLoginTime());// 最后登陆时间
        uSp.userBirth().put(info.getBirthday());//出生日期
        if (!utils.isNull(info.getBackground())) {
            uSp.userBackground().put(info.getBackground());//背景图片地址
        }
        if (!utils.isNull(info.getWeixinBinding())) {
            uSp.weixin_binding().put(String.valueOf(info.getWeixinBinding()));//绑定微信
        }
        if (!utils.isNull(info.getMobileBinding())) {
            uSp.mobile_binding().put(String.valueOf(info.getMobileBinding()));//绑定手机号
        }
        if (!utils.isNull(info.getTwitterBinding())) {
            uSp.twitter_binding().put(String.valueOf(info.getTwitterBinding()));//绑定推特
        }
    }

    //用来保存微信还有推特绑定信息
    public void saveBindInfo(RegisterInfo info) {
        // Updates only the three binding flags, each only when present, and leaves the rest of the
        // stored profile unchanged.
        if (!utils.isNull(info.getWeixinBinding())) {
            uSp.weixin_binding().put(String.valueOf(info.getWeixinBinding()));//绑定微信
        }
        if (!utils.isNull(info.getMobileBinding())) {
            uSp.mobile_binding().put(String.valueOf(info.getMobileBinding()));//绑定手机号
        }
        if (!utils.isNull(info.getTwitterBinding())) {
            uSp.twitter_binding().put(String.valueOf(info.getTwitterBinding()));//绑定推特
        }
    }

    public void CleanUserDate(Activity context) {
        // clear() removes every preference, including the token and user id. setLogin(false) then
        // writes the login flag back explicitly.
        uSp.clear();
        setLogin(false);
    }

    public void setLogin(boolean login) {
        // Writes the preference and the cached field together so that they agree.
        uSp.isLogin().put(login);
        isLogin = login;
    }

    public boolean isLogin() {
        isLogin = uSp.isLogin().get();
        return isLogin;
    }


    public MediaInfo getMediaInfo() {
        // Never returns null. When no MediaInfo is set, a fresh one is returned on each call and
        // is not stored, so changes to it are lost unless it is passed to setMediaInfo.
        return mediaInfo == null ? new MediaInfo() : mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
