package com.ctrip.ct.model.http;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPRequest;

/** The app's JSON requests through CTHTTPClient. */
public class CorpHTTPRequest {

    /** A POST of the body as JSON to the url, answered as a JSON object. */
    public static CTHTTPRequest<JSONObject> buildHTTPRequestForJson(String url, Object body) {
        return CTHTTPRequest.buildHTTPRequestForJson(url, body);
    }

    /** Tags the request, so CTHTTPClient.cancelRequest(tag) can cancel it. */
    public static void setRequestTag(CTHTTPRequest<?> request, String tag) {
        request.requestTag = tag;
    }
}
