/*
 * Reports one transport attempt: onError on failure, onResponse with the reply's status and body,
 * each with trace info.
 */
package ctrip.android.httpv2;

import java.util.Map;

public interface InnerHttpCallback {
    void onError(Throwable t, Map<String, String> traceInfo);

    void onResponse(Map<String, String> headers, boolean isSystemSuccess, int httpStatusCode, String message, byte[] body, Map<String, String> traceInfo);
}
