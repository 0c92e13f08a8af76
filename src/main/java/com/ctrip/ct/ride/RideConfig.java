package com.ctrip.ct.ride;

/** Settings of the ride pages. */
public class RideConfig {
    /** The language the ride services answer in. */
    public static String LANGUAGE = "zh-CN";
}
