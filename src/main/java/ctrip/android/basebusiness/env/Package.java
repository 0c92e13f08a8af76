package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ctrip.foundation.FoundationContextHolder;

/**
 * Facts about the installed package. A package made by the release pipeline (MCD) carries its
 * build id in the manifest meta-data "BUILD_ID"; a local build has none.
 */
public class Package {

    /** The versionName shown to users, or "" when the package can't be read. */
    public static String appDislayVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageBuildID() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get("BUILD_ID");
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isMCDPackage() {
        return getPackageBuildID().length() > 0;
    }

    /** An MCD package that is not debuggable. */
    public static boolean isMCDReleasePackage() {
        Context context = FoundationContextHolder.getContext();
        if (context == null || !isMCDPackage()) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
