package ctrip.business;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Usage counts: new client ids and app launches. */
public class CTUsageStatistics {

    private static final CTUsageStatistics INSTANCE = new CTUsageStatistics();

    public static CTUsageStatistics getInstance() {
        return INSTANCE;
    }

    /** A new client id was created; cost in seconds. */
    public void sendNewCid(double cost, Map<String, String> tags) {
        UBTLogUtil.logMetric("o_new_cid", cost, tags);
    }

    public void sendLaunch(String launchType, Map<String, Object> extra, String refer) {
        Map<String, Object> data = new HashMap<>();
        if (extra != null) {
            data.putAll(extra);
        }
        data.put("type", launchType == null ? "" : launchType);
        data.put("refer", refer == null ? "" : refer);
        UBTLogUtil.logMetric("o_app_launch", 1, data);
    }

    /** Who opened the activity: the referrer's host or package, "" when unknown. */
    public String getLaunchRefer(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return "";
        }
        Uri referrer = activity.getReferrer();
        if (referrer == null) {
            return "";
        }
        String host = referrer.getHost();
        return host == null ? referrer.toString() : host;
    }
}
