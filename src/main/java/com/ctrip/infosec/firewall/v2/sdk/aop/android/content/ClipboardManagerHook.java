package com.ctrip.infosec.firewall.v2.sdk.aop.android.content;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Hot-patch slot of the privacy firewall's woven ClipboardManagerHook calls.
 */
public class ClipboardManagerHook {
    public static ChangeQuickRedirect changeQuickRedirect;
}
