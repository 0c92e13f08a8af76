/*
 * Is the decoded result handed to CTHTTPCallback.onResponse. It holds the status, headers, raw
 * bytes and bean, and says whether it came from cache or from a merged in-flight request.
 */
package ctrip.android.httpv2;

import java.util.Map;

public class CTHTTPResponse<T> {
    public int statusCode;
    public Map<String, String> headers;
    public byte[] originData;
    public T responseBean;
    public boolean fromCache;
    public boolean isCacheFromDisk;
    public long saveCacheTimestamp;
    public long cachedTime;
    public boolean fromOnRoad;

    public CTHTTPResponse<T> copy() {
        // The copy is shallow. The headers map, originData array and responseBean are shared with
        // the source, and only the flags and numbers are independent.
        CTHTTPResponse<T> copy = new CTHTTPResponse<>();
        copy.statusCode = statusCode;
        copy.headers = headers;
        copy.originData = originData;
        copy.responseBean = responseBean;
        copy.fromCache = fromCache;
        copy.isCacheFromDisk = isCacheFromDisk;
        copy.saveCacheTimestamp = saveCacheTimestamp;
        copy.cachedTime = cachedTime;
        copy.fromOnRoad = fromOnRoad;
        return copy;
    }
}
