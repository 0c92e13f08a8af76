/*
 * Turns an object into JSON text with fastjson, returning "" for null.
 */
package ctrip.foundation.util;

import com.alibaba.fastjson.JSON;

/** JSON text of objects. */
public class JsonUtils {

    public static String toJson(Object object) {
        return object == null ? "" : JSON.toJSONString(object);
    }
}
