package ctrip.base.ui.gallery.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerViewTouchEvent;

/**
 * Locks the gallery layout while a finger is on the player's bottom action view, so dragging those
 * controls does not also move the layout.
 */
public class PageViewAdapter$17$1 implements CTVideoPlayerViewTouchEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PageViewAdapter$17 this$0;

    public PageViewAdapter$17$1(PageViewAdapter$17 outer) {
        this.this$0 = outer;
    }

    @Override
    public void onBottomActionViewTouchDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.this$0.val$layout.setmCanMove(false);
    }

    @Override
    public void onBottomActiontViewTouchUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlocks on touch up. If this were missed, the layout would stay unmovable until the
        // listener is replaced.
        this.this$0.val$layout.setmCanMove(true);
    }
}
