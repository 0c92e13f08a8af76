/*
 * Null-safe emptiness checks for collections and strings, plus dip-to-pixel conversion.
 */
package ctrip.business.share.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Collection;

public class CTUtil {

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean emptyOrNull(String value) {
        return value == null || value.length() == 0;
    }

    public static int getPixelFromDip(DisplayMetrics metrics, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which becomes 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics) + 0.5f);
    }
}
