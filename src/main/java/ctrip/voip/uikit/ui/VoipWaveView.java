/*
 * Animates three white dots: each draw lights one at full alpha, dims the other two, and schedules
 * the next draw 300 ms later while the view is visible.
 */
package ctrip.voip.uikit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three pulsing dots shown while the call is being set up. */
public class VoipWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoipWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // phase cycles 0, 1, 2, moving every 300 ms. For example, uptime 1000 ms gives 3 % 3 = 0,
        // which lights the left dot.
        long phase = SystemClock.uptimeMillis() / 300 % 3;
        float r = getHeight() / 6f;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == phase ? 255 : 90);
            // Dots have radius height/6 and centres 3r apart. For height 60, r is 10 and the
            // centres sit at width/2 − 30, width/2 and width/2 + 30.
            canvas.drawCircle(getWidth() / 2f + (i - 1) * r * 3, getHeight() / 2f, r, paint);
        }
        // While the view is hidden, no further redraw is scheduled, so the animation stops.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(300);
        }
    }
}
