package ctrip.android.adlib.nativead.manager;

import android.graphics.Bitmap;

/** The splash ad: the last frame of its video, kept to bridge the splash into the next page. */
public class SDKSplashAdManager {
    public static Bitmap linkBitmap;
}
