/*
 * Reads a color resource through ContextCompat, which handles the differences between Android
 * versions.
 */
package ctrip.android.imkit.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtil {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
