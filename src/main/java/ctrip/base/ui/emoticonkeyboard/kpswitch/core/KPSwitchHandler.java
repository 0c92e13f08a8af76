/*
 * Tracks the keyboard for a window that resizes for it, and drives the panel view's visibility. A
 * KeyboardStatusListener on the content view's tree calls setKeyboardHeight and
 * updateSoftInputState, which forward changes to the container's soft-input listeners.
 * updateSoftInputState also hides the panel when the keyboard rises over it. showPanel hides the
 * keyboard, and both showKeyboard overloads hide the panel, so showing either one hides the other.
 * The listener is added on attach, or at once if already attached, and removed on detach, which
 * also resets the keyboard state.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Handler for a normal window, which resizes for the keyboard: the panel is GONE while the
 * keyboard is up and VISIBLE at the panel height when shown instead of it.
 */
public class KPSwitchHandler extends BaseKPSwitchHandler {

    private final Window window;
    private final ViewGroup contentView;
    private final KeyboardStatusListener keyboardStatusListener;
    /**
     * Null means unknown: no report since creation or the last detach, so the first report always
     * goes through.
     */
    private Boolean isShowKeyboard;
    /**
     * One reused array is returned by every processOnMeasure call.
     */
    private final int[] measureSpec = new int[2];

    public KPSwitchHandler(KPSwitchContainer container, Window window) {
        super(container);
        this.window = window;
        this.contentView = (ViewGroup) window.findViewById(android.R.id.content);
        this.keyboardStatusListener = new KeyboardStatusListener(this, window, contentView, false);
        // Registers now when the content view is already attached, so a handler created after
        // attach still gets layout reports.
        if (contentView != null && contentView.isAttachedToWindow()) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardStatusListener);
        }
        isShowKeyboard = null;
    }

    @Override
    public void updateSoftInputState(boolean showKeyboard) {
        // Repeated reports of the same state return early, so listeners hear only changes: true,
        // true, false notifies twice.
        if (isShowKeyboard != null && isShowKeyboard == showKeyboard) {
            return;
        }
        isShowKeyboard = showKeyboard;
        // A keyboard rising while the panel shows hides the panel, so the two never stack.
        if (showKeyboard && isShowPanel()) {
            containerView.setVisibility(View.GONE);
        }
        for (KPSwitchContainer.OnSoftInputChangedListener listener : container.softInputListeners) {
            listener.onSoftInputShowChanged(showKeyboard);
        }
    }

    @Override
    public void setKeyboardHeight(int height) {
        super.setKeyboardHeight(height);
        for (KPSwitchContainer.OnSoftInputChangedListener listener : container.softInputListeners) {
            listener.onKeyboardHeightChange(height);
        }
    }

    @Override
    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureSpec[0] = widthMeasureSpec;
        // A GONE panel is measured at exactly 0 height; otherwise the base class supplies the
        // height spec.
        measureSpec[1] = containerView.getVisibility() == View.GONE
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
                : getDefaultHeightMeasureSpec(heightMeasureSpec);
        return measureSpec;
    }

    @Override
    public void showPanel() {
        // The keyboard goes down first, so the panel appears in its place.
        hideKeyboard();
        containerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKeyboard(Activity activity) {
        containerView.setVisibility(View.GONE);
        KPSwitchKeyboardUtils.showSoftInput(activity);
    }

    @Override
    public void showKeyboard(View view) {
        containerView.setVisibility(View.GONE);
        KPSwitchKeyboardUtils.showSoftInput(view);
    }

    @Override
    public void hideKeyboard() {
        KPSwitchKeyboardUtils.hideSoftInput(window);
        // Reports the keyboard as hidden at once rather than waiting for the next layout, but only
        // when it was known to be up.
        if (Boolean.TRUE.equals(isShowKeyboard)) {
            updateSoftInputState(false);
        }
    }

    @Override
    public void hidePanel() {
        containerView.setVisibility(View.GONE);
    }

    @Override
    public void hidePanelAndKeyboard() {
        // Hides one thing per call: the keyboard if it is up, otherwise the panel.
        if (isShowKeyboard()) {
            hideKeyboard();
        } else if (isShowPanel()) {
            hidePanel();
        }
    }

    @Override
    public boolean isShowKeyboard() {
        return isShowKeyboard != null && isShowKeyboard;
    }

    @Override
    public boolean isShowPanel() {
        return containerView.getVisibility() == View.VISIBLE;
    }
}
