package com.ctrip.infosec.firewall.v2.sdk.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.infosec.firewall.v2.sdk.domain.TickCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The firewall's rules in memory, keyed "apiCaller:apiSignature", and the per-rule call counts.
 */
public class FirewallUtils {
    public static final Map<String, List<JSONObject>> ruleMap = new ConcurrentHashMap<>();
    public static final Map<String, TickCount> tickMap = new ConcurrentHashMap<>();

    /** Replaces the rules with the given ones (each with apiCaller and apiSignature) and resets the counts. */
    public static void loadRules(JSONArray rules) {
        Map<String, List<JSONObject>> map = new ConcurrentHashMap<>();
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                if (rule != null) {
                    map.computeIfAbsent(rule.getString("apiCaller") + ":" + rule.getString("apiSignature"), k -> new ArrayList<>()).add(rule);
                }
            }
        }
        ruleMap.putAll(map);
        ruleMap.keySet().retainAll(map.keySet());
        tickMap.clear();
    }
}
