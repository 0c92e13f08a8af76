package ctrip.foundation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date texts of the business screens (Chinese day names, fixed-date holidays). */
public class DateUtil {

    /** Format code 6: "yyyyMMdd". */
    public static final int SIMPLEFORMATTYPE6 = 6;

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] FIVE_DAY_NAMES = {"前天", "昨天", "今天", "明天", "后天"};

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(getCurrentCalendar().getTime());
    }

    /** Now as "yyyyMMddHHmmss". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(getCurrentCalendar().getTime());
    }

    public static String getCalendarStrBySimpleDateFormat(Calendar calendar, int formatType) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern(formatType), Locale.US).format(calendar.getTime());
    }

    private static String pattern(int formatType) {
        if (formatType == SIMPLEFORMATTYPE6) {
            return "yyyyMMdd";
        }
        throw new IllegalArgumentException("unknown date format " + formatType);
    }

    /** Whole days from today to a "yyyyMMdd" date, or null when the text is not such a date. */
    private static Integer daysFromToday(String dateStr) {
        if (StringUtil.emptyOrNull(dateStr) || dateStr.length() < 8) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(format.parse(dateStr.substring(0, 8)));
        } catch (ParseException e) {
            return null;
        }
        Calendar today = getCurrentCalendar();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        long diff = day.getTimeInMillis() - start.getTimeInMillis();
        return (int) Math.round(diff / (24.0 * 3600 * 1000));
    }

    /** "今天", "明天" or "后天" for a "yyyyMMdd" date that is today to two days on, else "". */
    public static String getDateStrCompareToDay(String dateStr) {
        Integer days = daysFromToday(dateStr);
        if (days == null || days < 0 || days > 2) {
            return "";
        }
        return FIVE_DAY_NAMES[days + 2];
    }

    /** Like getDateStrCompareToDay over five days: "前天" and "昨天" too. */
    public static String getFiveDateStrCompareToDay(String dateStr) {
        Integer days = daysFromToday(dateStr);
        if (days == null || days < -2 || days > 2) {
            return "";
        }
        return FIVE_DAY_NAMES[days + 2];
    }

    /** The fixed-date holiday on a "yyyyMMdd" date, or "". */
    public static String getHolidayString(String dateStr) {
        if (StringUtil.emptyOrNull(dateStr) || dateStr.length() < 8) {
            return "";
        }
        switch (dateStr.substring(4, 8)) {
            case "0101":
                return "元旦";
            case "0214":
                return "情人节";
            case "0501":
                return "劳动节";
            case "0601":
                return "儿童节";
            case "1001":
                return "国庆节";
            case "1225":
                return "圣诞节";
            default:
                return "";
        }
    }

    /** "周一" .. "周日". */
    public static String getShowWeekByCalendar2(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
