package com.ctrip.infosec.firewall.v2.sdk.aop.android.app;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Hot-patch slot of the privacy firewall's woven ActivityManagerHook calls.
 */
public class ActivityManagerHook {
    public static ChangeQuickRedirect changeQuickRedirect;
}
