/*
 * Flattens a request's body into a name-to-value map. A Map body is copied with its keys turned
 * into strings. Any other object has its instance fields read by reflection, from its own class up
 * through each superclass to Object.
 */
package ctrip.android.httpv2.params;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPRequest;

public class CTHTTPParamsHelper {

    /**
     * The request bean's instance fields, private ones included, become the body's parameters; a
     * Map body is taken as it is.
     */
    public static Map<String, Object> parseParams(CTHTTPRequest request) throws IllegalAccessException {
        Object bean = request.bodyData;
        if (bean == null) {
            // A missing body gives null rather than an empty map, so callers must check for it.
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
                // String.valueOf turns a null key into "null". The values are kept as they are,
                // not copied.
                params.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return params;
        }
        // The subclass is visited first, and the containsKey check below skips names already
        // taken. So if class B extends A and both declare id, B's value is kept.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and compiler-made synthetic fields are not body parameters, so they are
                // skipped.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || params.containsKey(field.getName())) {
                    continue;
                }
                // Needed to read private fields. Field.get throws IllegalAccessException if access
                // is still refused.
                field.setAccessible(true);
                params.put(field.getName(), field.get(bean));
            }
        }
        return params;
    }
}
