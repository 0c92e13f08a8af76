/*
 * Wraps three platform calls behind a privacy check: the running-process list, the best location
 * provider and the last known location. Each wrapper first offers the call to its Robust patch
 * hook. It then asks PrivacyManager about the target class and method, and makes the real call
 * only when the answer is ActionType.listen. On any other answer it returns an empty result: an
 * empty list, an empty string or null. SystemUtil calls these wrappers in place of the platform
 * methods.
 */
package com.ctrip.ubt.mobile.util;

import android.app.ActivityManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.ctrip.infosec.firewall.v2.sdk.PrivacyManager;
import com.ctrip.infosec.firewall.v2.sdk.aop.android.app.ActivityManagerHook;
import com.ctrip.infosec.firewall.v2.sdk.aop.android.location.LocationManagerHook;
import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.List;

public class SystemUtil$_boostWeave {
    private SystemUtil$_boostWeave() {
    }

    /**
     * The name pattern is a negative lookahead: it matches any name that does not start with
     * com/ctrip/infosec/firewall/sdk/.
     */
    @NameRegex("(?!com/ctrip/infosec/firewall/sdk/).*")
    @Proxy("getRunningAppProcesses")
    @TargetClass("android.app.ActivityManager")
    public static List com_ctrip_infosec_firewall_v2_sdk_aop_android_app_ActivityManagerHook_getRunningAppProcesses(ActivityManager activityManager) {
        // A patch registered on ActivityManagerHook.changeQuickRedirect can take this call; when
        // it does, isSupported is true and the patch's result is returned unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], activityManager, ActivityManagerHook.changeQuickRedirect,
                false, 7987, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Only ActionType.listen lets the real query run; any other verdict falls through to a
        // new, empty, mutable list, so a caller looping over the result gets no entries rather
        // than null from this branch.
        if(ActionType.listen.equals(PrivacyManager.getInstance()
                .checkPrivacyV2(FoundationContextHolder.getContext(), "android.app.ActivityManager", "getRunningAppProcesses"))) {
            return activityManager.getRunningAppProcesses();
        }
        return new ArrayList();
    }

    @Proxy("getBestProvider")
    @TargetClass("android.location.LocationManager")
    public static String com_ctrip_infosec_firewall_v2_sdk_aop_android_location_LocationManagerHook_getBestProvider(LocationManager locationManager, Criteria criteria, boolean enabledOnly) {
        // The boolean is handed to the patch hook boxed as a Byte, 1 for true and 0 for false,
        // while the declared parameter types still say boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{criteria, new Byte(enabledOnly ? (byte) 1 : (byte) 0)},
                locationManager, LocationManagerHook.changeQuickRedirect, false, 8010,
                new Class[]{Criteria.class, boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(ActionType.listen.equals(PrivacyManager.getInstance()
                .checkPrivacyV2(FoundationContextHolder.getContext(), "android.location.LocationManager", "getBestProvider"))) {
            return locationManager.getBestProvider(criteria, enabledOnly);
        }
        // A denied check yields an empty string, not null, and that is the provider
        // SystemUtil.getGPSLocation then receives.
        return "";
    }

    @Proxy("getLastKnownLocation")
    @TargetClass("android.location.LocationManager")
    public static Location com_ctrip_infosec_firewall_v2_sdk_aop_android_location_LocationManagerHook_getLastKnownLocation(LocationManager locationManager, String provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, locationManager,
                LocationManagerHook.changeQuickRedirect, false, 8007, new Class[]{String.class}, Location.class);
        if (result.isSupported) {
            return (Location) result.result;
        }
        // Same gate as the other wrappers; a denied check returns null, the same value the
        // platform gives when no location is cached for the provider.
        if(ActionType.listen.equals(PrivacyManager.getInstance()
                .checkPrivacyV2(FoundationContextHolder.getContext(), "android.location.LocationManager", "getLastKnownLocation"))) {
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }
}
