package com.ctrip.ct.util;

import android.net.Uri;
import android.os.Bundle;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

/** The app icon's badge count on Huawei launchers (through the launcher's badge provider; other launchers ignore it). */
public class BadgeUtils {
    private static final Uri HUAWEI_BADGE = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    public static boolean setHWBadge(int count) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", CorpContextHolder.getContext().getPackageName());
            extra.putString("class", "com.ctrip.ct.ui.activity.BusinessActivity");
            extra.putInt("badgenumber", count);
            return CorpContextHolder.getContext().getContentResolver().call(HUAWEI_BADGE, "change_badge", null, extra) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
