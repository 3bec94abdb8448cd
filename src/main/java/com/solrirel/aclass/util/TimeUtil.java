/*
 * Static helpers that turn durations and Unix timestamps into display strings, parse date-time
 * strings back into milliseconds or seconds, and test whether two instants fall on the same
 * calendar day. The long-timestamp methods differ in unit: longTimeToString, getDateToString and
 * getTimeToString multiply seconds by 1000, while isSameData takes milliseconds. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between calls or threads. The parsers differ
 * on bad input: timeDifference returns 0, dateToStamp throws, and isSameData returns false.
 */
package com.solrirel.aclass.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtil {

    /**
     * Minute-precision pattern used by getNowTime; it is the same pattern that dateToStamp parses.
     */
    public static final String DATE_FORMAT1 = "yyyy-MM-dd HH:mm";

    /**
     * Splits the value as whole seconds, whatever its name: 3725 gives hours 1, minutes 2, seconds
     * 5, passed to formatString in that order. Hours are not wrapped at 24.
     */
    public static String stringForTimeHMS(long timeMs, String formatString) {
        long seconds = timeMs % 60;
        timeMs /= 60;
        long minutes = timeMs % 60;
        timeMs /= 60;
        long hours = timeMs;

        return new Formatter(new StringBuffer(), Locale.getDefault()).format(formatString, hours, minutes, seconds).toString();
    }

    public static String stringForTimeMS(long timeMs) {
        long minutes = 0;
        long seconds = 0;
        // An input of 1000 ms or less leaves both fields at zero and gives 00:00. Minutes are not
        // capped: 125000 ms gives 125 seconds, split into minutes 2 and seconds 5 and printed
        // 02:05, and 3600000 ms gives 60:00.
        if (timeMs > 1000) {
            seconds = timeMs / 1000;
            if (seconds > 59) {
                minutes = seconds / 60;
                seconds -= minutes * 60;
            }
        }
        return new Formatter(new StringBuffer(), Locale.getDefault())
                .format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns endTime minus startTime in milliseconds. Both strings must match the seconds pattern
     * below, and a negative result means the end comes before the start.
     */
    public static long timeDifference(String startTime, String endTime) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1;

        long diff = 0;

        try {
            date1 = dateFormat.parse(startTime);//开始时间
            Date date2 = dateFormat.parse(endTime);//结束时间

            diff = date2.getTime() - date1.getTime();//时间差,计算时间差

        } catch (ParseException e) {
            // On a parse failure the trace is printed and diff stays 0, so the method returns 0.
            e.printStackTrace();
        }

        return diff;
    }

    /**
     * Splits a millisecond duration into days, hours, minutes and seconds, each part being what is
     * left after the larger units: 90061000 ms gives day 1, hour 1, minute 1, second 1.
     */
    public static String showtimedown(long time) {
        long timehour = 1000 * 60 * 60;
        long timeminute = 1000 * 60;
        long timesecond = 1000;

        long newtime = time;
        long day = newtime / (1000 * 60 * 60 * 24);
        long hour = (newtime / timehour) - (day * 24);
        long minute = (newtime / timeminute) - (day * 24 * 60) - (hour * 60);
        long second = (newtime / timesecond) - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);

        // Each number is followed by its unit label, with a line break after the day part. Parts
        // that are zero are still printed.
        String dayStr = day + "天\n";
        String hourStr = hour + "小时";
        String minuteStr = minute + "分";
        String secondStr = second + "秒";

        return dayStr + hourStr + minuteStr + secondStr;
    }


    /**
     * @param pattern   "yyyy年MM月dd日 HH:mm:ss EEE"
     * @param timeStamp 时间戳
     */
    public static String longTimeToString(String pattern, long timeStamp) {
        // The timestamp is in seconds and is scaled to milliseconds. Locale.CHINA decides how text
        // fields such as EEE are rendered.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(timeStamp * 1000L));
    }


    /**
     * 获取当前时间
     */
    public static String getNowTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT1, Locale.CHINA);
        return sdf1.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 时间戳转换成日期格式字符串
     *
     * @param seconds   精确到秒的时间戳
     * @param formatStr dateformat
     */
    public static String getDateToString(long seconds, String formatStr) {
        // The seconds value is multiplied by 1000 as a long. The pattern is applied with the
        // default locale and time zone.
        Date date = new Date(seconds * 1000);
        return new SimpleDateFormat(formatStr).format(date);
    }

    /**
     * 时间戳转时间
     */
    public static String getDateToString(String s) {
        // Long.parseLong throws NumberFormatException for a non-numeric string, and that exception
        // reaches the caller.
        Date date = new Date(Long.parseLong(s) * 1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 时间戳转时间
     */
    public static String getTimeToString(String s) {
        Date date = new Date(Long.parseLong(s) * 1000);
        // Only the time of day is shown, so the date part of the timestamp is dropped.
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /**
     * 时间转时间戳
     *
     * @param time 2022-02-22 xx:xx
     */
    public static int dateToStamp(String time) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable time: " + time, e);
        }

        // The parsed milliseconds, read in the default time zone, are divided by 1000 to give
        // seconds since the epoch.
        int ts = (int) (date.getTime() / 1000);

        return ts;
    }

    /**
     * 判断两个时间戳是不是同一天
     *
     * @param mLilClockTime 时间戳1
     * @param mGroupTime    时间戳2
     */
    public static boolean isSameData(long mLilClockTime, long mGroupTime) {

        // Both values are milliseconds. Formatting and reparsing them drops the millisecond part
        // before the Calendars are set, and any exception makes the method return false.
        try {
            Calendar calendView = Calendar.getInstance();
            Calendar calendTime = Calendar.getInstance();
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdformat_time = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            String time = sdformat.format(mLilClockTime);//时间戳转时间
            String time_time = sdformat_time.format(mGroupTime);//时间戳转时间

            Date date = sdformat.parse(time);
            Date date_time = sdformat_time.parse(time_time);

            calendView.setTime(date);
            calendTime.setTime(date_time);

            return isSameDay(calendView, calendTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two calendars match only when era, year and day of year all agree, so 31 December and 1
     * January of the next year differ. A null argument gives false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

}
