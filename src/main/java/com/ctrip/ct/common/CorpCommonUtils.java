package com.ctrip.ct.common;

import android.app.Activity;

import com.ctrip.ct.ad.ADSDKUtils;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.util.AppUtils;

public class CorpCommonUtils {

    /** Called once the launch ad step is over; shown tells whether an ad was on screen. */
    public interface LaunchADVCallback {
        void afterShowAd(boolean shown);
    }

    /** Shows the launch ad when the ad SDK has one, then calls back (at once when there is none). */
    public static void displayLaunchADVIfNeed(Activity activity, LaunchADVCallback callback) {
        boolean shown = activity != null && !activity.isFinishing() && ADSDKUtils.isShowing();
        if (callback != null) {
            callback.afterShowAd(shown);
        }
    }

    public static boolean isAppOnForeground() {
        return AppUtils.isRunningForeground(CorpContextHolder.getContext());
    }
}
