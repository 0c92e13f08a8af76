package ctrip.android.bus;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.foundation.util.LogUtil;

/**
 * Calls between modules by name: "host/action". The BusObject registered for the host does the
 * work; a name whose host has no BusObject returns null (async: the callback is not called).
 */
public class Bus {

    private static final Map<String, BusObject> busObjects = new ConcurrentHashMap<>();

    public static void register(BusObject busObject) {
        if (busObject != null && busObject.getHost() != null) {
            busObjects.put(busObject.getHost().toLowerCase(), busObject);
        }
    }

    private static BusObject find(String bizName) {
        if (bizName == null) {
            return null;
        }
        int slash = bizName.indexOf('/');
        String host = (slash < 0 ? bizName : bizName.substring(0, slash)).toLowerCase();
        BusObject busObject = busObjects.get(host);
        if (busObject == null) {
            LogUtil.d("Bus", "no bus object for " + bizName);
        }
        return busObject;
    }

    public static Object callData(Context context, String bizName, Object... params) {
        BusObject busObject = find(bizName);
        return busObject == null ? null : busObject.doDataJob(context, bizName, params);
    }

    public static void asyncCallData(Context context, String bizName, BusObject.AsyncCallResultListener callback, Object... params) {
        BusObject busObject = find(bizName);
        if (busObject != null) {
            busObject.doAsyncDataJob(context, bizName, callback, params);
        }
    }
}
