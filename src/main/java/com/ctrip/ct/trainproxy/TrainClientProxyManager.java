package com.ctrip.ct.trainproxy;

import com.ctrip.ct.corpfoundation.ubt.CorpLog;

/** The train booking proxy client: started once, with or without locating; locating can be turned on later. */
public class TrainClientProxyManager {
    public static boolean hasInited = false;
    public static boolean locating = false;

    public static synchronized void init(boolean withLocating) {
        hasInited = true;
        locating = withLocating;
        CorpLog.d("TrainClientProxyManager", "init, locating = " + withLocating);
    }

    public static synchronized void updateLocating() {
        locating = true;
    }
}
