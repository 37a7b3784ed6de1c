/*
 * Turns Unix-second timestamps into short Chinese display labels and date fields. The three *Show
 * methods parse a string of seconds, measure its age against iUtils.TimeNow(), and pick a label by
 * comparing that age with fixed spans and with isToday(), the milliseconds elapsed since local
 * midnight. Empty, "false", non-numeric or future input gives the unknown-time string resource.
 * The sign* helpers and timeStampToFormat format a long of seconds with SimpleDateFormat in the
 * default time zone.
 */
package cn.raltetix.app.utils;

import android.content.Context;
import android.util.TimeFormatException;

import cn.raltetix.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class  TimeUtils {


    /**
     * Each product is computed in int and then widened. The largest, TWODAY = 1000*60*60*24*2 =
     * 172,800,000, still fits in an int, and ONEWEEK is built from the already-long ONEDAY.
     */
    private long ONEMINUTE = 1000 * 60;           // 1 分钟
    private long ONHOUR = 1000 * 60 * 60;         // 1 小时
    private long ONEDAY = 1000 * 60 * 60 * 24;    // 1 天
    private long TWODAY = 1000 * 60 * 60 * 24 * 2; // 2天
    private long ONEWEEK = ONEDAY * 7;

    @RootContext
    Context mContext;

    @Bean(Utils.class)
    IUtils iUtils;


    /**
     * Day-level label for articles: "今天" while the age fits inside today, "昨天" for older items
     * under two days, "N天前" from two up to seven days, and a yyyy年MM月dd日 date after that.
     */
    public String articleShow(String time) {

        // Milliseconds elapsed since the start of the current day, so it is always below
        // ONEDAY; the day checks below depend on this value.
        long intervalTimeStart = isToday();
        if (iUtils.isNull(time) || time.equals("false")) {
            return mContext.getString(R.string.str_error_unknow_time);
        }

        try {
            // Input is Unix seconds. A non-numeric string makes parseLong throw
            // NumberFormatException, which the catch below handles.
            long createTime = Long.parseLong(time) * 1000;
            long interval = iUtils.TimeNow() - createTime;
            if (interval < 0) {
                return mContext.getString(R.string.str_error_unknow_time);
            }

            // 一天内
            if (interval < ONEDAY && interval <= intervalTimeStart) {
                return "今天";
            }
            // 两天和两天以上
            if (interval >= TWODAY && (interval >= ONEDAY || interval <= intervalTimeStart)) {
                // 超过一天小于七天
                if (interval < ONEWEEK) {
                    // Integer division drops the fraction: an age of 3.5 days gives 302,400,000 /
                    // 86,400,000 = 3, so "3天前".
                    int days = (int) (interval / ONEDAY);
                    return days + "天前";
                }
                return iUtils.longTimeChangeToStrTime(createTime, "yyyy年MM月dd日");

            } else {
                return "昨天";
            }
        } catch (TimeFormatException | NumberFormatException e) {
            return mContext.getString(R.string.str_error_unknow_time);
        }
    }

    /**
     * Finer label for collected items: "刚刚" under a minute, then minutes or hours while still
     * within today, "昨天" under two days, then "N天前", and a yyyy年MM月dd日 date beyond one week.
     */
    public String collectShow(String time) {


        long todayTimeStart = isToday();
        if (iUtils.isNull(time) || time.equals("false")) {

            return mContext.getString(R.string.str_error_unknow_time);
        }
        try {
            long createTime = Long.parseLong(time) * 1000;
            long interval = iUtils.TimeNow() - createTime;
            if (interval < 0) {
                return mContext.getString(R.string.str_error_unknow_time);
            }
            if (interval < ONEMINUTE) {
                return "刚刚";
            }
            if (interval < ONHOUR && interval <= todayTimeStart) {
                // The cast applies to interval alone, which is below ONHOUR here and fits in int.
                // For example, 150,000 / 60,000 = 2 gives "2分钟前".
                long minutes = (int) interval / ONEMINUTE;
                return minutes + "分钟前";
            }

            if (interval < ONEDAY && interval <= todayTimeStart) {
                long hours = (int) interval / ONHOUR;
                return hours + "小时前";
            }

            //两天内显示昨天：
            if (interval < TWODAY || (interval < ONHOUR && interval > todayTimeStart)
                    || (interval < ONEDAY && interval > todayTimeStart)) { //昨天
                return "昨天";
            } else {//过去一周
                // The test is strictly greater-than, so an age of exactly ONEWEEK still reads
                // "7天前"; messageShow shows the date instead.
                if (interval > ONEWEEK) {
                    return iUtils.longTimeChangeToStrTime(createTime, "yyyy年MM月dd日");
                }
                int days = (int) (interval / ONEDAY);
                return days + "天前";
            }
        } catch (TimeFormatException | NumberFormatException e) {
            iUtils.debug("time = " + time + "; " + e.getMessage());
            return mContext.getString(R.string.str_error_unknow_time);
        }

    }

    /**
     * Same cascade as collectShow, except that ages of seven days or more show the date with hour
     * and minute.
     */
    public String messageShow(String time) {

        long todayTimeStart = isToday();
        if (iUtils.isNull(time) || time.equals("false")) {

            return mContext.getString(R.string.str_error_unknow_time);
        }
        try {
            long createTime = Long.parseLong(time) * 1000;
            long interval = iUtils.TimeNow() - createTime;
            if (interval < 0) {
                return mContext.getString(R.string.str_error_unknow_time);
            }
            if (interval < ONEMINUTE) {
                return "刚刚";
            }
            if (interval < ONHOUR && interval <= todayTimeStart) {
                long minutes = (int) interval / ONEMINUTE;
                return minutes + "分钟前";
            }

            if (interval < ONEDAY && interval <= todayTimeStart) {
                long hours = (int) interval / ONHOUR;
                return hours + "小时前";
            }

            //两天内显示昨天：
            if (interval < TWODAY || (interval < ONHOUR && interval > todayTimeStart)
                    || (interval < ONEDAY && interval > todayTimeStart)) { //昨天
                return "昨天";
            } else {//过去一周
                if (interval < ONEWEEK) {
                    int days = (int) (interval / ONEDAY);
                    return days + "天前";
                }
                return iUtils.longTimeChangeToStrTime(createTime, "yyyy年MM月dd日 HH:mm");
            }
        } catch (TimeFormatException | NumberFormatException e) {
            return mContext.getString(R.string.str_error_unknow_time);
        }

    }

    public String signDateShow(long timestamp) {
        iUtils.debug("sign_debug", timestamp + "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        String date = sdf.format(new Date(timestamp * 1000));
        iUtils.debug("sign_debug", date + "");
        return date;
    }



    public String timeStampToFormat(long timestamp){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String date=sdf.format(new Date(timestamp*1000));
        return date;
    }

    public int signYearInt(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return Integer.parseInt(sdf.format(new Date(timestamp * 1000)));
    }

    /**
     * Parsing the formatted field back to int drops the leading zero, so "03" becomes 3.
     */
    public int signMonthInt(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return Integer.parseInt(sdf.format(new Date(timestamp * 1000)));
    }

    public int signDayInt(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return Integer.parseInt(sdf.format(new Date(timestamp * 1000)));
    }

    public String signDayShow(long timestamp) {
        iUtils.debug("sign_debug", timestamp + "");
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String date = sdf.format(new Date(timestamp * 1000));
        iUtils.debug("sign_debug", date + "");
        return date;
    }

    /**
     * 当前时间与当天零点（DateNow("yyyy-MM-dd") + " 00:00"）对应时间戳之差（毫秒）
     */
    private long isToday() {
        // At 09:30 local time the result is 34,200,000 ms.
        String date = iUtils.DateNow("yyyy-MM-dd") + " 00:00";
        long time = iUtils.getDate2Long(date);
        long ts = iUtils.TimeNow() - time;
        return ts;
    }

    public String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, which becomes the ASCII space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // 65281 to 65374 is the full-width block U+FF01 to U+FF5E. Subtracting 65248 lands on
            // ASCII 33 to 126, so 65281 (！) becomes 33 (!).
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
