/*
 * Tracks one touch sequence at a time for a tag view. DOWN records the raw finger position and the
 * view's translation. Each MOVE sets the translation to that start plus the finger's travel,
 * clamped to the frame, and rewrites the model's percent anchor. An UP with no drag counts as a
 * tap. The model and the frame come in with every event.
 */
package ctrip.business.pic.edit.tags;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Drags a tag inside the image frame and keeps its model's anchor in step; a touch that does not
 * move past the touch slop is a tap, which opens the tag's popup.
 */
public class CTImageEditLableMoveHelper {
    private final CTImageEditTagView tagView;
    private float downX;
    private float downY;
    private float startTx;
    private float startTy;
    private boolean moved;

    public CTImageEditLableMoveHelper(CTImageEditTagView tagView) {
        this.tagView = tagView;
    }

    public boolean onTouch(MotionEvent event, CTAddTagModel model, RectF frame) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = tagView.getTranslationX();
                startTy = tagView.getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The slop applies only before the first drag step; after that, every move drags.
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(tagView.getContext()).getScaledTouchSlop()) {
                    return true;
                }
                moved = true;
                // The whole tag stays inside the frame horizontally, but only its vertical middle
                // is held inside, so half the tag may stick out above or below.
                float tx = Math.max(frame.left, Math.min(startTx + dx, frame.right - tagView.getWidth()));
                float ty = Math.max(frame.top - tagView.getHeight() / 2f, Math.min(startTy + dy, frame.bottom - tagView.getHeight() / 2f));
                tagView.setTranslationX(tx);
                tagView.setTranslationY(ty);
                // Example: frame left 0, width 1000, tx 200, tag width 300, circleradius 10. The
                // anchor is 210 and the percent 0.21; with isRight it is 490 and 0.49.
                float anchorX = model.isRight() ? tx + tagView.getWidth() - tagView.circleradius : tx + tagView.circleradius;
                model.setPointPercentX((anchorX - frame.left) / frame.width());
                model.setPointPercentY((ty + tagView.getHeight() / 2f - frame.top) / frame.height());
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    tagView.onClickSelf(event.getX());
                }
                return true;
            default:
                return false;
        }
    }
}
