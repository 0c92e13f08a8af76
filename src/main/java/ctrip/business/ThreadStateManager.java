/*
 * A process-wide concurrent map from request token to state. A null token is ignored by set and
 * remove and gives null on get, as an unknown token does; a null state cannot be stored in this
 * map.
 */
package ctrip.business;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each SOTP request, by its token.
 */
public class ThreadStateManager {
    private static final Map<String, ThreadStateEnum> states = new ConcurrentHashMap<>();

    public static void setThreadState(String token, ThreadStateEnum state) {
        if (token != null) {
            states.put(token, state);
        }
    }

    public static void removeThreadState(String token) {
        if (token != null) {
            states.remove(token);
        }
    }

    public static ThreadStateEnum getThreadState(String token) {
        return token == null ? null : states.get(token);
    }
}
