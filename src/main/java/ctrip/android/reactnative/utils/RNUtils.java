package ctrip.android.reactnative.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RNUtils {

    /** Now, as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** Lower case without the locale's quirks; null stays "" so callers can chain. */
    public static String toLowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
