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

    /** The Android release of the device, e.g. "14". */
    public static String getReleaseVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /** A random id for one request, without dashes. */
    public static String getUUID() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phone) {
        if (context == null || phone == null || phone.trim().isEmpty()) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the messages app with the numbers and text filled in. */
    public static void sendSMS(java.util.List<String> phoneNumbers, String content) {
        StringBuilder to = new StringBuilder();
        if (phoneNumbers != null) {
            for (String number : phoneNumbers) {
                if (to.length() > 0) {
                    to.append(';');
                }
                to.append(number);
            }
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", content);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        CorpContextHolder.getContext().startActivity(intent);
    }

    /** Makes the texts of the current language ready; Shark's texts are local and follow the locale at once. */
    public static void fetchTranslation() {
        com.ctrip.ibu.localization.Shark.startLazyTask();
    }
}
