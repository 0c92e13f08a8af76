/*
 * Holds the wrapper's process-wide settings in static fields: the context, the environment and the
 * tracing mode, each read back by its getter and kept until set again. The defaults are RELEASE
 * and NOUSEUBT, and the context stays null until setContext runs.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

/** Settings of the phone SDK wrapper, set by the call kit when it configures the SDK. */
public class CommonUtils {
    private static Context context;
    private static ClientEnvironment clientEnvironment = ClientEnvironment.RELEASE;
    private static UBTModeType ubtModeType = UBTModeType.NOUSEUBT;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // Keeps the application context rather than the one given, so an activity passed in is not
        // held after it ends; null clears the field.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static ClientEnvironment getClientEnvironment() {
        return clientEnvironment;
    }

    public static void setClientEnvironment(ClientEnvironment environment) {
        clientEnvironment = environment;
    }

    public static UBTModeType getUbtModeType() {
        return ubtModeType;
    }

    public static void setUbtModeType(UBTModeType type) {
        ubtModeType = type;
    }
}
