// Stand-in for the Tencent UGC SDK's licence holder (the real SDK is native and not served).
// It keeps the licence URL and key the app sets; the stand-in licence server refuses every
// licence, so no generation ever passes the check.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    /** The licence server stand-in: it always refuses. */
    boolean verifyLicence() {
        return false;
    }
}
