/*
 * Masks a phone number for display, keeping its first three and last four characters; null becomes
 * an empty string.
 */
package ctrip.android.pay.business.utils;

public class EditTextUtil {
    /** "13812345678" -> "138****5678"; shorter numbers are returned as they are. */
    public static String showStarForPhoneNO(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
