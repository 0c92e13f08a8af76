/*
 * Gets the loaded avatar bitmap, or a message when loading fails.
 */
package ctrip.voip.uikit.imageloader;

import android.graphics.Bitmap;

public interface VoipImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(String message);
}
