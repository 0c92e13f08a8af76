/*
 * Declares the agent's public surface as signatures only: setup and client code, page views and
 * their attributes, events, metrics and delta metrics, monitors, traces including private ones,
 * exposure, calls named for hybrid pages and JS, and lifecycle hooks. Several operations come as
 * overload families that differ only in a trailing options map of strings or a short priority.
 */
package com.ctrip.ubt.mobile;

import android.content.Context;

import com.ctrip.ubt.mobile.common.UBTObject;

import java.util.Map;

/**
 * The tracking agent's public API, implemented by UBTMobileAgent.
 */
public interface UBTAgent {
    void appTerminated();

    void appendCurrentPVAttributes(Map<String, Object> attrMap);

    int createPageviewIdentify();

    void endPageView();

    Map<String, String> getCurrentPage();

    void init(Context context, String appID, String clientCode, boolean mainProcess, Environment env);

    /**
     * initDeltaMetric and sendDeltaMetric both take the current value of a named metric, not a
     * difference the caller has already worked out.
     */
    void initDeltaMetric(String name, double curValue);

    void privateTrace(String key, Map<String, String> data, Map<String, String> option);

    void sendDeltaMetric(String name, double curValue, Map<String, String> tags);

    void sendEvent(String eventCode, String target, String category, Map<String, Object> extraInfo);

    void sendEvent(String eventCode, String target, String category, Map<String, Object> extraInfo, Map<String, String> options);

    /**
     * The three sendMetric forms share name and value. The last argument chooses between a plain
     * data map, an added options map or a short priority.
     */
    void sendMetric(String name, Number value, Map<String, ? extends Object> data);

    void sendMetric(String name, Number value, Map<String, ?> userData, Map<String, String> options);

    void sendMetric(String name, Number value, Map<String, ?> userData, short priority);

    void setGlobalVars(Map<String, Object> attributes);

    String startHybridPage(String url);

    int startPageView(String page);

    int startPageView(String pageID, Map<String, Object> data);

    int startPageView(String pageID, Map<String, Object> data, Map<String, String> options);

    void trace(String traceID, Object data);

    void trace(String traceID, Object data, short priority);

    void trace(String key, Object data, Map<String, String> options);

    /**
     * Returns a UBTObject, which pairs the trace code with a priority.
     */
    UBTObject traceWithCode(String traceCode);

    Map<String, String> trackJSLog(String category, Map map);

    void trackMonitor(String name, Number value, Map<String, ?> data);

    void trackMonitor(String name, Number value, Map<String, ?> data, Map<String, String> options);

    void trackExposure(String contentCode, int payload, String extraData, Map<String, String> optionsData);

    void updateClientCode(String clientCode);

    void wrapReactJSException(Map rnData);

    void onCreate();

    void onDestory();

    void onPause();

    void onResume();

    void onStart();
}
