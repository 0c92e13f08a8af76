package com.ctrip.ct.corpfoundation.ubt;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.util.TypeConvertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's tracking facade over the UBT agent: traces, dev traces and the page's JS logs go to the agent,
 * global vars and the user id to its global vars; nothing is sent while blocked (before the boot permission
 * is granted).
 */
public class CtripActionLogUtil {
    private static final String TAG = "CtripActionLogUtil";
    private static volatile boolean needBlock = false;
    private static String clientId = "";
    private static boolean debug;

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }

    public static void initAppEnvironment(String clientID, boolean isDebug) {
        clientId = clientID == null ? "" : clientID;
        debug = isDebug;
    }

    public static void addGlobalVars(String channel, String clientID) {
        Map<String, Object> vars = new HashMap<>();
        vars.put("channel", channel == null ? "" : channel);
        vars.put("clientId", clientID == null ? "" : clientID);
        UBTMobileAgent.getInstance().setGlobalVars(vars);
    }

    public static void updateUBTUserID(String uid) {
        Map<String, Object> vars = new HashMap<>();
        vars.put("UID", uid == null ? "" : uid);
        UBTMobileAgent.getInstance().setGlobalVars(vars);
    }

    public static void logDevTrace(String key) {
        logDevTrace(key, (Map<String, ?>) null);
    }

    public static void logDevTrace(String key, Map<String, ?> data) {
        if (!needBlock) {
            UBTMobileAgent.getInstance().debugTrace(key, data, null);
        }
    }

    public static void logDevTrace(String key, Object data) {
        logDevTrace(key, TypeConvertUtil.objectConvertToJsonFix(data));
    }

    public static void logTrace(String key) {
        logTrace(key, null);
    }

    public static void logTrace(String key, Object data) {
        if (!needBlock) {
            UBTMobileAgent.getInstance().trace(key, data);
        }
    }

    /**
     * A page's UBT JS log (the JS SDK's event: dataType, category, c, d...), handed to the agent; returns the
     * event's c array (the page first) when the agent took it, else null.
     */
    public static Object trackUBTJSLog(String json) {
        if (needBlock || json == null) {
            return null;
        }
        try {
            JSONObject event = JSON.parseObject(json);
            Map<String, String> answer = UBTMobileAgent.getInstance().trackJSLog("ubt_js_sdk", event);
            return "true".equals(answer.get("status")) ? JSON.parseArray(String.valueOf(event.get("c"))) : null;
        } catch (Exception e) {
            Log.w(TAG, "trackUBTJSLog: " + e.getMessage());
        }
        return null;
    }
}
