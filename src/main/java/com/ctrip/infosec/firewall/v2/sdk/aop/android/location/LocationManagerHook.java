package com.ctrip.infosec.firewall.v2.sdk.aop.android.location;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Hot-patch slot of the privacy firewall's woven LocationManagerHook calls.
 */
public class LocationManagerHook {
    public static ChangeQuickRedirect changeQuickRedirect;
}
