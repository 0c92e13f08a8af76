package ctrip.foundation.config;

import ctrip.android.common.CommonHolder;
import ctrip.android.common.LoginConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.DeviceUtil;

/** The app's identity as the base libraries report it to servers and pages. */
public class AppInfoConfig {

    private static final String APP_ID = "5112";
    private static final String SYSTEM_CODE = "android";
    private static final String SOURCE_ID = "";

    public static String getAppId() {
        return APP_ID;
    }

    public static String getSystemCode() {
        return SYSTEM_CODE;
    }

    /** The distribution channel's source id; none for builds outside a store channel. */
    public static String getSourceId() {
        return SOURCE_ID;
    }

    public static String getAppInnerVersionCode() {
        return CommonHolder.INNER_VERSION;
    }

    public static String getDeviceId() {
        return DeviceUtil.getAndroidID();
    }

    /** The client id created by the server and stored by ClientID (CtripConfiguration/ClientID). */
    public static String getClientId() {
        return CTKVStorage.getInstance().getString("CtripConfiguration", "ClientID", "00000000000000000000");
    }

    public static String getUserId() {
        return CommonHolder.USER_ID;
    }

    /** The signed-in session's ticket, "" when signed out. */
    public static String getUserAuth() {
        return LoginConfig.getToken();
    }
}
