/*
 * Single-method callback that hands a result back as one JSONObject.
 */
package com.ctrip.ct.mobileconfig;

import org.json.JSONObject;

public interface MobileConfigCallback {
    void onResult(JSONObject json);
}
