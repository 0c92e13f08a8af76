package ctrip.base.ui.videoplayer.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import java.io.File;
import java.util.Locale;

/** Helpers of the video player. */
public class CTVideoPlayerUtil {

    /** The activity a context belongs to, through wrappers; null when there is none. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** Whether the activity may be turned by the player (its orientation is not fixed by the manifest to one side). */
    public static boolean isSupportRequestedOrientation(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return true;
        }
    }

    /** Whether the user allows the screen to rotate (system auto-rotate on). */
    public static boolean isOpenSystemRotation(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Whether playing on mobile data needs the user to be told (not on Wi-Fi). */
    public static boolean needHandleMobile() {
        return CTVideoPlayerNetworkManger.getNetWorkType() == 1;
    }

    public static boolean isLocalFile(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("file://")) {
            return true;
        }
        return url.startsWith("/") && new File(url).exists();
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(long millis) {
        if (millis <= 0) {
            return "00:00";
        }
        long total = millis / 1000;
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long seconds = total % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
