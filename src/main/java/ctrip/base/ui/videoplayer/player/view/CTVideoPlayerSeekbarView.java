/*
 * A SeekBar whose touch handling can be switched off, while progress set from code still changes
 * it.
 */
package ctrip.base.ui.videoplayer.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A progress bar the user may drag only when allowed (setCanMove). */
public class CTVideoPlayerSeekbarView extends SeekBar {

    private boolean canMove = true;

    public CTVideoPlayerSeekbarView(Context context) {
        super(context);
    }

    public CTVideoPlayerSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When canMove is false, every touch is reported as unhandled and super is skipped by the
        // short-circuit, so dragging and tapping do nothing.
        return canMove && super.onTouchEvent(event);
    }
}
