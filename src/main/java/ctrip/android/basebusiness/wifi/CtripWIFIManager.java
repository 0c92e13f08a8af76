/*
 * A single shared instance with no state gives the current Wi-Fi SSID. The SSID is read from the
 * connection info and returned without its quotes. A missing Wi-Fi service, no connection info, or
 * the platform's unknown-SSID value all give an empty string.
 */
package ctrip.android.basebusiness.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The device's Wi-Fi state. */
public class CtripWIFIManager {
    private static final CtripWIFIManager INSTANCE = new CtripWIFIManager();

    public static CtripWIFIManager getInstance() {
        return INSTANCE;
    }

    /** The SSID of the connected network without its quotes, or "" when none is known. */
    public String getConnectedWifiSSID(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Example: "Home" with quotes becomes Home; an SSID without quotes is returned as is. The
        // length check keeps a lone quote, which starts and ends with a quote, from reaching
        // substring(1, 0), which would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
