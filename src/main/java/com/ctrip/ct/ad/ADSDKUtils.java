package com.ctrip.ct.ad;

/**
 * Stand-in for the launch-ad SDK (an ad service, which can't be had): it starts and never has an ad on screen.
 */
public class ADSDKUtils {
    private static boolean inited;

    public static void init() {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    /** Whether a launch ad is on screen: never, with no ad service. */
    public static boolean isShowing() {
        return false;
    }
}
