package com.ixrovel.ddtc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date texts, on top of utilsdk's DateUtil. The server's times read
 * "yyyy-MM-dd HH:mm", sometimes with seconds.
 */
public class DateUtil extends com.ixrovel.utilsdk.DateUtil {

    static final String DATE = "yyyy-MM-dd";
    static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    static final String DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd" of today. */
    public static String getCurrentDate() {
        return format(DATE, new Date());
    }

    /** "yyyy-MM-dd HH:mm" of now. */
    public static String getCurrentDateTime() {
        return format(DATE_TIME, new Date());
    }

    /** "yyyyMMdd" of today. */
    public static String getSimpleDateString() {
        return format("yyyyMMdd", new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" of the date. */
    public static String getDateStringByDate(Date date) {
        return format(DATE_TIME_SECONDS, date);
    }

    /** Parses a server time with or without seconds, or a bare date; null when it is none. */
    public static Date getDateByString(String str) {
        if (str == null) {
            return null;
        }
        for (String pattern : new String[]{DATE_TIME_SECONDS, DATE_TIME, DATE}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** Whether the first date is later than the second. */
    public static boolean compareDate(Date first, Date second) {
        return first != null && second != null && first.after(second);
    }

    /** Whether the first time is later than the second. */
    public static boolean compareDate(String first, String second) {
        return compareDate(getDateByString(first), getDateByString(second));
    }

    /** As compareDate, for a reward time and a rent's end time. */
    public static boolean compareIncomeDate(String rewardTime, String endTime) {
        return compareDate(rewardTime, endTime);
    }

    /** Whole days from the first date ("yyyy-MM-dd") to the second. */
    public static int getDateDifferent(String from, String to) {
        Date fromDate = getDateByString(from);
        Date toDate = getDateByString(to);
        return (int) Math.round((toDate.getTime() - fromDate.getTime()) / (24 * 3600 * 1000.0));
    }

    /** The date part of "yyyy-MM-dd HH:mm". */
    public static String splitDateDate(String dateTime) {
        return dateTime.trim().split(" ")[0];
    }

    /** "MM月dd日 HH:mm" of a server time; the text itself when it does not parse. */
    public static String proceedStr(String dateTime) {
        Date date = getDateByString(dateTime);
        return date == null ? dateTime : format("MM月dd日 HH:mm", date);
    }

    /** "yyyy年MM月dd日" of a server time; the text itself when it does not parse. */
    public static String format2ChinaDate(String dateTime) {
        Date date = getDateByString(dateTime);
        return date == null ? dateTime : format("yyyy年MM月dd日", date);
    }

    /** "yyyy-MM-dd" of a coupon's expiry time. */
    public static String getCouponExpDate(String dateTime) {
        return format(DATE, getDateByString(dateTime));
    }

    /** The start of the coupon query: the first day of the service. */
    public static String getCouponStartTime() {
        return "2015-01-01 00:00:00";
    }

    /** The span from the earlier to the later date, as "d天h小时m分" without leading zeros. */
    public static String getDatePoor(Date later, Date earlier) {
        long minutes = Math.max(0, later.getTime() - earlier.getTime()) / 60000;
        long day = minutes / (24 * 60);
        long hour = minutes / 60 % 24;
        long min = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        return sb.append(min).append("分").toString();
    }

    /** The time used so far, from the begin to now. */
    public static String getDatePoorCustom(Date now, Date begin) {
        return getDatePoor(now, begin);
    }

    /** The time left, from now to the end. */
    public static String getDatePoorNormal(Date end, Date now) {
        return getDatePoor(end, now);
    }

    /** The time past the end. */
    public static String getDatePoorOverTime(Date now, Date end) {
        return getDatePoor(now, end);
    }
}
