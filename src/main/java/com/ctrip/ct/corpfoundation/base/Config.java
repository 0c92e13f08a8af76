package com.ctrip.ct.corpfoundation.base;

public class Config {
    /** App language: "chs", "cht" or "en". */
    public static String CURRENT_LANGUAGE = "chs";
    public static String appName = "";
    public static final String PUSH_CHANNEL = "corp_push_channel";
    public static final String Async = "async";
    public static final String Sync = "sync";
}
