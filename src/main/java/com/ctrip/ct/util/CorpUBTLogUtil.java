package com.ctrip.ct.util;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Dev traces of the bridge calls pages make, with the page's payload as "data". */
public class CorpUBTLogUtil {

    public static void logDevTrace(String key, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        CtripActionLogUtil.logDevTrace(key, map);
    }
}
