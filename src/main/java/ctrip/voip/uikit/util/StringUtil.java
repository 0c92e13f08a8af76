package ctrip.voip.uikit.util;

import java.util.Locale;

public class StringUtil {

    /** Talk time as mm:ss, or h:mm:ss from one hour on. */
    public static String getTalkTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A sip id for display: all but its first three and last four characters masked. */
    public static String encodeSipId(String sipId) {
        if (sipId == null || sipId.length() <= 7) {
            return sipId;
        }
        StringBuilder sb = new StringBuilder(sipId.substring(0, 3));
        for (int i = 3; i < sipId.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(sipId.substring(sipId.length() - 4)).toString();
    }
}
