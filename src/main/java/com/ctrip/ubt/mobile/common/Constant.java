package com.ctrip.ubt.mobile.common;

public class Constant {
    public static final int NET_TYPE_NONE = 0;
    public static final int NET_TYPE_2G = 1;
    public static final int NET_TYPE_3G = 2;
    public static final int NET_TYPE_4G = 3;
    public static final int NET_TYPE_5G = 4;
    public static final int NET_TYPE_WIFI = 5;
    /**
     * Largest encoded MobData, in bytes, sent in one package unless the config says otherwise.
     */
    public static final int PACK_MAX_SIZE = 512 * 1024;
}
