package ctrip.voip.uikit.util;

import android.content.Context;
import android.text.TextUtils;

import ctrip.voip.callkit.manager.CallManager;
import ctrip.voip.uikit.plugin.VoipCallEngine;

/** Translated texts: the key string names a Shark key that the host app's proxy resolves. */
public class VoIPSharkUtil {
    /** Shark app id of the VoIP texts. */
    private static final int APP_ID = 6001;

    public static String getString(int keyResId, String fallback) {
        Context context = VoipCallEngine.getContext();
        IVoIPSharkProxy proxy = CallManager.getInstance().getSharkProxy();
        if (context == null || proxy == null) {
            return fallback;
        }
        String key = context.getString(keyResId);
        String value = null;
        try {
            value = proxy.getString(key, APP_ID);
        } catch (RuntimeException e) {
            // a failing lookup falls back like a missing one
        }
        // an unknown key comes back empty or as the key itself
        return TextUtils.isEmpty(value) || value.equals(key) ? fallback : value;
    }
}
