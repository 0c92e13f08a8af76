/*
 * createPushManager picks a PushManager by a flavor check; each branch returns a lambda giving a
 * fixed app id.
 */
package com.ctrip.ct.push;

import com.ctrip.ct.corpfoundation.utils.CorpPackageUtils;

/** The push settings of the app's flavor. */
public class PackageManagerFactory {

    public interface PushManager {
        String getAppId();
    }

    public static PushManager createPushManager() {
        if (CorpPackageUtils.isErdosTravel()) {
            return () -> "5112";
        }
        return () -> "5112";
    }
}
