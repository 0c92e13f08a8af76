package com.ctrip.ubt.mobile.util;

import android.content.Context;

import com.ctrip.ubt.mobile.common.DispatcherContext;

/**
 * Converts pixels to dip with the display density of the held context, using density 1 when there
 * is no context.
 */
public class PxDipUtil {
    public static float getDesity(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static int formatPxToDip(int px) {
        // Adding 0.5 before truncating rounds to the nearest value, so 101 px at density 2 gives
        // 50.5 + 0.5, which is 51.
        return (int) (px / getDesity(DispatcherContext.getInstance().getContext()) + 0.5f);
    }
}
