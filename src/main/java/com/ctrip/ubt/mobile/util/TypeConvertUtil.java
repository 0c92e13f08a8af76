package com.ctrip.ubt.mobile.util;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.protobuf.MapFieldEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns loosely typed values into string maps for events. objectToString is the base case the map
 * converters use: null gives "", strings pass as they are, boxed numbers, booleans and characters
 * go through String.valueOf, and anything else becomes fastjson JSON text. The MapFieldEntry
 * methods copy entries into a new HashMap. objectConvertToJsonFix accepts a map, a JSON string or
 * a bean.
 */
public class TypeConvertUtil {

    /**
     * "" for null; strings as they are; maps, lists and other objects as JSON text.
     */
    public static String objectToString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        // If serialization throws, the object's own toString is used instead.
        try {
            return JSON.toJSONString(value);
        } catch (Throwable t) {
            return String.valueOf(value);
        }
    }

    public static Map<String, String> mapFieldEntryToMap(List<MapFieldEntry> entries) {
        Map<String, String> map = new HashMap<String, String>();
        if (entries != null) {
            for (MapFieldEntry entry : entries) {
                // Null entries and null keys are skipped and null values are kept. A later
                // duplicate key overwrites an earlier one.
                if (entry != null && entry.key != null) {
                    map.put(entry.key, entry.value);
                }
            }
        }
        return map;
    }

    /**
     * Like mapFieldEntryToMap, without the agent's own entries (keys starting with "__ubt").
     */
    public static Map<String, String> filterPageFlowMapFieldEntryToMap(List<MapFieldEntry> entries) {
        Map<String, String> map = mapFieldEntryToMap(entries);
        // Keys "__ubt_x" and "page" leave only "page". The map is freshly built, so removing from
        // it touches no caller data.
        map.keySet().removeIf(key -> key.startsWith("__ubt"));
        return map;
    }

    /**
     * A map becomes its entries as strings; any other object its JSON object fields, or the
     * single entry "data" when it is no JSON object.
     */
    public static Map<String, String> objectConvertToJsonFix(Object value) {
        Map<String, String> result = new HashMap<String, String>();
        if (value == null) {
            return result;
        }
        // A Map is used directly. A String is parsed as JSON, and any other object goes through
        // JSON.toJSON, which makes a bean into a JSONObject map. A failure leaves json null.
        Object json = value;
        if (!(value instanceof Map)) {
            try {
                json = value instanceof String ? JSON.parse((String) value) : JSON.toJSON(value);
            } catch (Throwable t) {
                json = null;
            }
        }
        if (json instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) json).entrySet()) {
                if (entry.getKey() != null) {
                    result.put(String.valueOf(entry.getKey()), objectToString(entry.getValue()));
                }
            }
        } else {
            // Anything that is not a JSON object stores the whole input under "data": a JSON
            // array, a plain string or a parse failure. For example, "[1,2]" gives data "[1,2]".
            // An object string like {"a":1,"b":[2]} instead yields a "1" and b "[2]" above.
            result.put("data", objectToString(value));
        }
        return result;
    }

    /**
     * Takes a raw Map and skips null keys. Keys go through String.valueOf and values through
     * objectToString, so a null value becomes "".
     */
    public static Map<String, String> objectMapConvertToStringMap(Map map) {
        Map<String, String> result = new HashMap<String, String>();
        if (map != null) {
            for (Object key : map.keySet()) {
                if (key != null) {
                    result.put(String.valueOf(key), objectToString(map.get(key)));
                }
            }
        }
        return result;
    }
}
