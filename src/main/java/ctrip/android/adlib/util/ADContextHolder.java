package ctrip.android.adlib.util;

/** State the ad SDK shares: whether the splash is shown by the home page (the V2 splash flow). */
public class ADContextHolder {
    public static boolean isSplashShowHome;
}
