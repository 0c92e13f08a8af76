/*
 * Gathers screen metrics, memory use, hardware ids, telephony details, root signs, the user agent
 * and the app version, each reading the app context on every call. When no context is available,
 * most methods return "", 0, false or an empty list instead of failing. The version set through
 * setCtripAppVersionName is held in a static field and takes precedence over the package's own
 * versionName.
 */
package ctrip.foundation.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ctrip.foundation.FoundationContextHolder;

/** Device facts read through the Android APIs of the app context. */
public class DeviceUtil {

    /**
     * Null until setCtripAppVersionName runs; read only by getAppVersion.
     */
    private static String ctripAppVersionName;

    /**
     * Prefers the holder's context and falls back to its Application, so only when both are null
     * do callers see null.
     */
    private static Context context() {
        Context ctx = FoundationContextHolder.getContext();
        return ctx != null ? ctx : FoundationContextHolder.getApplication();
    }

    private static DisplayMetrics metrics() {
        Context ctx = context();
        // Without any context, the system resources still supply device display metrics, so the
        // screen-size helpers always return numbers.
        return ctx != null ? ctx.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel (at least 1 px for a positive value). */
    public static int getPixelFromDip(float dip) {
        return getPixelFromDip(metrics(), dip);
    }

    /**
     * Rounds half away from zero before the int cast: density 2.75 and dip 1 give 3.25, then 3;
     * dip -1.2 at density 1 gives -1.7, then -1. A tiny positive size such as 0.1 dip at density 1
     * gives 0.6, then 0, and is raised to 1 so it does not vanish.
     */
    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        float px = dip * metrics.density;
        int result = (int) (px + (px >= 0 ? 0.5f : -0.5f));
        if (result == 0 && dip > 0) {
            return 1;
        }
        return result;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform has no such dimension, which leads to a height
        // of 0.
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? ctx.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Total RAM in bytes. */
    public static long getTotalMemorySize() {
        Context ctx = context();
        if (ctx == null) {
            return 0L;
        }
        // The service lookup can return null; in that case, as with a missing context, the method
        // reports 0 bytes.
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getUsedJavaHeapMem() {
        Runtime runtime = Runtime.getRuntime();
        // Bytes currently allocated on the Java heap, meaning the heap's present size minus its
        // free part, not the maximum heap size.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getUsedNativeHeapMem() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** A large-screen configuration (layout size large or xlarge). */
    public static boolean isTablet() {
        Context ctx = context();
        if (ctx == null) {
            return false;
        }
        // The mask keeps only the size bits of screenLayout; the large and xlarge values compare
        // higher than small and normal.
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static TelephonyManager telephony() {
        Context ctx = context();
        // Checking the permission first returns null instead of reaching APIs that need it.
        if (ctx == null || ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device id, or "" without the phone-state permission (or on systems that refuse it). */
    @SuppressWarnings("deprecation")
    public static String getTelePhoneIMEI() {
        // The catch turns any exception from the telephony call, such as a security refusal, into
        // "".
        try {
            TelephonyManager tm = telephony();
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTelePhoneIMSI() {
        try {
            TelephonyManager tm = telephony();
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** SIM operator, country and state, or "" when there is no telephony. */
    public static String getSimInfo() {
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // Joins operator code, country ISO and the integer SIM state with "|"; this path reads the
        // telephony service without the permission check used by telephony().
        return tm.getSimOperator() + "|" + tm.getSimCountryIso() + "|" + tm.getSimState();
    }

    /** The wlan0 hardware address as "aa:bb:..", or "" when the system does not give it. */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is considered; any exception while listing interfaces
            // ends in "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // With %02x a byte is printed as its unsigned value, so -86 becomes "aa" and
                    // 10 becomes "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The MAC address without separators, as used inside device ids. */
    public static String getMacAddressForDeviceId() {
        // For example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; an unavailable address stays "".
        return getMacAddress().replace(":", "");
    }

    public static String getAndroidID() {
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting is mapped to "" so callers can concatenate without checks.
        return id == null ? "" : id;
    }

    public static List<Sensor> getSensorList() {
        Context ctx = context();
        SensorManager sm = ctx == null ? null : (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // A fresh empty list stands in when there is no context or sensor service.
        return sm == null ? new ArrayList<Sensor>() : sm.getSensorList(Sensor.TYPE_ALL);
    }

    /** True when a su binary is found or the build carries test keys. */
    public static boolean isRoot() {
        String tags = Build.TAGS;
        // Checked before the file probes, so a test-keys build returns true without touching the
        // file system.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getUserAgent() {
        Context ctx = context();
        try {
            if (ctx != null) {
                // WebView may be missing or fail to load, so any Throwable falls through to the
                // JVM's http.agent property.
                return WebSettings.getDefaultUserAgent(ctx);
            }
        } catch (Throwable ignored) {
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static void setCtripAppVersionName(String versionName) {
        ctripAppVersionName = versionName;
    }

    /** The app version set at start, else the package's versionName. */
    public static String getAppVersion() {
        // A non-empty value set at start is returned without asking the package manager.
        if (!StringUtil.emptyOrNull(ctripAppVersionName)) {
            return ctripAppVersionName;
        }
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isApkDebugable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // True only when the application's flags include FLAG_DEBUGGABLE.
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
