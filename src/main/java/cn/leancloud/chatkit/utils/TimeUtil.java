/*
 * Turns a timestamp into a short Chinese label saying how long ago it was. messageShow measures
 * the timestamp's age against the current clock. It then compares that age with the time elapsed
 * since local midnight, taken from isToday, to choose between minutes or hours ago and 昨天.
 * Anything a week or older is formatted as a full date through longTimeChangeToStrTime.
 */
package cn.leancloud.chatkit.utils;

import android.text.TextUtils;
import android.util.TimeFormatException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Interval lengths in milliseconds, each built from the one before it.
     */
    private static long ONEMINUTE = 60 * 1000;//1分钟
    private static long ONHOUR = 60 * ONEMINUTE;//1小时
    private static long ONEDAY = 24 * ONHOUR;//1天
    private static long TWODAY = 2 * ONEDAY;//2天
    private static long ONEWEEK = 7 * ONEDAY;//1周

    /**
     * 传入时间戳判别与当前相差时间
     */
    public static String messageShow(String time) {
        long todayPass = isToday();
        String showTime = "未知时间";
        if (isNull(time) || time.equals("false")) {
            return showTime;
        }
        try {
            // Only the first 10 characters are read as epoch seconds, so a 13-digit millisecond
            // string is cut to its seconds, then scaled back to milliseconds.
            long timeShow = Long.parseLong(time.substring(0, 10)) * 1000;
            long times = TimeNow() - timeShow;
            // A future timestamp gives a negative age and is shown as unknown.
            if (times < 0) {
                return "未知时间";
            } else if (times < ONEMINUTE) {
                return "刚刚";
            } else if (times < ONHOUR && times <= todayPass) {
                return (int) times / ONEMINUTE + "分钟前";
            } else if (times < ONEDAY && times <= todayPass) {
                return (int) times / ONHOUR + "小时前";
            } else if (times < TWODAY || (times < ONHOUR && times > todayPass) || (times < ONEDAY && times > todayPass)) {
                return "昨天";
            } else if (times < ONEWEEK) {
                // Integer division truncates, so an age of 3.5 days shows 3天前.
                return (int) (times / ONEDAY) + "天前";
            } else {
                return longTimeChangeToStrTime(timeShow, "yyyy年MM月dd日 HH:mm");
            }
        } catch (TimeFormatException e) {
            return "未知时间";
        }
    }

    /**
     * Returns milliseconds elapsed since local midnight, because getDate2Long reads only the date
     * part and drops the hour and minute.
     */
    private static long isToday() {
        String dateNow = DateNow("yyyy-MM-dd HH:mm");
        long timeNow = getDate2Long(dateNow);
        long timePass = TimeNow() - timeNow;
        return timePass;
    }


    //获取时间 年月日时分
    public static String DateNow(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat(time);
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Parses only the leading yyyy-MM-dd part of the text, ignoring trailing text, as local
     * midnight; returns 0 if parsing fails.
     */
    public static long getDate2Long(String date) {
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt2 = sdf.parse(date);
            time = dt2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    public static long TimeNow() {
        return System.currentTimeMillis();
    }

    /**
     * True for null, an empty string, or the text null in any letter case; any other non-null
     * object gives false.
     */
    public static boolean isNull(Object object) {
        boolean result;

        if (object instanceof String) {
            if (TextUtils.isEmpty((String) object)) {
                result = true;
            } else {
                String str = String.valueOf(object);
                str = str.toLowerCase(java.util.Locale.ENGLISH);
                result = "null".equals(str);
            }
        } else {
            result = object == null;
        }
        return result;
    }

    /**
     * 获取到的long类型的时间转换huoqudao指定的格式
     */
    //时间戳转字符串
    public static String longTimeChangeToStrTime(long time, String type) {
        SimpleDateFormat formatter = new SimpleDateFormat(type);
        Date curDate = new Date(time);
        String str = formatter.format(curDate);
        return str;
    }


}
