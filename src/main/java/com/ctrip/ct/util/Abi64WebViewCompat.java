/*
 * Deletes the web view's GPU cache once after the app's ABI changes between 32 and 64 bit, judged
 * against the ABI saved at the previous call.
 */
package com.ctrip.ct.util;

import android.content.Context;
import android.os.Build;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

import java.io.File;

/** When the app's ABI changes (32 <-> 64 bit), the web view's GPU cache from the other ABI crashes it: delete it once. */
public class Abi64WebViewCompat {
    private static final String KEY = "webview_abi";

    public static boolean cleanWebViewDirIfNeed() {
        Context context = CorpContextHolder.getContext();
        String arch = System.getProperty("os.arch", "");
        // An os.arch that contains "64" selects the 64-bit ABI list, and the first entry is used;
        // an empty list gives "".
        String[] abis = arch.contains("64") ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        String abi = abis.length > 0 ? abis[0] : "";
        String saved = SharedPrefUtils.getString(KEY, "");
        // The current ABI is saved before the comparison, so the next call compares against this
        // one.
        SharedPrefUtils.putString(KEY, abi);
        // On the first run nothing is saved yet, so nothing is deleted.
        if (saved.isEmpty() || saved.equals(abi)) {
            return false;
        }
        File gpuCache = new File(context.getDataDir(), "app_webview/GPUCache");
        deleteDir(gpuCache);
        return true;
    }

    private static void deleteDir(File file) {
        // Children go first, because File.delete fails on a directory that is not empty; on a
        // missing path listFiles returns null and delete simply fails.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
