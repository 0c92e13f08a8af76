package ctrip.base.ui.videoplayer.player;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Views a host adds to the full controls; null leaves a place empty. */
public class CTVideoPlayerCustomBaseView {
    public View createCustomTopView() {
        return null;
    }

    public View createCustomCenterView() {
        return null;
    }

    public View createCustomRightView() {
        return null;
    }

    public View createCustomBottomContentView() {
        return null;
    }

    public View createBottomTitleCustomView() {
        return null;
    }

    public Drawable createCustomEntryDrawable() {
        return null;
    }
}
