package cn.raltetix.app.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Date;

/**
 *
 * 工具方法
 */
public interface IUtils {
    /**
     * 检查手机号是否正确
     *
     * @param phone
     * @return
     */
     boolean checkPhoneNum(String phone);
    /**
     * 关闭键盘
     * @param context
     * @param view
     */
    void autoCloseKeyboard(Activity context, View view);
    /**
     * 检查昵称是否可用
     *
     * @param nickName
     * @return
     */
     boolean checkNickName(String nickName);
    /**
     * 打开键盘
     * @param context
     * @param connect
     */
    void openKeyboard(Context context, View connect);
    /**
     * 密码格式化输入
     * @param editString
     * @return
     */
    String PasswordNumber(String editString);
    /**
     * 搜索条件判定
     * @param explain
     * @param explain2
     * @return
     */
    String compare(String explain, String explain2);
    /**
     * 输入时间和类型返回 时间对象
     * @param data
     * @param year
     * @param month
     * @param time
     * @return
     */
    Date getData(String data, int year, int month,String time) ;
    /**
     * 检查邮箱是否合理
     * @param strEmail
     * @return
     */
    boolean isValidEmail(String strEmail) ;
    /**
     * 判断字符串里是否有特定字符
     * @param data
     * @param className
     * @return
     */
    boolean isHaveStr(String data,String className);
    /**
     * 获取当前日期
     * @param date
     * @return
     */
    String DateNow(String date);
    /**
     * 转小写
     * @param str
     * @return
     */
    String toLowerCase(String str);
    /**
     * 检查两位小数点
     * @param str
     * @return
     */
    String checkDecimalPoint(String str);
    /**
     * 手机号码验证函数
     * @param inputText
     * @return
     */
    boolean isPhone(String inputText);
    /**
     * 获取缩略图
     * @param ImageUrl
     * @return
     */
    String getThumbUrl(String ImageUrl);
    /**
     * 获取中文展示规则日期
     * @param str
     * @return
     */
    String getDateShowRuleChinese(String str);
    /**
     * 获取访问日期
     *
     * @return
     *
     */
    String getDateVisit();
    /**
     * 获取日期差
     * @param star
     * @param end
     * @return
     */
    int getDays(String star, String end);
    /**
     * 获取当前时间
     * @return
     */
    long TimeNow();
    /**
     * 获取展示规则日期
     * @param date
     * @return
     */
    String getDateShowRule(String date);
    /**
     * 是否为空
     * @return
     */
    boolean isNull(Object value);
    /**
     * MD5加密
     * @param pass
     * @return
     */
    String setMd5(String pass);
    /**
     * RMB表示
     * @param price
     * @return
     */
    String convert2Double(double price);
    /**
     * 状态栏高度
     * @param context
     * @return
     */
    int getStatusBarHeight(Activity context);
    /**
     * 日期格式转换
     * @param dateString
     * @param dateStringFormat
     * @return
     */
    String getDateChange(String dateString, String dateStringFormat, String dateStringoutFormat);
    /**
     * 获得两时间间隔天数
     *
     * @param oneTime
     * @param anotherTime
     * @return
     *
     */
     int getIntervalDays(Date oneTime, Date anotherTime);
    /**
     * 字符串转日期
     *
     * @param date
     */
     Date getTime(String date);
    /**
     * DES加密密码
     * @param pass
     * @return
     */
    String passWordDES(String pass);
    /**
     * 检查小数点
     * @param str
     * @return
     */
    String checkDecimalPoint2(String str);
    /**
     * 判断是否是后台
     * @param context
     * @return
     */
    boolean isBackground(Context context);
    /**
     * 转大写
     * @param str
     * @return
     */
    String toUpperCase(String str);
    /**
     * 按格式解析日期
     * @param date
     * @return
     */
    public Date getTime(String date, String setDataFormat);
    /**
     * 将日期字符串变成长整型
     *
     * @param date
     * @return
     */
     long getDate2Long(String date);
    /**
     * 将日期格式变成长整型
     *
     * @param date
     * @return
     */
     long getDate2Long(String date, String dataFormat);
    /**
     * 转换long类型为时间格式字符串
     *
     * @param time
     *            毫秒数
     * @return
     */
     String longTimeChangeToStrTime(long time, String dataFormat);
    /**
     * 获取大头像链接
     * @param url
     * @return
     */
    String getThumbUrl(String url, int withWH);
    /**
     * 获取Bitmap
     * @param url
     * @return
     */
    Bitmap getbitmap(String url);
    /**
     * 是否是数字
     * @param str
     * @return
     */
    boolean isNumeric(String str);
     /**
      * Takes a Context, so an implementation can look up system state; callers should pass one
      * that outlives the call.
      */
     boolean isLock(Context context);
    /**
     * 判断是否是链接
     * @param url
     * @return
     */
    boolean isValidURL(String url);
    /**
     * 设置图片宽高
     * @param context
     * @param imageView
     * @param num
     */
     void setImageViewWH(Context context, ImageView imageView, int num);
    /**
     * 控制是否可选
     * @param editText
     * @param focusable
     */
     void editSetFocusable(EditText editText, boolean focusable);
    /**
     * 检查应用是否在前台
     * @param context
     * @return
     */
     boolean isAppForground(Context context);
    /**
     * 判断Activity是否在前台
     * @param context
     * @param clsName
     * @return
     */
     boolean isActivityForground(Context context, ComponentName clsName);
    /**
     * 数字四舍五入
     * @param price
     * @return
     */
    String numberRound(String price);
    /**
     * 获取第一天
     * @return
     */
    String getFirstDay();
     void keyDown(Context context);

    /**
     * Overloads with convert2Double, which returns a display string; this one keeps the value as a
     * double.
     */
    double convert2dot(double price);
    /**
     * 日期转字符串
     * @param date
     * @return
     */
    String DateToString(Date date);

    /**
     * 是否快速点击
     *
     * @return
     */
     boolean isFastClick();
    /**
     * 是否快速点击
     *
     * @return
     */
     boolean isVeryShortClick();
    /**
     * Takes a String, like isNumeric, so callers can pass raw input without parsing it first.
     */
    boolean isInteger(String valRange);

    String getIMEI(Context cxt);
    /**
     * Sits next to checkPhoneNum and isPhone; the three share the input type but are separate
     * checks with separate rules.
     */
    boolean checkTelNum(String mPhone);
     String getIMSI(Context context);
     /**
      * One of three click-throttle checks with isFastClick and isVeryShortClick; each keeps its
      * own interval, so pick the one that matches the screen.
      */
     boolean isFastClickLongTime();
     void checkWeChatAndAlPay(Context context);

     /**
      * Single-argument form; the two-argument overload below lets the caller choose the log tag.
      */
     void debug(String message);

     void debug(String tag, String message);
    public String getIMSINAME(Context context) ;
    /**
     * Overload of numberRound(String): this one takes a float and returns an int, not a formatted
     * string.
     */
    public int numberRound(float number);
}
