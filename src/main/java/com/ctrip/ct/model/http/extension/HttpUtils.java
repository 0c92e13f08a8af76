/*
 * Builds absolute URLs against the home site and sends JSON calls to the corp REST gateway.
 * requestRestApi joins "restapi/restapi" to CorpEngine's home location and adds operation and
 * serviceName both to the query and to the body, together with the language. It returns whatever
 * CTHTTPClient.sendRequest returns. handleResponseHeader copies a response's Set-Cookie headers
 * into the WebView CookieManager for the request URL and flattens its headers to one value each.
 */
package com.ctrip.ct.model.http.extension;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import okhttp3.Response;

/** The corp REST gateway: <home root>restapi/restapi?operation=<op>&serviceName=<service>, JSON in and out. */
public class HttpUtils {

    /** An API path under the home site's root, e.g. "restapi/restapi" gives https://corp.example/restapi/restapi */
    public static String apiToAbsLocationWithoutDir(String api) {
        return concatAPItoDomain(api, CorpEngine.homeLocation().toString());
    }

    /**
     * Exactly one slash is left between domain and api: "a.com/" plus "/x" gives "a.com/x", and
     * "a.com" plus "x" gives "a.com/x". An empty api, an api starting with "http", or an empty
     * domain returns api unchanged.
     */
    public static String concatAPItoDomain(String api, String domain) {
        if (TextUtils.isEmpty(api) || api.startsWith("http")) {
            return api;
        }
        if (TextUtils.isEmpty(domain)) {
            return api;
        }
        boolean slashEnd = domain.endsWith("/");
        boolean slashStart = api.startsWith("/");
        if (slashEnd && slashStart) {
            return domain + api.substring(1);
        }
        return slashEnd || slashStart ? domain + api : domain + "/" + api;
    }

    public static String getMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // A name with no known extension falls back to application/octet-stream.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    /** Keeps the response's cookies for its URL and returns its headers (one value per name). */
    public static Map<String, String> handleResponseHeader(Response response) {
        Map<String, String> headers = new HashMap<>();
        if (response == null) {
            return headers;
        }
        String url = response.request().url().toString();
        List<String> cookies = response.headers("Set-Cookie");
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
            // flush persists the stored cookies. A failure is printed, and the header map is still
            // built.
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String name : response.headers().names()) {
            // header(name) keeps only the last value of a repeated header, so of several
            // Set-Cookie lines only one remains in the map.
            headers.put(name, response.header(name));
        }
        return headers;
    }

    public static String requestRestApi(String serviceName, String operation, CTHTTPCallback<JSONObject> callback) {
        return requestRestApi(serviceName, operation, new JSONObject(), callback, Config.CURRENT_LANGUAGE);
    }

    public static String requestRestApi(String serviceName, String operation, JSONObject params, CTHTTPCallback<JSONObject> callback, String language) {
        String url = apiToAbsLocationWithoutDir("restapi/restapi") + "?operation=" + operation + "&serviceName=" + serviceName;
        // The caller's params object is changed in place. A null one is replaced by an empty
        // object before the three fields are added.
        JSONObject body = params == null ? new JSONObject() : params;
        body.put("operation", operation);
        body.put("serviceName", serviceName);
        body.put("language", language);
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(url, body, JSONObject.class);
        return CTHTTPClient.getInstance().sendRequest(request, callback);
    }
}
