/*
 * Static helpers that report facts about the running app and device: permission state, process
 * name, a coarse last-known location, stack-trace text, and the OS name and version. Most methods
 * first offer the call to the Robust patch hook in changeQuickRedirect and return the patch's
 * result when it handles the call. Location lookups go through the privacy-gated wrappers in
 * SystemUtil$_boostWeave rather than calling LocationManager directly. Several methods catch
 * failures and return an empty string instead of throwing.
 */
package com.ctrip.ubt.mobile.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtil {
    /**
     * Patch hook passed to the PatchProxy.proxy calls in this class; it is never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolves to "UBTMobileAgent-SystemUtil".
     */
    private static final String LOG_TAG = "UBTMobileAgent-" + SystemUtil.class.getSimpleName();

    private SystemUtil() {
    }

    public static boolean checkHasPermissions(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, null, changeQuickRedirect, true, 9250,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False while DispatcherContext has no context; otherwise true only if the checker reports
        // PERMISSION_GRANTED, so both plain denial and app-op denial count as not granted.
        return (DispatcherContext.getInstance().getContext() != null)
                && (PermissionChecker.checkSelfPermission(DispatcherContext.getInstance().getContext(), permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static String getCurrentProcessName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9251, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Application.getProcessName exists from API 28 (Android 9), so no reflection is needed
        // there; older releases fall back to ActivityThread.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return getCurrentProcessNameByActivityThread();
    }

    private static String getCurrentProcessNameByActivityThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9252, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String processName = "";
        try {
            // Loads the hidden ActivityThread class without running its static initializer, and
            // picks currentProcessName from API 18 (JELLY_BEAN_MR2) on and currentPackageName
            // below it.
            @SuppressLint("PrivateApi")
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? "currentProcessName" : "currentPackageName");
            // The method is not public API, so access is forced; invoking it with a null receiver
            // relies on the method being static.
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            // Any non-String result, including null, leaves the empty default; any Throwable from
            // the lookup or the call is swallowed, so callers get "" rather than an exception.
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            //ignore
        }
        return processName;
    }

    public static Location getGPSLocation(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9248,
                new Class[]{Context.class}, Location.class);
        if (result.isSupported) {
            return (Location) result.result;
        }
        // The context is dereferenced without a check, so it must be non-null.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // No-cost and coarse criteria keep the request loose; because enabledOnly is true, only
        // currently enabled providers are considered, and null is returned when none fits.
        criteria.setCostAllowed(false);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 设置粗略精度
        String provider = SystemUtil$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_location_LocationManagerHook_getBestProvider(locationManager, criteria, true); // 获取最佳定位提供者
        Location location = null;
        // A null provider skips the lookup, leaving the location null.
        if (provider != null) {
            location = SystemUtil$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_location_LocationManagerHook_getLastKnownLocation(locationManager, provider); // 获取最后已知位置
        }
        // Null when no provider matched, when the privacy check denied the lookup, or when no
        // location was cached.
        return location;
    }

    @SuppressWarnings("unused")
    @Deprecated
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            if(mActivityManager!=null){
                List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = SystemUtil$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_app_ActivityManagerHook_getRunningAppProcesses(mActivityManager);
                if(appProcessInfoList==null) return "";
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "getProcessName", e);
        }
        return "";
    }

    public static String getStackTrace(Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 9249,
                new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String mStack = "";
        // A null throwable raises a NullPointerException inside the try; the catch turns it into a
        // log line and an empty string.
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer, true);
            // printStackTrace writes the full trace, including any cause chain, into the
            // StringWriter, and toString then returns it as one string.
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();
            mStack = writer.toString();
        } catch (Throwable t) {
            LogCatUtil.e(LOG_TAG, "getCUPJiffies Exception: " + t.getMessage());
        }
        return mStack;
    }

    public static String getSystemName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9247, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Build.VERSION.SDK is the API level as a string, so API 30 gives "android30".
        String systemName = "android" + Build.VERSION.SDK;
        return systemName;
    }

    public static String getSystemVersion() {
        // Unlike the other methods, this one has no patch hook; it returns the user-visible
        // release string, for example "11".
        return Build.VERSION.RELEASE;
    }
}
