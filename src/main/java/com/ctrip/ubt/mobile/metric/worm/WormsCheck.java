package com.ctrip.ubt.mobile.metric.worm;

import android.content.Context;
import android.provider.Settings;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Records at start whether a debugger is attached and USB debugging is on (signs of automated
 * traffic), as the trace sdk_worms_check.
 */
public class WormsCheck {
    private static final WormsCheck INSTANCE = new WormsCheck();

    public static WormsCheck getInstance() {
        return INSTANCE;
    }

    public void check(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("debugger", String.valueOf(android.os.Debug.isDebuggerConnected()));
        data.put("adb", String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0)));
        UBTMobileAgent.getInstance().trace("sdk_worms_check", data);
    }
}
