package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

/** Stand-in for the Huawei HiAI vision result (vendor SDK, not served): carries the output bitmap. */
public class ImageResult {

    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
