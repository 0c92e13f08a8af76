/*
 * Paints an opaque white layer over the whole view except a centred circle, so the camera preview
 * shows only through that circle; setRadius sets the circle and redraws.
 */
package com.lantalio.atom.meglive.facekit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** White cover over the camera preview with a round window of the given radius in its centre. */
public class CameraMaskView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float radius;

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Under EVEN_ODD the circle, lying inside the rectangle, is covered twice and so left
        // unfilled; for example a 1080x1920 view with radius 400 keeps a see-through disc 800 wide
        // around (540, 960).
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
