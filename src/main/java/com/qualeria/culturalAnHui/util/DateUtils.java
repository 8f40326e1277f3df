/*
 * Formats and computes dates as Chinese-locale text: timestamps in a pattern, relative times, the
 * first and last day of a month, numerals and weekday numbers. Every method builds its own
 * SimpleDateFormat or Calendar, so no state is shared between calls.
 */
package com.qualeria.culturalAnHui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Index 0 serves Sunday, and indexes 1 to 10 hold one to ten.
     */
    private static final String[] NUMS = {"日", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 毫秒时间戳转日期文字
     */
    public static String timeStamp2Date(String timestamp, String pattern) {
        if (timestamp == null || timestamp.isEmpty() || "null".equals(timestamp)) {
            return "";
        }
        // A timestamp that is not a number throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(timestamp)));
    }

    /**
     * 一分钟内"刚刚",一小时内"N分钟前",一天内"N小时前",更早的原样返回
     */
    public static String formatDisplayTime(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            long diff = System.currentTimeMillis() - new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            // The diff >= 0 checks send future times to the unchanged text. For example, 125
            // minutes ago gives 2小时前, because the division truncates.
            if (diff >= 0 && diff < 60 * 1000L) {
                return "刚刚";
            } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
                return diff / (60 * 60 * 1000L) + "小时前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * month从1起,大于12时顺延到下一年
     */
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The Calendar is lenient, so month 13 of year Y becomes January of year Y+1.
        c.set(year, month - 1, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    public static String getLastDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum respects leap years, so February gives 29 in a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /**
     * 数字转中文:1-12为一..十二,0为"日"(周日)
     */
    public static String toChineseNumeral(int num) {
        if (num > 10 && num < 20) {
            // For example, 15 gives 十五. Values of 20 and above, and negative values, fall back to
            // digits.
            return "十" + NUMS[num - 10];
        }
        return num >= 0 && num <= 10 ? NUMS[num] : String.valueOf(num);
    }

    /**
     * "yyyy-MM-dd"是星期几:周日为0,周一到周六为1-6
     */
    public static int dayForWeek(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6. A date
        // that cannot be parsed throws ParseException.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
