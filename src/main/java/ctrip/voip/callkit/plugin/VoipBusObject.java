/*
 * Answers bus calls for the call kit. The sync job parses the page's JSON and starts the call
 * engine. The async job runs the same sync work and reports its outcome as a code. URL jobs are
 * not handled.
 */
package ctrip.voip.callkit.plugin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ctrip.android.bus.BusObject;
import ctrip.voip.uikit.plugin.VoipCallEngine;

/**
 * The call kit on the bus (host "voip"). "voip/callVoip" takes the page's JSON
 * {sipId, name, avatar, uiStyle} and starts the call with its screen; it answers true when the
 * call was started.
 */
public class VoipBusObject extends BusObject {

    public VoipBusObject() {
        super("voip");
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        // Any other name, no parameters, or a first parameter that is not a String gives null
        // rather than false.
        if ("voip/callVoip".equalsIgnoreCase(bizName) && params.length > 0 && params[0] instanceof String) {
            try {
                JSONObject json = new JSONObject((String) params[0]);
                String sipId = json.optString("sipId");
                // optString returns "" for a missing key, so a JSON without sipId is refused here.
                if (sipId.isEmpty()) {
                    return false;
                }
                return VoipCallEngine.getInstance().makeCall(context, sipId, json.optString("name"),
                        json.optString("avatar"), json.optString("uiStyle"));
            } catch (JSONException e) {
                // Malformed JSON is answered with false, the same as a refused call.
                return false;
            }
        }
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener callback, Object... params) {
        Object result = doDataJob(context, bizName, params);
        if (callback != null) {
            // The code is "0" only when the call actually started; false and null both give "-1".
            callback.asyncCallResult(Boolean.TRUE.equals(result) ? "0" : "-1", result);
        }
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener callback) {
        if (callback != null) {
            callback.asyncCallResult("-1");
        }
    }
}
