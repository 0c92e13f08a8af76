/*
 * Reads the active connection through the connectivity service and maps it to one of the type
 * strings, and maps the SIM operator code to a carrier index. The block switch is checked on every
 * read, so both the network type and the carrier are withheld until it is cleared. The quality
 * level is only a mapping from the current type string to 0–3.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import ctrip.foundation.FoundationContextHolder;

/**
 * The current network: connected or not, its kind ("WIFI", "2G".."5G", "None", "Unknown"),
 * the SIM's carrier, and a rough quality level. While blocked (privacy terms not yet accepted)
 * nothing is read and the kind is "Unknown".
 */
public class NetworkStateUtil {

    public static final String NETWORK_TYPE_WIFI = "WIFI";
    public static final String NETWORK_TYPE_NONE = "None";
    public static final String NETWORK_TYPE_UNKNOWN = "Unknown";

    /**
     * Volatile so a change made on one thread is seen by reads on other threads without locking.
     */
    private static volatile boolean block;

    /** 0 unknown, 1 poor, 2 moderate, 3 good; set by the quality detection. */
    private static int netWorkQuality;

    public static void setBlock(boolean needBlock) {
        block = needBlock;
    }

    /**
     * Returns null while blocked or before the context exists, which makes checkNetworkState
     * report false.
     */
    private static NetworkInfo activeNetwork() {
        Context context = FoundationContextHolder.getContext();
        if (block || context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetworkState() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static String getNetworkTypeInfo() {
        // Checked here as well, so that a blocked or missing context reports "Unknown" rather than
        // the "None" a null network would otherwise give.
        if (block || FoundationContextHolder.getContext() == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting counts as "None".
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        // Any other transport, such as Ethernet or Bluetooth, is reported as "Unknown".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // The subtype is the mobile radio technology; for example NETWORK_TYPE_HSPAP gives "3G"
        // and NETWORK_TYPE_LTE gives "4G", while any subtype not listed gives "Unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    /** The SIM's carrier by its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other/none. */
    public static int getNetworkProviderIndex() {
        Context context = FoundationContextHolder.getContext();
        if (block || context == null) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator is the MCC followed by the MNC as one string; for example "46001"
        // matches the second group and yields 2, and an empty string falls to the default of 0.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** Rates the current connection by its kind: Wi-Fi, 4G and 5G good, 3G moderate, 2G poor. */
    public static void startNetworkQualityDetect() {
        // Takes the type from getNetworkTypeInfo, so while blocked the type is "Unknown" and the
        // level becomes 0; the level is assigned on each call, with no measurement of speed.
        String type = getNetworkTypeInfo();
        if (NETWORK_TYPE_WIFI.equals(type) || "4G".equals(type) || "5G".equals(type)) {
            netWorkQuality = 3;
        } else if ("3G".equals(type)) {
            netWorkQuality = 2;
        } else if ("2G".equals(type)) {
            netWorkQuality = 1;
        } else {
            netWorkQuality = 0;
        }
    }
}
