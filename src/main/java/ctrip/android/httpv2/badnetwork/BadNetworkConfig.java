/*
 * Carries a single per-request switch, set through CTHTTPRequest.setBadNetworkConfig.
 */
package ctrip.android.httpv2.badnetwork;

public class BadNetworkConfig {
    public boolean enable;

    public BadNetworkConfig(boolean enable) {
        this.enable = enable;
    }
}
