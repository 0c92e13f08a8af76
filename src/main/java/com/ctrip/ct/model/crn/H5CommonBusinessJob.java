package com.ctrip.ct.model.crn;

import android.app.Activity;

import org.json.JSONObject;

import ctrip.android.view.h5.plugin.H5BusinessJob;

/**
 * The app's own common jobs (business type 1). The app defines no common job codes, so every
 * code is answered as failed, naming the code.
 */
public class H5CommonBusinessJob extends H5BusinessJob {

    @Override
    public void doBusinessJob(Activity activity, String businessCode, JSONObject param, BusinessResultListener listener) {
        listener.businessResult(eBusinessResultCode.FAILED, new JSONObject(), "businessCode not supported: " + businessCode);
    }
}
