/*
 * A RecyclerView that ignores touches while the surrounding sticker menu is animating, as reported
 * by the listener passed to setTouchAble. If a gesture begun during the animation carries on after
 * it ends, a synthetic ACTION_DOWN is fed in first. The list then starts tracking from the
 * finger's current point instead of an unseen down event.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StickerListRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public StickerListRecyclerView(@NonNull Context context) {
        super(context);
    }

    public StickerListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With no listener set, isMenuAnimating is always false and touches pass through unchanged.
     */
    private CTImageEditStickerListItemView.OnScrolledChangedListener onScrolledChangedListener;

    private boolean isMenuAnimating() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47046, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (onScrolledChangedListener != null) {
            return onScrolledChangedListener.isAnimating();
        }
        return false;
    }

    /**
     * This is true while a gesture is being swallowed during the animation. ACTION_UP or
     * ACTION_CANCEL clears it, and so does the first event handled after the animation stops.
     */
    public boolean isLastAnimating = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 47045, new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean mIsMenuAnim = isMenuAnimating();
        int action = ev.getActionMasked();
        // Returning false without calling super means the RecyclerView sees no part of a gesture
        // while the menu animates.
        if (mIsMenuAnim) {
            isLastAnimating = true;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isLastAnimating = false;
            }
            return false;
        }
        if (isLastAnimating) {
            isLastAnimating = false;
            // Example: a finger is still dragging when the animation ends. The next MOVE is first
            // copied as a DOWN at the same spot, then handled as a normal MOVE. The copy comes
            // from obtain and is recycled once used.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isLastAnimating = false;
        }
        return super.onTouchEvent(ev);
    }

    public void setTouchAble(CTImageEditStickerListItemView.OnScrolledChangedListener listener) {
        onScrolledChangedListener = listener;
    }

}
