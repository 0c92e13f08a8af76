package com.ctrip.ct.util;

import ctrip.foundation.util.NetworkStateUtil;

public class CorpNetworkUtils {
    private static volatile boolean needBlock = false;

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }

    public static boolean isNeedBlock() {
        return needBlock;
    }

    /** The network type ("WIFI", "4G", "None"...), as the bridge's getNetWorkStatus gives it. */
    public static String getNetWorkStatus() {
        return NetworkStateUtil.getNetworkTypeInfo();
    }
}
