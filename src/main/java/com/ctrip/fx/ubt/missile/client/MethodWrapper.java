package com.ctrip.fx.ubt.missile.client;

import java.util.Map;

/**
 * A hook run around a tracked method: before gets the caller and the arguments, after gets what
 * before returned, and the object the method acted on.
 */
public interface MethodWrapper {
    Map<String, Object> before(Object caller, Object... args);

    void after(Map<String, Object> data, Object caller, Object target, Object... args);
}
