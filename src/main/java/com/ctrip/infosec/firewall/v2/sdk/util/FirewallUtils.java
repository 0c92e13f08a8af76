package com.ctrip.infosec.firewall.v2.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.infosec.firewall.v2.sdk.domain.TickCount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The firewall's rules in memory, keyed "apiCaller:apiSignature", and the per-rule call counts.
 */
public class FirewallUtils {
    public static final Map<String, List<JSONObject>> ruleMap = new ConcurrentHashMap<>();
    public static final Map<String, TickCount> tickMap = new ConcurrentHashMap<>();
}
