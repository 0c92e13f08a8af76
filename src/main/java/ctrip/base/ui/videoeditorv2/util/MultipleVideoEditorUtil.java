/*
 * Formats millisecond durations as clock text for the editor. formatTime rounds to whole seconds
 * and shows mm:ss or hh:mm:ss. formatTimeToSecond shows mm:ss from one minute up and tenths of a
 * second below that.
 */
package ctrip.base.ui.videoeditorv2.util;

public class MultipleVideoEditorUtil {

    public static String formatTime(long timeMs) {
        if (timeMs > 0 && timeMs < Integer.MAX_VALUE) {
            // Rounds to the nearest second: 3725400 ms becomes 3725 s, printed as 01:02:05. Zero,
            // negative values and values at or above Integer.MAX_VALUE print 00:00.
            timeMs = Math.round(timeMs / 1000f);
            long second = timeMs % 60, minute = (timeMs / 60) % 60, hour = timeMs / 3600;
            if (hour > 0) {
                return transNum(hour) + ":" + transNum(minute) + ":" + transNum(second);
            } else {
                return transNum(minute) + ":" + transNum(second);
            }
        } else {
            return "00:00";
        }
    }

    private static String transNum(long num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    public static String formatTimeToSecond(long timeMs) {
        if (timeMs > 0 && timeMs < Integer.MAX_VALUE) {
            long minute = timeMs / (60 * 1000);
            if (minute > 0) {
                // Truncates to whole seconds: 75300 ms gives 01:15, while 4500 ms goes to the
                // other branch and gives 4.5s.
                long second = (timeMs - (minute * (60 * 1000))) / (1000);
                return transNum(minute) + ":" + transNum(second);
            } else {
                return String.format("%.1f", timeMs / 1000f) + "s";
            }
        } else {
            return "0s";
        }
    }

}
