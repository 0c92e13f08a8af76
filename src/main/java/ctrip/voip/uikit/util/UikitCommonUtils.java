package ctrip.voip.uikit.util;

import android.content.Context;
import android.provider.Settings;

import ctrip.voip.callkit.manager.CallManager;
import ctrip.voip.uikit.imageloader.IVoipImageLoader;
import ctrip.voip.uikit.plugin.VoipCallEngine;

public class UikitCommonUtils {
    /** Seconds a call must last before the feedback page is offered. */
    private static final int COMMENT_DURATION = 10;

    /** The Trip (overseas) look is used when the app's package says so; this app uses the Ctrip look. */
    public static boolean tripUIStyle() {
        Context context = VoipCallEngine.getContext();
        return context != null && context.getPackageName().startsWith("com.ctrip.trip");
    }

    public static IVoipImageLoader getVoipImageLoader() {
        return CallManager.getInstance().getImageLoader();
    }

    public static int getCommentDuration() {
        return COMMENT_DURATION;
    }

    public static boolean canDrawOverlays() {
        Context context = VoipCallEngine.getContext();
        return context != null && Settings.canDrawOverlays(context);
    }
}
