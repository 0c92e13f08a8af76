/*
 * Static helpers that pick a View API by the running Build.VERSION.SDK_INT, so callers get one
 * entry point on every platform level. Methods that need API 16 or 11 delegate to the nested SDK16
 * and SDK11 classes, which are marked with TargetApi so those newer View calls stay inside them.
 * Each method first asks PatchProxy, with its own id, whether a redirect handles the call; if it
 * does, the method returns without running its body.
 */
package ctrip.android.basebusiness.ui.pulltorefresh.internal;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A class, containing the logic to determine various things about {@link View} instances.
 */
public class ViewCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postOnAnimation(View view, Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{view, runnable}, null, changeQuickRedirect, true, 12760, new Class[]{View.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // API 16 and later schedule the runnable for the next animation frame.
        if (Build.VERSION.SDK_INT >= 16) {
            SDK16.postOnAnimation(view, runnable);
        } else {
            // Older platforms fall back to a fixed 16 ms delay, roughly one frame at 60 frames per
            // second.
            view.postDelayed(runnable, 16);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{view, drawable}, null, changeQuickRedirect, true, 12761, new Class[]{View.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            SDK16.setBackground(view, drawable);
        } else {
            // Before API 16 the deprecated setBackgroundDrawable is the equivalent call.
            view.setBackgroundDrawable(drawable);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setLayerType(View view, int layerType) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(layerType)}, null, changeQuickRedirect, true, 12762, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Below API 11 the call does nothing, because layer types do not exist there.
        if (Build.VERSION.SDK_INT >= 11) {
            SDK11.setLayerType(view, layerType);
        }
    }

    @TargetApi(11)
    public static class SDK11 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void setLayerType(View view, int layerType) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(layerType)}, null, changeQuickRedirect, true, 12763, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The null paint sets the layer type with no custom paint.
            view.setLayerType(layerType, null);
        }
    }

    @TargetApi(16)
    public static class SDK16 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void postOnAnimation(View view, Runnable runnable) {
            if (PatchProxy.proxy(new Object[]{view, runnable}, null, changeQuickRedirect, true, 12764, new Class[]{View.class, Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            view.postOnAnimation(runnable);
        }

        public static void setBackground(View view, Drawable drawable) {
            if (PatchProxy.proxy(new Object[]{view, drawable}, null, changeQuickRedirect, true, 12765, new Class[]{View.class, Drawable.class}, Void.TYPE).isSupported) {
                return;
            }
            view.setBackground(drawable);
        }
    }
}
