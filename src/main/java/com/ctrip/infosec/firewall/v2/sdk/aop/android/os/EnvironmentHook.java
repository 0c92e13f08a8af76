package com.ctrip.infosec.firewall.v2.sdk.aop.android.os;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Hot-patch slot of the privacy firewall's woven EnvironmentHook calls.
 */
public class EnvironmentHook {
    public static ChangeQuickRedirect changeQuickRedirect;
}
