package cn.raltetix.app.activity;

/**
 * 登录方式(注册页判断用户来源), same value as Login3Activity.identity_type_mobile
 */
public class LoginActivity {

    /**
     * Public static and not final, so any assignment changes the value every reader sees.
     */
    public static String identity_type_mobile = "1";
}
