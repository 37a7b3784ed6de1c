/*
 * Turns a Unix time in seconds into the weekday text and the Chinese lunar date text, using lookup
 * tables for the wording.
 */
package cn.raltetix.app.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日签的星期与农历. Times are Unix seconds, like the other sign-date helpers (TimeUtils).
 */
public class CalendarUtil {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] LUNAR_MONTH = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TEN = {"初", "十", "廿", "三"};
    private static final String[] DAY_ONE = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * @return the weekday, e.g. "星期三"
     */
    public static String getDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting one indexes WEEK: Wednesday is 4, giving
        // WEEK[3].
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * @return the Chinese lunar date, e.g. "农历腊月初八" (a leap month reads "闰四月")
     */
    public static String getLunar(long time) {
        ChineseCalendar cc = new ChineseCalendar(new Date(time * 1000));
        // ChineseCalendar months start at 0, which matches LUNAR_MONTH, where index 0 reads 正月.
        int month = cc.get(ChineseCalendar.MONTH);
        int day = cc.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayText;
        // For days 10, 20 and 30, day % 10 is 0, which would make the general rule index DAY_ONE
        // at -1, so these days are spelled out here.
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            // The tens digit picks the prefix and the units digit picks the numeral: day 8 gives
            // 初八, 15 gives 十五, 23 gives 廿三.
            dayText = DAY_TEN[day / 10] + DAY_ONE[day % 10 - 1];
        }
        return "农历" + leap + LUNAR_MONTH[month] + dayText;
    }
}
