package com.ctrip.ubt.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A new SimpleDateFormat is made per call because the class is not thread-safe. The time is in the
 * default time zone, to the millisecond.
 */
public class ClockUtil {
    public static String getCurrentClock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
