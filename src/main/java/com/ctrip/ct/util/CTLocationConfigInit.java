package com.ctrip.ct.util;

/** The location settings the app locates with (once the boot permission is granted). */
public class CTLocationConfigInit {
    public static boolean inited;
    public static int timeoutMillis = 15000;
    public static long cacheValidMillis = 30000;

    public static void initLocationParams() {
        inited = true;
    }
}
