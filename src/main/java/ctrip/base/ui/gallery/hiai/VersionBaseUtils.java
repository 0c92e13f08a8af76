package ctrip.base.ui.gallery.hiai;

import android.graphics.Bitmap;

/**
 * Super-resolution of small images on the device's NPU. No NPU engine is present here, so no
 * size is supported and a run ends at once with failed("0") (the caller then loads the large image).
 */
public class VersionBaseUtils {

    public static boolean isImageSizeSupport(int width, int height) {
        return false;
    }

    public static void startSR(Bitmap bitmap, ImageResultListener listener) {
        if (listener != null) {
            listener.failed("0");
        }
    }
}
