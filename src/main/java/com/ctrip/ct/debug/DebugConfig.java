package com.ctrip.ct.debug;

/** The debug menu's switches. */
public class DebugConfig {
    public static boolean openDisplayFps = false;
    public static boolean openDisplayLog = false;
    public static boolean openDokit = false;
    public static boolean openDriveCarRouter = false;
    public static boolean openHotelMapRouter = false;
    public static boolean openMapMock = false;
    public static boolean openTopActivityWindow = false;
}
