/*
 * Gathers app-wide helpers: the device id and its type, strings built from the build flavor for
 * channel, scheme and user agent, a foreground check, a return to the home screen, and cache
 * sizes. getDeviceNO and getDeviceInfo share one fallback UUID kept under "corp_device_uuid", and
 * getDeviceNOType repeats the same ANDROID_ID test to name which of the two is used. All three
 * cache-size methods add up file lengths through the recursive dirSize and divide by 1024.
 */
package com.ctrip.ct.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.BuildConfig;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.model.event.SwitchHomeTabEvent;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    /**
     * True only for a non-null context whose application flags carry FLAG_DEBUGGABLE, the
     * manifest's debuggable bit.
     */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The device number: ANDROID_ID, or a UUID kept in preferences when there is none; "" while blocked. */
    public static String getDeviceNO(Context context) {
        // The block is checked before any id is read, so nothing is read while it is set, and
        // callers get "" rather than null.
        if (DeviceUtils.needBlock || context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The saved UUID is read before a new one is made, so the same id survives restarts; a
            // new one is made and stored only once, until the preferences are cleared.
            id = SharedPrefUtils.getString("corp_device_uuid", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharedPrefUtils.putString("corp_device_uuid", id);
            }
        }
        return id;
    }

    /** What getDeviceNO is: "androidId" or "uuid". */
    public static String getDeviceNOType() {
        Context context = CorpContextHolder.getContext();
        // A null holder context counts as having no ANDROID_ID, which gives "uuid".
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "uuid" : "androidId";
    }

    public static String getChannelName() {
        return BuildConfig.FLAVOR;
    }

    public static String getSchemeName() {
        // Example: a flavor "abc" gives the scheme "corpabc".
        return "corp" + BuildConfig.FLAVOR;
    }

    /** The app's part of user agents: CorpTravel_<flavor>_<version>_<language>. */
    public static String getCommonUA() {
        // Example: flavor "abc", version "9.1.0" and language "en" give "CorpTravel_abc_9.1.0_en".
        return "CorpTravel_" + BuildConfig.FLAVOR + "_" + BuildConfig.VERSION_NAME + "_" + Config.CURRENT_LANGUAGE;
    }

    public static String getUserAgent(WebSettings settings) {
        String ua = settings == null ? null : settings.getUserAgentString();
        // The web view's own string comes first, then one space, then the common part; with null
        // settings or an empty string only the common part is returned.
        return (TextUtils.isEmpty(ua) ? "" : ua + " ") + getCommonUA();
    }

    public static JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        // device_no follows getDeviceNO's rules, so it is "" while DeviceUtils.needBlock is set.
        info.put("device_no", getDeviceNO(CorpContextHolder.getContext()));
        info.put("app_version", BuildConfig.VERSION_NAME);
        return info;
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, and the first match
            // decides; the app's other named processes are not considered.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** A hybrid (offline package) page is named by a path of the hybrid module, not a URL. */
    public static boolean isHybridUrl(String site) {
        // Both "/hybrid/x" and "hybrid/x" count; null or "" gives false.
        return !TextUtils.isEmpty(site) && (site.startsWith("/hybrid/") || site.startsWith("hybrid/"));
    }

    public static boolean isSupportImmersive(Activity activity) {
        // instanceof is false for null, so a null activity gives false.
        return activity instanceof BaseCorpActivity && ((BaseCorpActivity) activity).isSupportImmersive();
    }

    /** Back to the home screen on the given tab: closes what is above it, or opens it when it isn't there. */
    public static void gotoHome(int tabIndex) {
        CorpActivityNavigator navigator = CorpActivityNavigator.getInstance();
        Activity home = navigator.getHomeActivity();
        if (home == null) {
            // The home screen is opened through the router; the tab event below is still posted
            // afterwards.
            ARouter.getInstance().build("/Business/HomeActivity").navigation();
        } else {
            Activity top = navigator.currentActivity();
            // Each screen above home is popped and finished one at a time, then the top is read
            // again; the loop depends on popActivityFromStack changing what currentActivity
            // returns, and stops at home or at an empty stack (null).
            while (top != null && top != home) {
                navigator.popActivityFromStack(top);
                top.finish();
                top = navigator.currentActivity();
            }
        }
        // A negative index keeps whatever tab is showing; the event reaches only subscribers
        // registered when it is posted.
        if (tabIndex >= 0) {
            EventBus.getDefault().post(new SwitchHomeTabEvent(tabIndex));
        }
    }

    /** The cache sizes are in kilobytes, the unit app_cache_size/appCacheSize convert from. */
    public static double getH5CacheSize() {
        Context context = CorpContextHolder.getContext();
        // Example: 2,097,152 bytes under app_webview plus 1,048,576 bytes in the cache directory
        // give 3072.0. The whole cache directory is counted, so picasso-cache is also included in
        // getImageCaheSize.
        return (dirSize(new File(context.getDataDir(), "app_webview")) + dirSize(context.getCacheDir())) / 1024.0;
    }

    public static double getFileCacheSize() {
        Context context = CorpContextHolder.getContext();
        // Missing CTCache or WebResource directories add 0.
        return (dirSize(new File(context.getFilesDir(), "CTCache")) + dirSize(new File(context.getFilesDir(), "WebResource"))) / 1024.0;
    }

    public static double getImageCaheSize() {
        Context context = CorpContextHolder.getContext();
        return dirSize(new File(context.getCacheDir(), "picasso-cache")) / 1024.0;
    }

    /**
     * Sums file lengths down the tree: a file gives its length, while a null or missing path, or a
     * directory whose listFiles returns null, gives 0.
     */
    static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }
}
