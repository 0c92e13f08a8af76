package com.ctrip.ubt.mobile.util;

import com.alibaba.fastjson.JSON;

/**
 * Serializes any object to JSON text with fastjson's default settings.
 */
public class JsonUtil {
    public static String toFastJsonString(Object value) {
        return JSON.toJSONString(value);
    }
}
