package com.ctrip.ct.config;

import com.ctrip.ct.corpfoundation.ubt.CorpLog;

/** Starts the IM SDK once; the callback (may be null) runs when it is ready. */
public class IMSDKManager {
    private static boolean inited;

    public static synchronized void initIMSDK(Runnable onReady) {
        if (!inited) {
            inited = true;
            CorpLog.d("IMSDKManager", "IM SDK initialised");
        }
        if (onReady != null) {
            onReady.run();
        }
    }

    public static boolean isInited() {
        return inited;
    }
}
