/*
 * Base for the handlers that keep a container view sized and shown in step with the soft keyboard.
 * It holds the container, its view and a keyboard height read from KPSwitchConfig when the handler
 * is built. Subclasses implement the show, hide, state and measure calls that KPSwitchContainer
 * delegates to. They can use getDefaultHeightMeasureSpec to turn a parent height spec into an
 * exact spec held within the static panel limits.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;

public abstract class BaseKPSwitchHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int minHeightDp;
    public static int minPanelHeight;
    public static int maxPanelHeight;
    public KPSwitchContainer container;
    public final ViewGroup containerView;
    public int keyboardHeight;

    static {
        // These limits are computed once, when the class loads, so they reflect the screen at that
        // moment; the upper limit is half the screen height.
        minHeightDp = EmoticonKeyboardUtils.dp2px(EmoticonKeyboardUtils.getApp(), 60);
        minPanelHeight = EmoticonKeyboardUtils.getAdapterPx(456);
        maxPanelHeight = EmoticonKeyboardUtils.getScreenHeight() / 2;
    }

    public BaseKPSwitchHandler(KPSwitchContainer container) {
        this.container = container;
        this.containerView = container.containerView;
        this.keyboardHeight = KPSwitchConfig.getKeyboardHeight();
    }

    /**
     * Clamps keyboardHeight into the range minPanelHeight to maxPanelHeight and writes the result
     * back, so later reads of keyboardHeight see the clamped value; on a 2000 px screen a stored
     * 1200 becomes 1000.
     */
    private int getDefaultPannelHeight() {
        if (keyboardHeight > maxPanelHeight) {
            keyboardHeight = maxPanelHeight;
        } else if (keyboardHeight < minPanelHeight) {
            keyboardHeight = minPanelHeight;
        }
        return keyboardHeight;
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    public abstract void updateSoftInputState(boolean showKeyboard);

    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
    }

    public abstract int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public abstract void showPanel();

    public abstract void showKeyboard(Activity activity);

    public abstract void showKeyboard(View view);

    public abstract void hideKeyboard();

    public abstract void hidePanel();

    public abstract void hidePanelAndKeyboard();

    public abstract boolean isShowKeyboard();

    public abstract boolean isShowPanel();

    public int getDefaultHeightMeasureSpec(int measureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 40882, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int mode = View.MeasureSpec.getMode(measureSpec);
            // The result is always an EXACTLY spec. UNSPECIFIED (0) takes the clamped default
            // height, AT_MOST takes the smaller of the parent limit and that height, and EXACTLY
            // keeps the parent size; with a default of 800, AT_MOST 600 gives exactly 600.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mode == 0 ? this.getDefaultPannelHeight() : (mode == -2147483648 ? Math.min(View.MeasureSpec.getSize(measureSpec), this.getDefaultPannelHeight()) : View.MeasureSpec.getSize(measureSpec)), 1073741824);
            return heightMeasureSpec;
        }
    }
}
