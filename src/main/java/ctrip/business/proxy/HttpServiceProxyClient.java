/*
 * Holds one shared instance whose volatile fields record whether the last SOTP request succeeded
 * and when it happened. Each call to markSotpRequestStatus overwrites both fields.
 */
package ctrip.business.proxy;

/**
 * Keeps the outcome of the last SOTP request.
 */
public class HttpServiceProxyClient {
    private static final HttpServiceProxyClient instance = new HttpServiceProxyClient();
    private volatile boolean lastSotpSuccess = true;
    private volatile long lastSotpTime;

    public static HttpServiceProxyClient getInstance() {
        return instance;
    }

    public void markSotpRequestStatus(boolean success, long time) {
        lastSotpSuccess = success;
        lastSotpTime = time;
    }
}
