package ctrip.business.ipstrategyv2;

/**
 * No CDN edge addresses are configured here, so no address is an Akamai one.
 */
public class AkamaiManager {
    public static boolean isAkamaiIP(String ip) {
        return false;
    }
}
