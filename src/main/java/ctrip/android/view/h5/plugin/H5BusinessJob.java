package ctrip.android.view.h5.plugin;

import android.app.Activity;

import org.json.JSONObject;

/** A business's handler for the jobs pages hand to native code by business code. */
public abstract class H5BusinessJob {

    public enum eBusinessResultCode {
        SUCCESS,
        FAILED,
        CANCEL
    }

    public interface BusinessResultListener {
        void businessResult(eBusinessResultCode resultCode, JSONObject resultParam, String errorMessage);
    }

    public abstract void doBusinessJob(Activity activity, String businessCode, JSONObject param, BusinessResultListener listener);
}
