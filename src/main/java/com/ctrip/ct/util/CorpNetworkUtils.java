package com.ctrip.ct.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

import java.util.HashMap;
import java.util.Map;

public class CorpNetworkUtils {
    private static volatile boolean needBlock = false;

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }

    public static boolean isNeedBlock() {
        return needBlock;
    }

    /** The network state for tracing: connected, type; nothing is read while blocked. */
    public static Map<String, Object> getNetWorkStatus() {
        Map<String, Object> status = new HashMap<>();
        if (needBlock) {
            status.put("blocked", true);
            return status;
        }
        Context context = CorpContextHolder.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        status.put("connected", info != null && info.isConnected());
        status.put("type", info == null ? "none" : info.getTypeName());
        return status;
    }
}
