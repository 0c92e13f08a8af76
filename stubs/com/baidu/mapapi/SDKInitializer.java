// Stand-in for the Baidu map SDK's initializer (a native SDK no registry serves): it only keeps
// whether the user agreed to the privacy terms, which the real SDK requires before it starts.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }
}
