/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which
 * truncates to 28 px.
 */
package ctrip.voip.uikit.util;

import android.util.DisplayMetrics;

public class DeviceInfoUtil {
    public static int getPixelFromDip(DisplayMetrics metrics, int dip) {
        return (int) (dip * metrics.density + 0.5f);
    }
}
