/*
 * Callback contract by which a sticker view reports selection, scaling and removal to each
 * listener it has registered. The view decides when each method fires, and listeners are added and
 * removed through the two registration methods.
 */
package ctrip.business.pic.edit.stickerv2.action;

import android.view.View;

/** A sticker that reports being shown (selected), hidden, scaled and removed. */
public interface CTImageEditStickerV2Portrait {

    interface Callback {
        boolean isShowing();

        <V extends View & CTImageEditEditStickerV2> void onShowing(V view);

        <V extends View & CTImageEditEditStickerV2> void onDismiss(V view, boolean selected);

        void onScale();

        <V extends View & CTImageEditEditStickerV2> boolean onRemove(V view);
    }

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);
}
