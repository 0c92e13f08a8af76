package ctrip.android.pay.business.utils;

public class IDCardUtil {
    /**
     * Groups an ID card number as typed: 6-8-4 ("110101 19900101 123X"). After a deletion
     * (isDelete) a trailing separator is dropped.
     */
    public static String formatIDCardInput(CharSequence input, boolean isDelete) {
        String raw = input == null ? "" : input.toString().replace(" ", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i == 6 || i == 14) {
                out.append(' ');
            }
            out.append(raw.charAt(i));
        }
        if (!isDelete && (raw.length() == 6 || raw.length() == 14)) {
            out.append(' ');
        }
        return out.toString();
    }
}
