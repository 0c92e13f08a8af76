package ctrip.base.ui.gallery.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;

/**
 * Posted work that hands the player a touch listener bound to the same layout it toggles.
 */
public class PageViewAdapter$17 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final UpDownRelativeLayout val$layout;
    public final CTVideoPlayer val$player;

    public PageViewAdapter$17(PageViewAdapter pageViewAdapter, UpDownRelativeLayout upDownRelativeLayout, CTVideoPlayer cTVideoPlayer) {
        this.val$layout = upDownRelativeLayout;
        this.val$player = cTVideoPlayer;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the layout movable, so it is not left locked by an earlier touch-down that never
        // got its touch-up.
        this.val$layout.setmCanMove(true);
        this.val$player.setViewTouchEvent(new PageViewAdapter$17$1(this));
    }
}
