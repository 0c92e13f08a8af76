/*
 * Wraps the private SharedPreferences file "ubt_settings" as a string key-value store. The static
 * helpers read and write it for any given context; with a null context they do nothing or return
 * the default. An instance binds one context and a config URL. startLoadConfig posts appID and vid
 * as JSON to that URL on a pool thread, flattens the top-level fields of the reply into strings
 * and commits them, so remote keys overwrite local ones of the same name.
 */
package com.ctrip.ubt.mobile.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's settings (the ubt_settings file): local state and the config the server hands out.
 * startLoadConfig fetches the remote config, a JSON object of keys and values, and commits it.
 */
public class ConfigService {
    private static final String SP_NAME = "ubt_settings";
    private static final String LOG_TAG = "UBTMobileAgent-ConfigService";

    private final Context context;
    private final String configURL;

    public ConfigService(Context context, String configURL) {
        this.context = context;
        this.configURL = configURL;
    }

    /**
     * Returns null for a null context. Each helper below checks for null, which is what makes it a
     * no-op without a context.
     */
    private static SharedPreferences sp(Context context) {
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or defaultValue when there is none or no context.
     */
    public static String getSettings(Context context, String key, String defaultValue) {
        // Read errors, such as a non-string value under key (getString throws ClassCastException),
        // are logged and give defaultValue.
        try {
            SharedPreferences sp = sp(context);
            if (sp != null && !TextUtils.isEmpty(key)) {
                return sp.getString(key, defaultValue);
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "getSettings " + key, e);
        }
        return defaultValue;
    }

    public static void updateSettings(Context context, String key, String value) {
        SharedPreferences sp = sp(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            // commit writes to disk synchronously on the calling thread, unlike apply below.
            sp.edit().putString(key, value).commit();
        }
    }

    /**
     * All entries go through one editor and a single commit. A null value removes its key, as
     * putString with null does.
     */
    public static void addInfoToSettings(Context context, Map<String, String> info) {
        SharedPreferences sp = sp(context);
        if (sp != null && info != null) {
            SharedPreferences.Editor editor = sp.edit();
            for (Map.Entry<String, String> entry : info.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
        }
    }

    public void startLoadConfig() {
        // Without a URL nothing is fetched and no pool thread is used.
        if (TextUtils.isEmpty(configURL)) {
            return;
        }
        UBTThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject request = new JSONObject();
                request.put("appID", UBTInitiator.getInstance().getMcdConfigAPPID());
                request.put("vid", UBTMobileAgent.getInstance().vid);
                // sendPost returns "" on any failure or non-2xx reply, which ends the load here
                // and leaves the existing settings as they are.
                String body = HttpDownUtil.sendPost(configURL, request.toJSONString(), null);
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                try {
                    // A reply that is not a JSON object ends in the catch below. For
                    // {"a":1,"b":{"c":2}}, a is stored as "1" and b as the text {"c":2}. A JSON
                    // null value removes its key.
                    JSONObject config = JSON.parseObject(body);
                    Map<String, String> values = new HashMap<String, String>();
                    for (String key : config.keySet()) {
                        values.put(key, config.getString(key));
                    }
                    commit(values);
                    LogCatUtil.d(LOG_TAG, "remote config loaded, " + values.size() + " keys");
                } catch (Exception e) {
                    LogCatUtil.e(LOG_TAG, "remote config unreadable: " + body, e);
                }
            }
        });
    }

    public void commit(Map<String, String> values) {
        addInfoToSettings(context, values);
    }

    /**
     * The write is queued asynchronously, so this returns before the value reaches disk. Reads
     * through the same preferences already see it.
     */
    public void apply(String key, String value) {
        SharedPreferences sp = sp(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Each value is turned into text by String.valueOf, so a stored int 3 appears as "3". The
     * result is a new map, separate from the preferences.
     */
    public Map<String, String> getAllConfig() {
        Map<String, String> all = new HashMap<String, String>();
        SharedPreferences sp = sp(context);
        if (sp != null) {
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                all.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return all;
    }
}
