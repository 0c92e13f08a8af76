/*
 * Stores the persist vid in the agent settings through ConfigService and reads it back. check
 * sends one sdk_app_init_cost metric through UBTMobileAgent, with an away tag.
 */
package com.ctrip.ubt.mobile.metric;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the first vid this install had (the persist vid), and reports how long the agent took to
 * start and how long the app was away since the last action.
 */
public class LoadTimeMetric {
    private static final LoadTimeMetric INSTANCE = new LoadTimeMetric();
    private static final String KEY_PERSIST_VID = "UBT_PERSIST_VID";

    public static LoadTimeMetric getInstance() {
        return INSTANCE;
    }

    public String updateVidToPersist(String vid) {
        Context context = DispatcherContext.getInstance().getContext();
        String persist = ConfigService.getSettings(context, KEY_PERSIST_VID, "");
        // The vid is written once: the first non-empty vid is stored, and later vids that differ
        // are ignored. An empty vid with nothing stored returns "".
        if (TextUtils.isEmpty(persist) && !TextUtils.isEmpty(vid)) {
            ConfigService.updateSettings(context, KEY_PERSIST_VID, vid);
            persist = vid;
        }
        return persist;
    }

    public String getPersistVid() {
        return ConfigService.getSettings(DispatcherContext.getInstance().getContext(), KEY_PERSIST_VID, "");
    }

    public void check(Context context, long ubtStartTs, long lastActionTime) {
        long now = System.currentTimeMillis();
        Map<String, String> tags = new HashMap<String, String>();
        // Away is the number of milliseconds since lastActionTime, or "-1" when lastActionTime is
        // 0 or negative.
        tags.put("away", lastActionTime > 0 ? String.valueOf(now - lastActionTime) : "-1");
        // The cost is sent in seconds. For example, a ubtStartTs 1500 ms before now gives (1500) /
        // 1000d = 1.5.
        UBTMobileAgent.getInstance().sendMetric("sdk_app_init_cost", (now - ubtStartTs) / 1000d, tags);
    }
}
