package ctrip.android.common;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/** App-wide values of the corporate app, set during start-up and read by the screens. */
public class CorpConfig {

    public static Application appContext;

    /** Start time of the process, for launch-time measures. */
    public static long APP_BIRTH_TIME;

    public static String SYSTEM_LANGUAGE = "chs";
    public static String LOCALSTORAGE_MOVE_TOKEN;
    public static String LOG_SESSION;

    public static String GLOBAL_DEVICE_NO = "";
    public static String GLOBAL_DEVICE_NO_TYPE = "";
    public static String PUSH_TOKEN = "";

    public static int statusBarHeight;
    public static boolean isDebuggable;
    public static boolean isFirstInstalled;
    public static boolean isNewVersion;
    public static boolean showGuidePage;

    /** Web resource package version, and whether it came from the bundled file. */
    public static String appVersion;
    public static boolean localVersionUsed;

    /** The home URL saved by an earlier run (PREF_DNS). */
    public static String cachedDNS;

    public static String webViewVersion;
    public static String WEBRESOURCE_FILE_PATH;
    public static String CACHE_FOLDER;

    /** Site keys of the entry pages (resolved through the site config). */
    public static String ENTRANCE_H5LOGIN = "login";
    public static String ENTRANCE_REGISTER = "register";
    public static String ENTRANCE_PASS_MODIFY = "modifyPassword";
    public static String ENTRANCE_POLICY = "policy";

    /** Sites whose pages draw under the status bar. */
    public static Set<String> supportImmersiveUrl = new HashSet<>();
}
