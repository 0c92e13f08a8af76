package ctrip.android.adlib.nativead.manager;

import android.graphics.Bitmap;

/** The splash ad shown by the home page: the last frame of its video, kept to bridge into the page. */
public class SDKSplashAdManagerV2 {
    public static Bitmap linkBitmap;
}
