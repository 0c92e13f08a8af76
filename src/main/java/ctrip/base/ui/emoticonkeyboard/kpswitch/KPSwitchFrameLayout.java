/*
 * Hosts the panel and forwards every show, hide and query call to the KPSwitchContainer it builds
 * around itself. Measuring also goes through the container once a window was set, or once the view
 * is attached with an Activity context, so the container decides the panel's height. Before that,
 * the view measures as an ordinary FrameLayout.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;

/** The panel that takes the keyboard's place; its container switches between the two. */
public class KPSwitchFrameLayout extends FrameLayout {

    /**
     * Created in the constructor with this view, so it exists before any window is set.
     */
    private final KPSwitchContainer container;
    private boolean hasWindow;

    public KPSwitchFrameLayout(Context context) {
        this(context, null);
    }

    public KPSwitchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new KPSwitchContainer(this);
    }

    public void setWindow(Window window) {
        container.setWindow(window);
        // Setting null later sends measuring back to the plain path unless the
        // attached-in-Activity case holds.
        hasWindow = window != null;
    }

    public KPSwitchContainer getKPSwitchContainer() {
        return container;
    }

    public void showPanel() {
        container.showPanel();
    }

    public void showKeyboard(View view) {
        container.showKeyboard(view);
    }

    public void hidePanel() {
        container.hidePanel();
    }

    public void hideKeyboard() {
        container.hideKeyboard();
    }

    public void hidePanelAndKeyboard() {
        container.hidePanelAndKeyboard();
    }

    public boolean isShowKeyboard() {
        return container.isShowKeyboard();
    }

    public boolean isShowPanel() {
        return container.isShowPanel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container has a handler once a window was set, or once attached inside an activity.
        if (hasWindow || (isAttachedToWindow() && getContext() instanceof Activity)) {
            // The container may replace the specs; with KPSwitchHandler, a GONE panel gets an
            // exact height of 0.
            int[] specs = container.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(specs[0], specs[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
