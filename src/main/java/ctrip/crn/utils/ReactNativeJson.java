/*
 * Converts between React Native bridge maps and arrays and org.json objects. Bridge to JSON goes
 * through the map's toHashMap and wraps nested maps and lists. JSON to bridge recurses through
 * objects and arrays. Booleans, numbers and nulls keep their kind, and any other value becomes its
 * string.
 */
package ctrip.crn.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/** Converts between the bridge's maps and arrays and org.json. */
public class ReactNativeJson {

    public static JSONObject convertMapToJson(ReadableMap map) throws JSONException {
        JSONObject json = new JSONObject();
        // A null map gives an empty object rather than null.
        if (map == null) {
            return json;
        }
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            // Values are taken from the map's Java copy, so nested structures arrive as Java maps
            // and lists, which toJsonValue wraps.
            json.put(key, toJsonValue(map.toHashMap().get(key)));
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            // JSONObject.NULL stands in for null so the key is kept in the JSON output.
            return JSONObject.NULL;
        }
        if (value instanceof java.util.Map) {
            return new JSONObject((java.util.Map<?, ?>) value);
        }
        if (value instanceof java.util.List) {
            return new JSONArray((java.util.List<?>) value);
        }
        return value;
    }

    /**
     * A null object gives an empty map rather than null.
     */
    public static WritableNativeMap convertJsonToMap(JSONObject json) {
        WritableNativeMap map = new WritableNativeMap();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number becomes a double, so 3 from JSON reaches JS as 3.0, and large longs
                // can lose precision.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == null || value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                // Strings and any other value types are stored as their toString text.
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    public static WritableNativeArray convertJsonToArray(JSONArray json) {
        WritableNativeArray array = new WritableNativeArray();
        // json must be non-null, because length() is called on it directly.
        for (int i = 0; i < json.length(); i++) {
            Object value = json.opt(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value == null || value == JSONObject.NULL) {
                array.pushNull();
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

    public static ArrayList toArrayList(ReadableArray array) {
        // A null array passes through as null.
        return array == null ? null : array.toArrayList();
    }
}
