package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Watches the window's visible frame on each layout: when the bottom of the visible frame is
 * more than BaseKPSwitchHandler.minHeightDp above the bottom of the window, the keyboard is up
 * and that distance is its height (saved for the next panel).
 */
public class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BaseKPSwitchHandler handler;
    private final Window window;
    private final ViewGroup contentView;
    private final boolean isFullScreen;
    private int lastKeyboardHeight = -1;

    public KeyboardStatusListener(BaseKPSwitchHandler handler, Window window, ViewGroup contentView, boolean isFullScreen) {
        this.handler = handler;
        this.window = window;
        this.contentView = contentView;
        this.isFullScreen = isFullScreen;
    }

    @Override
    public void onGlobalLayout() {
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int windowBottom = decor.getRootView().getHeight();
        if (windowBottom <= 0 || visible.height() <= 0) {
            return;
        }
        int keyboardHeight = windowBottom - visible.bottom;
        boolean shown = keyboardHeight > BaseKPSwitchHandler.minHeightDp;
        if (shown && keyboardHeight != lastKeyboardHeight) {
            lastKeyboardHeight = keyboardHeight;
            KPSwitchConfig.saveKeyboardHeight(keyboardHeight);
            handler.setKeyboardHeight(keyboardHeight);
        }
        handler.updateSoftInputState(shown);
    }
}
