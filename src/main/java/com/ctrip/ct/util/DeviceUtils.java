package com.ctrip.ct.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

public class DeviceUtils {
    /** True until the boot permission is granted: device ids must not be read. */
    public static boolean needBlock = false;

    private static PackageInfo packageInfo() {
        Context context = CorpContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** Makes the app language follow the system's ("chs", "cht", "en"); returns whether it changed. */
    public static boolean shouldUpdateAppLanguage(String language, boolean init) {
        if (language == null || language.equals(Config.CURRENT_LANGUAGE)) {
            return false;
        }
        Config.CURRENT_LANGUAGE = language;
        return !init;
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSDCardReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isCameraEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }
}
