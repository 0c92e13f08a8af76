/*
 * Stores longitude and latitude as one "lon,lat" string under UBT_GPS, and only when both are
 * non-empty. For example, lon "121.4" and lat "31.2" store "121.4,31.2".
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;

/**
 * Keeps the last position the app set as global variables ("lon,lat").
 */
public class GPSCheck {
    private static final GPSCheck INSTANCE = new GPSCheck();

    public static GPSCheck getInstance() {
        return INSTANCE;
    }

    public void saveGPS(String lon, String lat) {
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), "UBT_GPS", lon + "," + lat);
        }
    }
}
