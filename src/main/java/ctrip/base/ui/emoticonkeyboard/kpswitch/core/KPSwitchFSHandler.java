/*
 * Switches the container between a keyboard placeholder and a visible panel, using keyboard
 * visibility tracked by a KeyboardStatusListener. That listener is registered as a global layout
 * listener on the window's content view. showKeyboard requests the soft input and leaves the
 * container INVISIBLE at keyboardHeight, so its space stays reserved behind the keyboard.
 * showPanel hides the keyboard and makes the container VISIBLE at its original layout height.
 * updateSoftInputState turns the placeholder GONE once the keyboard closes and notifies the
 * container's listeners. The listener is added and removed as the view attaches and detaches.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;

public class KPSwitchFSHandler extends BaseKPSwitchHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layout height captured at construction and restored by showPanel; it may be a layout
     * constant such as WRAP_CONTENT rather than pixels.
     */
    private final int mPannelHeight;
    private ViewGroup mContentView;
    private KeyboardStatusListener mKeyboardStatusListener;
    private Window mWindow;
    /**
     * Null means no keyboard state has been reported yet, so the first report always counts as a
     * change.
     */
    private Boolean mIsShowKeyboard;
    /**
     * The same array is returned from every processOnMeasure call, so callers must read it before
     * the next measure.
     */
    private final int[] mMeasureSpec = new int[2];

    public KPSwitchFSHandler(KPSwitchContainer container, Window window) {
        super(container);
        this.mPannelHeight = this.containerView.getLayoutParams().height;
        this.setWindow(window);
    }

    /**
     * Writes into the existing layout params and sets them again so the view requests a new layout
     * with the height.
     */
    private void setContainerHeight(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 40915, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            ViewGroup.LayoutParams layoutParams = this.containerView.getLayoutParams();
            layoutParams.height = height;
            this.containerView.setLayoutParams(layoutParams);
        }
    }



    @Override
    public void updateSoftInputState(boolean showKeyboard) {
        if (PatchProxy.proxy(new Object[]{new Byte(showKeyboard ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40914, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else if (this.mIsShowKeyboard == null || this.mIsShowKeyboard != showKeyboard) {
            this.mIsShowKeyboard = showKeyboard;
            // mIsShowKeyboard is set first because hidePanel does nothing while the keyboard
            // counts as shown. An INVISIBLE container is the placeholder left by showKeyboard, so
            // it becomes GONE; a VISIBLE panel opened by showPanel stays up.
            if (!this.mIsShowKeyboard && this.containerView.getVisibility() == View.INVISIBLE) {
                this.hidePanel();
            }

            Iterator iterator = this.container.softInputListeners.iterator();

            while (iterator.hasNext()) {
                KPSwitchContainer.OnSoftInputChangedListener listener = (KPSwitchContainer.OnSoftInputChangedListener) iterator.next();
                listener.onSoftInputShowChanged(showKeyboard);
            }
        }
    }

    @Override
    public void setKeyboardHeight(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 40913, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            super.setKeyboardHeight(height);
            // While the keyboard is up, the placeholder is resized to the new height. Listeners
            // are then told the raw height on every call, even when it has not changed.
            if (this.isShowKeyboard()) {
                this.setContainerHeight(this.keyboardHeight);
            }

            Iterator iterator = this.container.softInputListeners.iterator();

            while (iterator.hasNext()) {
                KPSwitchContainer.OnSoftInputChangedListener listener = (KPSwitchContainer.OnSoftInputChangedListener) iterator.next();
                listener.onKeyboardHeightChange(height);
            }
        }
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40907, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (this.isShowKeyboard()) {
            if (this.mWindow != null) {
                KPSwitchKeyboardUtils.hideSoftInput(this.mWindow);
            }
        }
    }

    @Override
    public void hidePanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40909, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (!this.isShowKeyboard()) {
            this.containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hidePanelAndKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40910, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (this.isShowKeyboard()) {
            this.hideKeyboard();
        } else if (this.isShowPanel()) {
            this.hidePanel();
        }
    }

    @Override
    public boolean isShowKeyboard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40911, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return this.mIsShowKeyboard != null && this.mIsShowKeyboard;
        }
    }

    @Override
    public boolean isShowPanel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40912, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Only VISIBLE counts, so the INVISIBLE keyboard placeholder is not reported as a
            // shown panel.
            return this.containerView.getVisibility() == View.VISIBLE;
        }
    }


    @Override
    public void onViewAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40916, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            super.onViewAttachedToWindow();
            // Re-registers the layout listener that was removed on detach.
            if (this.mKeyboardStatusListener != null) {
                this.mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this.mKeyboardStatusListener);
            }

        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40917, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            super.onViewDetachedFromWindow();
            if (this.mKeyboardStatusListener != null) {
                this.mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.mKeyboardStatusListener);
            }
            // Clearing the state makes the next report after reattachment count as a change, and
            // hiding the container means it starts closed.
            this.mIsShowKeyboard = null;
            this.containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 40903, new Class[]{Integer.TYPE, Integer.TYPE}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            this.mMeasureSpec[0] = widthMeasureSpec;
            // Width passes through unchanged; height becomes an exact spec. Calling
            // getDefaultHeightMeasureSpec may also clamp keyboardHeight.
            this.mMeasureSpec[1] = this.getDefaultHeightMeasureSpec(heightMeasureSpec);
            return this.mMeasureSpec;
        }
    }

    public void setWindow(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 40904, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        } else {
            this.mWindow = window;
            // Removes the listener from the previous content view before the field is replaced, so
            // the old view stops reporting.
            if (this.mKeyboardStatusListener != null) {
                this.mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.mKeyboardStatusListener);
            }
            this.mContentView = (ViewGroup) window.findViewById(android.R.id.content);

            this.mKeyboardStatusListener = new KeyboardStatusListener(this, this.mWindow, this.mContentView, true);
            // If the content view is not attached yet, registration waits for
            // onViewAttachedToWindow.
            if (this.mContentView.isAttachedToWindow()) {
                this.mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this.mKeyboardStatusListener);
            }

        }
    }

    @Override
    public void showKeyboard(Activity ac) {
        if (PatchProxy.proxy(new Object[]{ac}, this, changeQuickRedirect, false, 40905, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        } else if (this.isShowKeyboard()) {
        } else {
            KPSwitchKeyboardUtils.showSoftInput(ac);
            // The container becomes INVISIBLE rather than GONE, so it keeps taking keyboardHeight
            // of layout space until updateSoftInputState reports the keyboard closed.
            this.containerView.setVisibility(View.INVISIBLE);
            this.setContainerHeight(this.keyboardHeight);
        }
    }

    @Override
    public void showPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40908, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // The keyboard is hidden first. Because the container then becomes VISIBLE, the later
            // keyboard-closed report leaves the panel open instead of hiding it.
            this.hideKeyboard();
            this.setContainerHeight(this.mPannelHeight);
            if (this.containerView.getVisibility() != View.VISIBLE) {
                this.containerView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showKeyboard(View et) {
        if (PatchProxy.proxy(new Object[]{et}, this, changeQuickRedirect, false, 40906, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        } else if (this.isShowKeyboard()) {
        } else {
            KPSwitchKeyboardUtils.showSoftInput(et);
            this.containerView.setVisibility(View.INVISIBLE);
            this.setContainerHeight(this.keyboardHeight);
        }
    }


}
