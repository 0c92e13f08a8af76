package com.ctrip.ct.corpfoundation.base;

public class Config {
    /** App language: "chs", "cht" or "en". */
    public static String CURRENT_LANGUAGE = "chs";
    public static String appName = "";
    public static final String PUSH_CHANNEL = "corp_push_channel";
    /** How pages call the bridge: 3 when the page's platform says async (0), else 1. */
    public static int Async = 1;
    public static int Sync = 1;
}
