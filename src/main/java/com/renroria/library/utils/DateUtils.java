/*
 * Date pattern constants plus helpers that turn a millisecond duration into an mm:ss or HH:mm:ss
 * string and a timestamp into text with a chosen pattern.
 */
package com.renroria.library.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * @描述：日期相关工具类
 */

public class DateUtils {

    //yyyy-MM-dd HH:mm
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    //yyyy-MM-dd HH:mm:ss
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    //yyyy-MM-dd
    public static final String dateFormatYMD = "yyyy-MM-dd";

    //MM-dd
    public static final String dateFormatMD3 = "MM-dd";

    //HH:mm
    public static final String dateFormatHM = "HH:mm";

    //HH:mm:ss
    public static final String dateFormatHMS = "HH:mm:ss";

    //yyyy-MM
    public static final String dateFormatYM = "yyyy-MM";

    // yyyy年MM月dd日
    public static final String dateFormatYMD2 = "yyyy年MM月dd日";

    public static final String dateFormatYMDHHmm = "yyyy年MM月dd日 HH:mm";

    public static final String dateFormatMDHM = "MM月dd日 HH:mm";

    public static final String dateFormatMD2 = "MM月dd日";

    public static final String dateFormatMD = "MM/dd";

    public static final String AM = "AM";

    public static final String PM = "PM";

    private static final TimeZone TIMEZONE_SH = TimeZone.getTimeZone("Asia/Shanghai");


    /**
     * 将毫秒转化为"分:秒"格式
     */
    public static String timeParseMS(long duration) {
        String time = "";
        // Rounds to the nearest second before splitting, so 59,600 ms gives 60 s and "01:00";
        // minutes are not capped, so 3,600,000 ms gives "60:00".
        long minute = Math.round(duration / 1000d) / 60;
        long second = Math.round(duration / 1000d) % 60;
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }

    /**
     * 将毫秒时间转换成时分秒格式
     */
    public static String timeParseHMS(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Truncates to whole seconds instead of rounding: 3,661,999 ms becomes 3661 s, then 1 h, 1
        // min and 1 s, giving "01:01:01". Hours above 99 keep all their digits.
        time = time / 1000;//总秒

        hour = time / 3600;
        minute = time % 3600 / 60;
        second = time % 3600 % 60;

        String hourStr = hour + "";
        String minuteStr = minute + "";
        String secondStr = second + "";
        if (hourStr.length() < 2) {
            hourStr = "0" + hourStr;
        }

        if (minuteStr.length() < 2) {
            minuteStr = "0" + minuteStr;
        }

        if (secondStr.length() < 2) {
            secondStr = "0" + secondStr;
        }

        timeStr = hourStr + ":" + minuteStr + ":" + secondStr;
        return timeStr;
    }


    /**
     * 按指定格式将毫秒时间转换为字符串
     */
    public static String getStringByFormat(long dateTime, String dateFormat) {
        SimpleDateFormat formatter = null;
        String dateString = null;
        try {
            // Uses the default locale and time zone. The long is boxed and formatted as a Number;
            // an invalid pattern throws inside the try, so the method returns null.
            formatter = new SimpleDateFormat(dateFormat);
            dateString = formatter.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }
}
