/*
 * Supplies HTTP headers and a SOA head JSON, and accepts an updated sAuth value.
 */
package ctrip.android.httpv2.params;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface ICTHTTPParamsPolicy {
    Map<String, String> getHTTPHeaders();

    JSONObject getSOAHead();

    void updateSAuth(String sAuth);
}
