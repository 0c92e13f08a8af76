/*
 * A started service that loads the rules and then stops itself; loadRules is static, so it can
 * also be called without starting the service.
 */
package com.ctrip.infosec.firewall.v2.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.infosec.firewall.v2.sdk.util.FirewallUtils;

import org.json.JSONArray;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** Loads the privacy-firewall rules (mobile config "PrivacyFirewallRules": {"rules":[...]}) into memory, then stops. */
public class FirewallService extends Service {
    public static final String CATEGORY = "PrivacyFirewallRules";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadRules();
        // stopSelf(startId) stops the service only if no newer start request has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public static void loadRules() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(CATEGORY);
        org.json.JSONObject config = model == null ? null : model.configJSON();
        JSONArray rules = config == null ? null : config.optJSONArray("rules");
        // The org.json array is turned into fastjson by a string round trip. A missing config or a
        // missing "rules" array passes null, which FirewallUtils.loadRules turns into an empty
        // rule set, dropping every rule.
        FirewallUtils.loadRules(rules == null ? null : JSON.parseArray(rules.toString()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
