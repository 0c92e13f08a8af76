package ctrip.android.service.mobileconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Server-side switches of the app ("mobile configs"): one JSON text per category. The configs of
 * the last successful fetch are kept in SharedPreferences, so a category is answered at once
 * from that copy; callers that need the fresh list wait for it (WhenReady).
 */
public class CtripMobileConfigManager {

    private static final String SP_NAME = "ctrip_mobile_config";
    private static final String CONFIG_PATH = "/restapi/soa2/12538/getMobileConfigs.json";

    public static class CtripMobileConfigModel {
        public String category;
        public String configContent;

        /** configContent parsed as a JSON object, or null when it isn't one. */
        public JSONObject configJSON() {
            if (TextUtils.isEmpty(configContent)) {
                return null;
            }
            try {
                return new JSONObject(configContent);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public interface CtripMobileConfigCallBack {
        void mobileConfigCallback(boolean success);
    }

    public interface AsyncCtripMobileConfigCallBack {
        void getCtripMobileConfigModel(CtripMobileConfigModel model);
    }

    private static final Object lock = new Object();
    private static boolean ready;
    private static final List<Runnable> whenReady = new ArrayList<>();

    private static SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The config of a category from the last fetch, or null when there is none. */
    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        SharedPreferences sp = sp();
        if (sp == null || category == null) {
            return null;
        }
        String content = sp.getString(category, null);
        if (content == null) {
            return null;
        }
        CtripMobileConfigModel model = new CtripMobileConfigModel();
        model.category = category;
        model.configContent = content;
        return model;
    }

    /** Answers once the configs of this run were fetched (at once when they already were). */
    public static void getMobileConfigModelByCategoryWhenReady(final String category, final AsyncCtripMobileConfigCallBack callBack) {
        if (callBack == null) {
            return;
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                callBack.getCtripMobileConfigModel(getMobileConfigModelByCategory(category));
            }
        };
        synchronized (lock) {
            if (!ready) {
                whenReady.add(answer);
                return;
            }
        }
        answer.run();
    }

    /** As above; with onMainThread the answer is given on the main thread. */
    public static void getMobileConfigModelByCategoryWhenReady(final String category, final AsyncCtripMobileConfigCallBack callBack, boolean onMainThread) {
        if (!onMainThread || callBack == null) {
            getMobileConfigModelByCategoryWhenReady(category, callBack);
            return;
        }
        getMobileConfigModelByCategoryWhenReady(category, new AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(final CtripMobileConfigModel model) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.getCtripMobileConfigModel(model);
                    }
                });
            }
        });
    }

    /**
     * Asks the config service for the current configs (category and configContent of each). On
     * success they replace the stored ones; on failure the stored copy stays in use. Either way
     * the callers waiting for this run's configs are answered.
     */
    public static void sendGetMobileConfigs(final CtripMobileConfigCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", AppInfoConfig.getAppId());
            body.put("platform", "android");
            body.put("version", AppInfoConfig.getAppInnerVersionCode());
        } catch (JSONException ignored) {
        }
        CTHTTPRequest<com.alibaba.fastjson.JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson(CONFIG_PATH,
                com.alibaba.fastjson.JSON.parseObject(body.toString()));
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<com.alibaba.fastjson.JSONObject> response) {
                com.alibaba.fastjson.JSONArray list = response == null || response.responseBean == null ? null
                        : response.responseBean.getJSONArray("configs");
                if (list == null) {
                    onConfigsFetched(null);
                    if (callBack != null) {
                        callBack.mobileConfigCallback(false);
                    }
                    return;
                }
                Map<String, String> configs = new HashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    com.alibaba.fastjson.JSONObject item = list.getJSONObject(i);
                    if (item != null && item.getString("category") != null) {
                        configs.put(item.getString("category"), item.getString("configContent"));
                    }
                }
                onConfigsFetched(configs);
                if (callBack != null) {
                    callBack.mobileConfigCallback(true);
                }
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                LogUtil.d("MobileConfig", "config fetch failed; keeping the stored configs");
                onConfigsFetched(null);
                if (callBack != null) {
                    callBack.mobileConfigCallback(false);
                }
            }
        });
    }

    /** Stores a fetched config list (category to JSON text; null keeps the stored one) and answers the waiting callers. */
    private static void onConfigsFetched(Map<String, String> configs) {
        SharedPreferences sp = sp();
        if (sp != null && configs != null) {
            SharedPreferences.Editor editor = sp.edit().clear();
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
        List<Runnable> waiting;
        synchronized (lock) {
            ready = true;
            waiting = new ArrayList<>(whenReady);
            whenReady.clear();
        }
        for (Runnable r : waiting) {
            r.run();
        }
    }
}
