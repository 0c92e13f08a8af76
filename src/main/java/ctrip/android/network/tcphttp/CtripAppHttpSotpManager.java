package ctrip.android.network.tcphttp;

/**
 * HTTP requests are not carried over SOTP in this app.
 */
public class CtripAppHttpSotpManager {
    public static boolean isHttpToTcpEnabled() {
        return false;
    }
}
