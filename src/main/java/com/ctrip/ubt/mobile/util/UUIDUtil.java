package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.service.ConfigService;

import java.util.UUID;

/**
 * The visitor id: generated once (time stamp and random digits) and kept in the settings.
 */
public class UUIDUtil {
    private static final String KEY_VID = "UBT_VID";

    public static synchronized String generateAndSaveUUID(Context context, boolean mainProcess) {
        String vid = ConfigService.getSettings(context, KEY_VID, "");
        if (TextUtils.isEmpty(vid)) {
            vid = System.currentTimeMillis() + "." + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L);
            if (mainProcess) {
                ConfigService.updateSettings(context, KEY_VID, vid);
            }
        }
        return vid;
    }
}
