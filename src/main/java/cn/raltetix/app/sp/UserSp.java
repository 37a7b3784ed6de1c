/*
 * Declares the signed-in user's stored profile: login flag, token, id, nickname, avatar, personal
 * details, comment identity, background, status text, account binding markers and a verified flag.
 * All but three are strings, so a value like the last login time is stored and read as text.
 */
package cn.raltetix.app.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface UserSp {

    /**
     * isLogin reads false with nothing stored, whether or not token holds a value; nothing here
     * ties the two together.
     */
    @DefaultBoolean(false)
    boolean isLogin();

    /**
     * token
     */
    @DefaultString("")
    String token();


    /**
     * 用户id
     */
    @DefaultInt(0)
    int userId();

    /**
     * 用户昵称
     */
    @DefaultString("")
    String nickName();


    /**
     * 用户头像地址
     */
    @DefaultString("")
    String headUrl();


    /**
     * 用户性别
     */
    @DefaultString("1")
    String userSex();


    /**
     * 用户生日
     */
    @DefaultString("1990-01-01")
    String userBirth();

    /**
     * 用户手机
     */
    @DefaultString("")
    String userPhone();
    /**
     * 用户最后登录时间
     */
    @DefaultString("0")
    String userLastLoginTime();

    /**
     *  本地发布新闻，评论用的id，nickname，avatar
     */
    @DefaultString("")
    String commentUserId();

    @DefaultString("")
    String commentUserNickName();

    @DefaultString("")
    String commentUserAvatar();

    /**
     * 用户背景
     */
    @DefaultString("")
    String userBackground();

    /**
     * 用户说说
     */
    @DefaultString("")
    String say();

    /**
     * 是否微信绑定
     */
    @DefaultString("")
    String weixin_binding();

    /**
     * 是否微博绑定
     */
    @DefaultString("")
    String twitter_binding();

    /*
    是否手机绑定
     */
    @DefaultString("")
    String mobile_binding();

    /*
    是否是认证账号
     */
    @DefaultInt(0)
    int isVerified();
}
