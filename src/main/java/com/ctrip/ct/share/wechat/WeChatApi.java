package com.ctrip.ct.share.wechat;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's link to WeChat. */
public class WeChatApi {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Context context;

    private WeChatApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** null when there is no context to ask through. */
    public static WeChatApi generate(Context context) {
        return context == null ? null : new WeChatApi(context);
    }

    /** Whether the WeChat app is installed on the device. */
    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
