package com.ctrip.ct.corpfoundation.utils;

import com.ctrip.ct.BuildConfig;

/** Which flavor of the app this is (BuildConfig.FLAVOR). */
public class CorpPackageUtils {
    public static boolean isErdosTravel() {
        return "erdos".equals(BuildConfig.FLAVOR);
    }

    public static boolean isCxTravel() {
        return "cxtravel".equals(BuildConfig.FLAVOR);
    }

    public static boolean isChenQiTrip() {
        return "chenqi".equals(BuildConfig.FLAVOR);
    }

    public static boolean isCorpTravel() {
        return BuildConfig.isCorp;
    }
}
