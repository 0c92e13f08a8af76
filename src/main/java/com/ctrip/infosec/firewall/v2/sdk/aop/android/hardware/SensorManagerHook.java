package com.ctrip.infosec.firewall.v2.sdk.aop.android.hardware;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Hot-patch slot of the privacy firewall's woven SensorManagerHook calls.
 */
public class SensorManagerHook {
    public static ChangeQuickRedirect changeQuickRedirect;
}
