package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.os.Build;

/**
 * Guesses whether the app runs on an emulator by matching Build.FINGERPRINT, MODEL and HARDWARE
 * against markers that emulator images carry.
 */
public class EmulatorUtils {
    /**
     * Judged from the build's fingerprint, model and hardware names.
     */
    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null Build field into "null", so the string checks below cannot
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        // The matches are case-sensitive, so a model containing "emulator" in lower case does not
        // match.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
