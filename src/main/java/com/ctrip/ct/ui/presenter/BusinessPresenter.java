/*
 * Checks the app version by trying hosts in turn. startCheckVersion gets a host from CorpEngine
 * and fetches version2.json away from the main thread. After a failure it calls itself with reset
 * false to move to the next host, until CorpEngine.lastHost() says none is left.
 * processCachedAppVersion checks and applies a body, and it can also take a stored body. The
 * answer it applies stays in checkedLastedAppVersion, which AppUpdateUtil reads.
 */
package com.ctrip.ct.ui.presenter;

import android.text.TextUtils;

import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.config.CorpSiteConfigManager;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.leoma.model.CheckVersionResponse;
import com.ctrip.ct.model.event.CheckVersionEvent;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.util.SharedPrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import ctrip.android.common.CommonConfig;
import ctrip.android.http.CtripHTTPClientV2;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The version check: GET <host>version2.json from each check-version host in turn; the first good answer
 * is kept (PREF_APP_VERSION), applied, and CheckVersionEvent(true) is posted; when every host fails,
 * CheckVersionEvent(false).
 */
public class BusinessPresenter {
    private static final String TAG = "BusinessPresenter";
    private static final BusinessPresenter INSTANCE = new BusinessPresenter();

    /**
     * Null until an answer is applied; it is replaced by each later good answer.
     */
    public CheckVersionResponse checkedLastedAppVersion;

    public static BusinessPresenter getInstance() {
        return INSTANCE;
    }

    public void startCheckVersion(boolean reset) {
        String host = CorpEngine.getInstance().getCheckVersionHost(reset);
        // With no host to try, failure is posted at once and no request is made.
        if (TextUtils.isEmpty(host)) {
            EventBus.getDefault().post(new CheckVersionEvent(false));
            return;
        }
        Runnable task = () -> {
            String url = HttpUtils.concatAPItoDomain("version2.json", host);
            String body = null;
            try {
                Request request = new Request.Builder().url(url).get().build();
                // try-with-resources closes the response. A non-2xx status or a missing body
                // leaves body null, which counts as a failure for this host.
                try (Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                }
            } catch (Exception e) {
                CorpLog.w(TAG, "check version at " + url + " failed: " + e);
            }
            if (body != null && processCachedAppVersion(body)) {
                SharedPrefUtils.putString("PREF_APP_VERSION", body);
                // checkedLastedAppVersion was just set by processCachedAppVersion, so its dns is
                // the one from this body.
                SharedPrefUtils.putString("PREF_DNS", checkedLastedAppVersion.dns);
                EventBus.getDefault().post(new CheckVersionEvent(true));
            } else if (!CorpEngine.getInstance().lastHost()) {
                // The retry runs inline on the same worker thread, because that thread is not the
                // main looper; each further host adds one level of recursion.
                startCheckVersion(false);
            } else {
                EventBus.getDefault().post(new CheckVersionEvent(false));
            }
        };
        // The blocking execute() may not run on the main thread, so a call from there starts a
        // worker thread.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            new Thread(task, "check-version").start();
        } else {
            task.run();
        }
    }

    /** Applies a version2 answer: home location, check hosts, sites, local switches. False when it is not one. */
    public boolean processCachedAppVersion(String json) {
        CheckVersionResponse response = JsonUtils.fromJson(json, CheckVersionResponse.class);
        // A body without dns is rejected before any state changes.
        if (response == null || TextUtils.isEmpty(response.dns)) {
            return false;
        }
        try {
            // Sites are saved first. Invalid JSON returns false before locations, home location,
            // switches or checkedLastedAppVersion are touched.
            JSONObject raw = new JSONObject(json);
            JSONObject sites = raw.optJSONObject("sites");
            if (sites != null) {
                CorpSiteConfigManager.getInstance().saveCorpSiteConfig(sites);
            }
        } catch (Exception e) {
            return false;
        }
        if (response.locations != null && !response.locations.isEmpty()) {
            CorpEngine.saveLocations(JsonUtils.toJson(response.locations));
        }
        CorpEngine.getInstance().updateHomeLocation(response.dns);
        CommonConfig.localSwitchConfig = response.localSwitchConfig;
        checkedLastedAppVersion = response;
        return true;
    }
}
