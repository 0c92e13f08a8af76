/*
 * Static pass-throughs that give the comm code one place for logging, environment checks and
 * monitor metrics. isLogOpen is the negation of isProductEnv, so it reports logging as open in
 * every non-production environment.
 */
package ctrip.business.comm;

import java.util.Map;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

public class CommLogUtil {
    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static boolean isProductEnv() {
        return Env.isProductEnv();
    }

    public static boolean isLogOpen() {
        return !Env.isProductEnv();
    }

    public static void logMonitor(String key, float value, Map<String, String> tags) {
        UBTLogPrivateUtil.logMonitor(key, value, tags);
    }
}
