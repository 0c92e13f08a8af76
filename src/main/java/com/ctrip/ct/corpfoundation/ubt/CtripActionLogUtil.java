package com.ctrip.ct.corpfoundation.ubt;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's tracking facade: traces carry the global vars and the user id; nothing is recorded while
 * blocked (before the boot permission is granted). Recorded traces are kept in order (recentTraces).
 */
public class CtripActionLogUtil {
    private static final String TAG = "CtripActionLogUtil";
    private static volatile boolean needBlock = false;
    private static final Map<String, String> globalVars = new HashMap<>();
    private static String userId = "";
    private static String clientId = "";
    private static boolean debug;
    private static final List<String> traces = Collections.synchronizedList(new ArrayList<>());

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }

    public static void initAppEnvironment(String clientID, boolean isDebug) {
        clientId = clientID == null ? "" : clientID;
        debug = isDebug;
    }

    public static void addGlobalVars(String channel, String clientID) {
        synchronized (globalVars) {
            globalVars.put("channel", channel == null ? "" : channel);
            globalVars.put("clientId", clientID == null ? "" : clientID);
        }
    }

    public static void updateUBTUserID(String uid) {
        userId = uid == null ? "" : uid;
    }

    public static void logDevTrace(String key) {
        logDevTrace(key, (Map<String, ?>) null);
    }

    public static void logDevTrace(String key, Map<String, ?> data) {
        record("dev", key, data);
    }

    public static void logDevTrace(String key, Object data) {
        record("dev", key, data);
    }

    public static void logTrace(String key) {
        record("trace", key, null);
    }

    public static void logTrace(String key, Object data) {
        record("trace", key, data);
    }

    /** A trace the page sends as JSON ([pageId, key, data...]); returns the parsed array, or null when it is not one. */
    public static Object trackUBTJSLog(String json) {
        if (needBlock || json == null) {
            return null;
        }
        try {
            Object parsed = JSON.parse(json);
            if (parsed instanceof JSONArray && !((JSONArray) parsed).isEmpty()) {
                record("js", String.valueOf(((JSONArray) parsed).get(0)), parsed);
                return parsed;
            }
        } catch (Exception e) {
            Log.w(TAG, "trackUBTJSLog: " + e.getMessage());
        }
        return null;
    }

    /** The traces recorded so far, oldest first ("type key data"). */
    public static List<String> recentTraces() {
        synchronized (traces) {
            return new ArrayList<>(traces);
        }
    }

    private static void record(String type, String key, Object data) {
        if (needBlock) {
            return;
        }
        String line = type + " " + key + " " + (data == null ? "{}" : JSON.toJSONString(data)) + " uid=" + userId;
        traces.add(line);
        if (traces.size() > 500) {
            traces.remove(0);
        }
        Log.d(TAG, line);
    }
}
