// Stand-in for the Baidu location SDK's client (a native SDK no registry serves): it only keeps
// whether the user agreed to the privacy terms, which the real SDK requires before locating.
package com.baidu.location;

public class LocationClient {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }
}
