/*
 * Merges a trace's two maps and sends the result through UBTLogUtil.logDevTrace under the trace
 * name. Callers share one instance.
 */
package ctrip.android.bundle.ubt;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** The bundle framework's traces, sent through the app's UBT log. */
public class ActionLogInfo {
    private static final ActionLogInfo instance = new ActionLogInfo();

    public static ActionLogInfo instance() {
        return instance;
    }

    public void logTrace(String name, Map<String, String> data, Map<String, String> extra) {
        // Entries of extra are added after those of data, so on a key they share the extra value
        // is sent. A null map adds nothing.
        java.util.HashMap<String, Object> all = new java.util.HashMap<>();
        if (data != null) {
            all.putAll(data);
        }
        if (extra != null) {
            all.putAll(extra);
        }
        UBTLogUtil.logDevTrace(name, all);
    }
}
