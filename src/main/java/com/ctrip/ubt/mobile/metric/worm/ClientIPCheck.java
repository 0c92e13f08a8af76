/*
 * Keeps the last client IP under UBT_CLIENT_IP in the settings file and announces only changes.
 * saveClientIP compares the new IP with the stored one, stores it, and hands UBTBusinessManager a
 * one-element list of ClientIPModel stamped with the current time. The method is synchronized, so
 * concurrent calls on the shared instance cannot both read the old value and announce the same
 * change twice.
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the client IP the collector reports; a change is handed to the client IP listener.
 */
public class ClientIPCheck {
    private static final ClientIPCheck INSTANCE = new ClientIPCheck();
    private static final String KEY_CLIENT_IP = "UBT_CLIENT_IP";

    public static ClientIPCheck getInstance() {
        return INSTANCE;
    }

    public synchronized void saveClientIP(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        // The stored value defaults to "". With no context yet, nothing is read or stored, so
        // every non-empty IP counts as a change.
        String old = ConfigService.getSettings(DispatcherContext.getInstance().getContext(), KEY_CLIENT_IP, "");
        if (!ip.equals(old)) {
            ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), KEY_CLIENT_IP, ip);
            List<ClientIPModel> models = new ArrayList<ClientIPModel>();
            models.add(new ClientIPModel(ip, System.currentTimeMillis()));
            UBTBusinessManager.getInstance().triggerClientIPChangeAction(models);
        }
    }
}
