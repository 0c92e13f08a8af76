package ctrip.foundation.util;

import android.content.Context;

/** Facts about the app's process that only the app can tell the base libraries. */
public class AppInfoUtil {

    public interface MainProcessInfoProvider {
        boolean isMainProcess(Context context);
    }

    private static MainProcessInfoProvider mainProcessInfoProvider;

    public static void setMainProcessInfoProvider(MainProcessInfoProvider provider) {
        mainProcessInfoProvider = provider;
    }
}
