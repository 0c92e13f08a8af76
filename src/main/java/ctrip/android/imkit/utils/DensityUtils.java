/*
 * Converts dp to whole pixels using the system display metrics, rounding the result; for example,
 * 48 dp at density 2 gives 96 px.
 */
package ctrip.android.imkit.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {

    public static int dp2px(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
