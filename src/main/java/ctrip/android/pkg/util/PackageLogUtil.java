package ctrip.android.pkg.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

public class PackageLogUtil {

    /**
     * A load error that names a missing file gets a trace of the product's work folder: whether it
     * exists, its package id and how many files it holds.
     */
    public static void logFileInfoForErrorIfNeed(String errorMessage, String productName) {
        if (errorMessage == null || productName == null) {
            return;
        }
        String lower = errorMessage.toLowerCase();
        if (!lower.contains("no such file") && !lower.contains("not found") && !lower.contains("unknown module")) {
            return;
        }
        File workDir = PackageUtil.getWorkDirForProduct(productName);
        String[] files = workDir.list();
        Map<String, Object> info = new HashMap<>();
        info.put("productName", productName);
        info.put("workDirExists", workDir.isDirectory());
        info.put("inUsePkgId", PackageUtil.inUsePkgIdForProduct(productName));
        info.put("fileCount", files == null ? 0 : files.length);
        info.put("error", errorMessage);
        UBTLogUtil.logDevTrace("o_pkg_file_info_for_error", info);
    }
}
