package ctrip.android.common;

import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * Login state of the web session. The session is signed in when the home site's cookies carry a
 * non-empty "token"; the home site is the saved home URL (CorpConfig.cachedDNS).
 */
public class LoginConfig {

    /** A page to open once the user has signed in. */
    public static boolean needJumpLoadingUrlAfterLogin;
    public static String loadingUrl;

    public static boolean isLogined() {
        return !TextUtils.isEmpty(getToken());
    }

    /** The "token" cookie of the home site, or "" when signed out. */
    public static String getToken() {
        String home = CorpConfig.cachedDNS;
        if (TextUtils.isEmpty(home)) {
            return "";
        }
        String cookies;
        try {
            cookies = CookieManager.getInstance().getCookie(home);
        } catch (Exception e) {
            return "";
        }
        if (TextUtils.isEmpty(cookies)) {
            return "";
        }
        for (String item : cookies.split(";")) {
            String[] kv = item.split("=", 2);
            if (kv.length == 2 && "token".equals(kv[0].trim()) && kv[1].trim().length() > 0) {
                return kv[1].trim();
            }
        }
        return "";
    }
}
