/*
 * Wraps a bitmap as a Drawable that stretches the whole image into the drawable's bounds, drawing
 * through one paint that carries any alpha and colour filter set on it.
 */
package com.lantalio.atom.meglive.facekit.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws a sample picture of the requested action scaled into its bounds. */
public class SampleImageDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SampleImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rectangle takes the whole bitmap and scales it to the bounds without
            // keeping its aspect ratio; a null bitmap draws nothing.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap and the paint's alpha can let what lies
        // behind show through.
        return PixelFormat.TRANSLUCENT;
    }
}
