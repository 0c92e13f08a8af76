/*
 * Caches one share URL per order number in a static concurrent map. requestShareUrl sends a JSON
 * request for an order not yet cached and stores the shareUrl field of the answer. getShareUrl
 * reads the cache and returns null until that answer has arrived.
 */
package com.ctrip.ct.ride.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;

/** The share link of each order, asked from the server once per order. */
public class RideShareUrlTable {
    public static final String SHARE_URL_PATH = "/restapi/soa2/13556/json/getRideShareUrl";
    private static final Map<String, String> shareUrls = new ConcurrentHashMap<>();

    public static void requestShareUrl(final String orderNumber) {
        // Only a stored answer stops a new request, so calls made while a request is in flight
        // each send another one.
        if (orderNumber == null || shareUrls.containsKey(orderNumber)) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("orderNumber", orderNumber);
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequestForJson(SHARE_URL_PATH, body),
                new CTHTTPCallback<JSONObject>() {
                    @Override
                    public void onResponse(CTHTTPResponse<JSONObject> response) {
                        String url = response != null && response.responseBean != null ? response.responseBean.getString("shareUrl") : null;
                        // An answer without shareUrl stores nothing, so a later call asks again.
                        if (url != null) {
                            shareUrls.put(orderNumber, url);
                        }
                    }

                    // Errors are dropped; the order stays uncached and can be asked for again.
                    @Override
                    public void onError(CTHTTPError error) {
                    }
                });
    }

    public static String getShareUrl(String orderNumber) {
        // ConcurrentHashMap rejects null keys, hence the check before get.
        return orderNumber == null ? null : shareUrls.get(orderNumber);
    }
}
