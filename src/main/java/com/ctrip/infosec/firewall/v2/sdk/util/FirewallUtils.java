package com.ctrip.infosec.firewall.v2.sdk.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.infosec.firewall.v2.sdk.domain.TickCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The privacy-firewall rules in memory, by "apiCaller:apiSignature", and the call counts of frequency rules. */
public class FirewallUtils {
    public static Map<String, List<JSONObject>> ruleMap = new ConcurrentHashMap<>();
    public static Map<String, TickCount> tickMap = new ConcurrentHashMap<>();

    /** Replaces the rules with the given ones (each with apiCaller and apiSignature). */
    public static void loadRules(JSONArray rules) {
        Map<String, List<JSONObject>> map = new ConcurrentHashMap<>();
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                if (rule == null) {
                    continue;
                }
                String key = rule.getString("apiCaller") + ":" + rule.getString("apiSignature");
                map.computeIfAbsent(key, k -> new ArrayList<>()).add(rule);
            }
        }
        ruleMap = map;
        tickMap.clear();
    }
}
