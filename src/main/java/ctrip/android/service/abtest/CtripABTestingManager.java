/*
 * sendGetABTestModels posts a JSON request with no parameters. On success it copies each
 * code-to-version pair from the response's models object into the shared map; a failed request
 * only logs and leaves the map as it was.
 */
package ctrip.android.service.abtest;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.util.LogUtil;

/**
 * Fetches the A/B experiments the server assigns this client and keeps them (experiment code to
 * version).
 */
public class CtripABTestingManager {
    private static final CtripABTestingManager instance = new CtripABTestingManager();
    /**
     * This map is written from the HTTP callback while locked on the map itself; HashMap is not
     * thread-safe, so readers need the same lock.
     */
    private final Map<String, String> versions = new HashMap<>();

    public static CtripABTestingManager getInstance() {
        return instance;
    }

    public void sendGetABTestModels() {
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson("abtest/getABTestModels.json", new HashMap<String, Object>());
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                JSONObject models = response.responseBean.getJSONObject("models");
                if (models != null) {
                    synchronized (versions) {
                        // Codes in the reply overwrite stored ones; codes missing from the reply
                        // keep their old versions.
                        for (String code : models.keySet()) {
                            versions.put(code, models.getString(code));
                        }
                    }
                }
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                LogUtil.e("CtripABTestingManager", "get ab test models failed");
            }
        });
    }
}
