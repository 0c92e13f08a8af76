/*
 * Bridges bus calls to the liveness screen. doAsyncDataJob parses the request JSON and stores the
 * caller's listener in the static PENDING map under a fresh random id. It then starts
 * LivenessActivity with that id plus token, step and skipVerify as extras. deliver, given that id,
 * removes the listener and hands it code "0" with the result string, or "-1" with null. Because
 * the map is static and concurrent, the listener outlives this bus object until delivery.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.bus.BusObject;

/**
 * The liveness flow on the bus (host "liveness"). "liveness/start" takes the JSON
 * {token, step, skipVerify}, opens LivenessActivity and answers with its "result" JSON string
 * (or no string when the flow ended without one). "liveness/initLivenessPlugin" answers true.
 */
public class LivenessBusObject extends BusObject {
    private static final Map<String, AsyncCallResultListener> PENDING = new ConcurrentHashMap<>();

    public LivenessBusObject() {
        super("liveness");
    }

    static void deliver(String requestId, String result) {
        // A null id, or one already delivered, finds no listener, so each request is answered at
        // most once.
        AsyncCallResultListener listener = requestId == null ? null : PENDING.remove(requestId);
        if (listener != null) {
            listener.asyncCallResult(result == null ? "-1" : "0", result);
        }
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        return "liveness/initLivenessPlugin".equalsIgnoreCase(bizName) ? Boolean.TRUE : null;
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener callback, Object... params) {
        if (!"liveness/start".equalsIgnoreCase(bizName)) {
            return;
        }
        // A missing or null first parameter gives an empty request, so token, step and skipVerify
        // go out as null extras; text that is not JSON makes parseObject throw before any listener
        // is stored.
        JSONObject request = params.length > 0 && params[0] != null ? JSON.parseObject(params[0].toString()) : new JSONObject();
        String requestId = UUID.randomUUID().toString();
        // With no callback nothing is stored, yet the activity still starts.
        if (callback != null) {
            PENDING.put(requestId, callback);
        }
        Intent intent = new Intent(context, LivenessActivity.class)
                .putExtra(LivenessActivity.EXTRA_REQUEST_ID, requestId)
                .putExtra("token", request.getString("token"))
                .putExtra("step", request.getString("step"))
                .putExtra("skipVerify", request.getString("skipVerify"))
                .putExtra("isDebug", false);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener callback) {
    }
}
