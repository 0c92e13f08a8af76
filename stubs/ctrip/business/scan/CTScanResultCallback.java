package ctrip.business.scan;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the card-scanner SDK: results of one scan. */
public interface CTScanResultCallback {
    void onIDCardComplete(JSONObject result);

    void onPassportComplete(JSONObject result);

    void onCancel();

    void onPermissionDenied();
}
