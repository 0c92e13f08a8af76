/*
 * Formats a country calling code and a phone number into one display string.
 * showCountryCodeAndPhone picks the layout from the code, and every branch passes the number
 * through showCountryPhoneNO, which returns the number unchanged or an empty string.
 */
package ctrip.android.pay.view.fingeridentify;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.StringUtil;

public class PayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 展示国家码和手机号
     */
    public static String showCountryCodeAndPhone(String countryCode, String countryPhone) {
        // If changeQuickRedirect supplies a replacement, PatchProxy reports it as supported and
        // its result is returned instead of running the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{countryCode, countryPhone}, null, changeQuickRedirect, true, 32998, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(countryCode)) {
            return showCountryPhoneNO(countryPhone);
        }else {
            // Code 86, with or without the plus, is left out and only the number is shown.
            if (TextUtils.equals("86", countryCode) || TextUtils.equals("+86", countryCode)) {
                return showCountryPhoneNO(countryPhone);
            }else {
                StringBuilder builder = new StringBuilder();
                // Any other code gets a leading plus if it has none, then two spaces before the
                // number. For example, "852" and "12345678" give "+852  12345678".
                if (!countryCode.contains("+")) {
                    builder.append("+");
                }
                builder.append(countryCode);
                builder.append("  ");
                builder.append(showCountryPhoneNO(countryPhone));
                return builder.toString();
            }
        }
    }

    public static String showCountryPhoneNO(String countryPhone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{countryPhone}, null, changeQuickRedirect, true, 32999, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // When StringUtil.emptyOrNull flags the number, an empty string is returned instead, so
        // callers never get null from here.
        if (!StringUtil.emptyOrNull(countryPhone)) {
            return countryPhone;
        }
        return "";
    }
}
