/*
 * Converts between epoch seconds and Joda DateTime values, and parses the date strings the code
 * recognises into values at fixed UTC offsets. fromEpochSeconds and now build instants through
 * getDateTime(long, int). The pattern-based getDateTime reads wall-clock text as UTC+0, and
 * parseString picks between these two paths. today and truncatedDateTime clear the fields below a
 * chosen unit, and getGapCount compares two values by calendar day. Shared mutable state is the
 * static seconds offset subtracted in now and the process-wide Joda default zone that
 * setDefaultTimeZoneToUTC8 replaces.
 */
package com.ctrip.ibu.localization.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class SharkDateTimeUtil {

    /**
     * Robust patch hook: every method here except getServerTimeDiff and the single-argument
     * getDateTime first calls PatchProxy.proxy. When the result is marked supported, the method
     * returns the patched value instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed offsets of 0 and +8 hours carry no daylight-saving rules, so field values do not
     * depend on the device zone.
     */
    private static final DateTimeZone TimeZoneUTC0 = DateTimeZone.forOffsetHours(0);
    private static final DateTimeZone TimeZoneUTC8 = DateTimeZone.forOffsetHours(8);
    /**
     * Seconds subtracted from the adjusted clock value in now().
     */
    private static long serverTimeDiff = 0L;

    //Server DB Timestamp, use seconds rather than millis.
    public static DateTime fromEpochSeconds(long epochSeconds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(epochSeconds)}, null, changeQuickRedirect, true, 7967, new Class[]{long.class}, DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        // Offset 0, so the fields read as UTC; for example, 86400 gives hour 0 exactly one day
        // after the epoch.
        return getDateTime(epochSeconds, 0);
    }

    public static long toEpochSeconds(DateTime dateTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dateTime}, null, changeQuickRedirect, true, 7966, new Class[]{DateTime.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Integer division drops the millisecond part toward zero: 1999 ms gives 1 and -1500 ms
        // gives -1. A null argument gives 0 rather than an exception.
        return null == dateTime ? 0 : dateTime.getMillis() / 1000L;
    }

    public static DateTime getDateTime(long v, int hours) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(v), new Integer(hours)}, null, changeQuickRedirect, true, 7968, new Class[]{Long.TYPE, Integer.TYPE}, DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        // The offset changes only the field values, not the instant, so getDateTime(0, 8) reads
        // hour 8 of the epoch day. Joda's forOffsetHours throws IllegalArgumentException for
        // offsets outside -23 to 23.
        return new DateTime(v * 1000L, DateTimeZone.forOffsetHours(hours));
    }

    // Packs the fields from the year down to calendarField into one decimal number, e.g. yyyyMMdd for Calendar.DATE.
    private static long getDateTimeNumber(DateTime dateTime, int calendarField) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dateTime, new Integer(calendarField)}, null, changeQuickRedirect, true, 7965, new Class[]{DateTime.class, Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // The cases have no break, so entering at the given field adds every field above it, each
        // shifted two more decimal places left (three after milliseconds). For Calendar.DATE with
        // day 5, month 3 and year Y, the sum is 5 + 300 + Y×10000. Calendar.HOUR reads the 0–23
        // hour of day, and an unlisted field leaves the result 0.
        long dateTimeNumber = 0L;
        long COEFFICIENT = 1;
        switch (calendarField) {
            case Calendar.MILLISECOND:
                dateTimeNumber += COEFFICIENT * dateTime.getMillisOfSecond();
                COEFFICIENT *= 1000L;
            case Calendar.SECOND:
                dateTimeNumber += COEFFICIENT * dateTime.getSecondOfMinute();
                COEFFICIENT *= 100L;
            case Calendar.MINUTE:
                dateTimeNumber += COEFFICIENT * dateTime.getMinuteOfHour();
                COEFFICIENT *= 100L;
            case Calendar.HOUR:
                dateTimeNumber += COEFFICIENT * dateTime.getHourOfDay();
                COEFFICIENT *= 100L;
            case Calendar.DATE:
                dateTimeNumber += COEFFICIENT * dateTime.getDayOfMonth();
                COEFFICIENT *= 100L;
            case Calendar.MONTH:
                dateTimeNumber += COEFFICIENT * dateTime.getMonthOfYear();
                COEFFICIENT *= 100L;
            case Calendar.YEAR:
                dateTimeNumber += COEFFICIENT * dateTime.getYear();
                break;
        }
        return dateTimeNumber;
    }

    public static int getGapCount(DateTime startDate, DateTime endDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startDate, endDate}, null, changeQuickRedirect, true, 7970, new Class[]{DateTime.class, DateTime.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Both dates are moved to midnight so the time of day can't change the count. Joda's
        // property difference subtracts endDate from startDate, so a start three days before the
        // end gives -3. A null for either argument gives 0.
        if (null == startDate || endDate == null) {
            return 0;
        }
        startDate = startDate.withTime(0, 0, 0, 0);
        endDate = endDate.withTime(0, 0, 0, 0);
        return startDate.dayOfMonth().getDifference(endDate);
    }

    private static long getServerTimeDiff() {
        return serverTimeDiff;
    }

    public static DateTime now() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7971, new Class[0], DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        //Gmt+0 for server side timestamp
        long now = DateTime.now(TimeZoneUTC0).plusHours(8).getMillis() / 1000L;
        return getDateTime(now - getServerTimeDiff(), 0);

    }

    public static void setDefaultTimeZoneToUTC8() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Changes Joda's default zone for the whole process. This affects calls that rely on the
        // default, such as the single-argument getDateTime, but not the methods here that pass an
        // explicit zone.
        DateTimeZone.setDefault(TimeZoneUTC8);
    }

    public static DateTime today() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7972, new Class[0], DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        // Midnight of the day shown by now(), still at offset 0, so its fields give the start of
        // the UTC+8 calendar day.
        return now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public static DateTime truncatedDateTime(DateTime dateTime, int calendarField) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dateTime, new Integer(calendarField)}, null, changeQuickRedirect, true, 7964, new Class[]{DateTime.class, Integer.TYPE}, DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        // Unlike getDateTimeNumber, each case clears only the fields below its own: Calendar.HOUR
        // keeps the hour of day and zeroes minutes and below. Any other field returns the input
        // unchanged.
        switch (calendarField) {
            case Calendar.YEAR:
                dateTime = dateTime.withMonthOfYear(1).withDayOfMonth(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;

            case Calendar.MONTH:
                dateTime = dateTime.withDayOfMonth(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;

            case Calendar.DATE:
                dateTime = dateTime.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;

            case Calendar.HOUR:
                dateTime = dateTime.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;

            case Calendar.MINUTE:
                dateTime = dateTime.withSecondOfMinute(0).withMillisOfSecond(0);

                break;

            case Calendar.SECOND:
                dateTime = dateTime.withMillisOfSecond(0);
                break;
        }
        return dateTime;
    }

    @Nullable
    public static DateTime parseString(String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 7973, new Class[]{String.class}, DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        // The first form wraps epoch milliseconds with a ±HHMM suffix. For "/Date(123000+0800)/",
        // group 1 is 123000, cut to 123 s, and group 2 is +08, giving hour 8 at offset 0. The
        // greedy group 1 backtracks so the last four digits before ")" form the suffix. The
        // minutes in group 3 are matched but not used.
        Pattern p = Pattern.compile("/Date\\((.*)([\\+-]\\d{2})(\\d{2})\\)/");
        Matcher m = p.matcher(time);

        if (m.find()) {
            // A non-numeric group 1 makes Long.parseLong throw NumberFormatException instead of
            // returning null.
            final long timestamp = Long.parseLong(m.group(1)) / 1000L;
            String timezone = m.group(2);
            timezone = timezone.replaceFirst("\\+", "");
            final int timezoneHours = Integer.parseInt(timezone);
            return SharkDateTimeUtil.fromEpochSeconds(timestamp).plusHours(timezoneHours);
        } else if (time.matches("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
            return getDateTime(time, "MM/dd/yyyy HH:mm:ss");
        } else if (time.matches("^\\d{1,2}/\\d{1,2}/\\d{4}$")) {
            return getDateTime(time, "MM/dd/yyyy");
        } else if (time.matches("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
            return getDateTime(time, "yyyy/MM/dd HH:mm:ss");
        } else if (time.matches("^\\d{4}/\\d{1,2}/\\d{1,2}$")) {
            return getDateTime(time, "yyyy/MM/dd");
        } else if (time.matches("^\\d{4}-\\d{1,2}-\\d{1,2}$")) {
            return getDateTime(time, "yyyy-MM-dd");
        } else if (time.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}$")) {
            return getDateTime(time, "yyyy-MM-dd HH:mm");
        } else if (time.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
            return getDateTime(time, "yyyy-MM-dd HH:mm:ss");
        }

        return null;
    }

    @Deprecated
    public static DateTime getDateTime(String time) {
        // Parses ISO-8601 text with Joda's default parser, so the zone comes from the text or from
        // the Joda default set by setDefaultTimeZoneToUTC8.
        return DateTime.parse(time);
    }

    @Nullable
    public static DateTime getDateTime(String value, String pattern) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, pattern}, null, changeQuickRedirect, true, 7969, new Class[]{String.class, String.class}, DateTime.class);
        if (result.isSupported) {
            return (DateTime) result.result;
        }
        // Null or empty text gives null. Other text that doesn't fit the pattern makes
        // DateTime.parse throw IllegalArgumentException.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        DateTimeFormatter formatter = new DateTimeFormatterBuilder().appendPattern(pattern).toFormatter();
        // Fields are read as offset-0 wall-clock time, so "yyyy-MM-dd" text yields midnight UTC of
        // that day whatever the device zone.
        formatter = formatter.withZone(TimeZoneUTC0);

        DateTime ret = DateTime.parse(value, formatter);
        return ret;
    }
}
