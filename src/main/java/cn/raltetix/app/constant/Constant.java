/*
 * Holds app-wide settings as public static fields, most of them mutable, so any class can read or
 * change them at runtime. The connectivity receiver, for one, rewrites HASINTENTNET and TOAST.
 * Being static, they are shared whatever the singleton scope.
 */
package cn.raltetix.app.constant;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class Constant {

    public static boolean NET_DATE = false; //标示是否是断网情况
    public static boolean DEBUG = false;
    public static boolean TOAST = true;
    public static boolean HASINTENTNET = true;
    public static boolean CANINTENT = true;

    //评论照片
    public static int PHOTO_MAX = 4;
    //分页大小
    public static int PAGER_SIZE = 10;
    //验证码长度
    public static int CAPTCHE_SIZE = 6;
    //网络超时时间
    public static int NET_MAX_TIME = 30 * 1000;
    public static boolean UPLOAD_VERSION = false;
    public static boolean HAVE_ALPAY = false;
    public static boolean HAVE_WECHAT = false;

    public static String UMENG_TOKEN = "";

    public static String ARTICLECSS = "";

    //常量数据库名字

    public static String DB_NAME = "aenclave.db";
    public static String TABLE_NAME = "aenclave";

    //启动页表
    public static String SPLASHES_DB_NAME = "splashes.db";
    /**
     * Database file and table names read by SplashesDBHelper.
     */
    public static String SPLASHES_TABLE_NAME = "splashes";
}
