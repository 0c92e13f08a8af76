/*
 * Stateless helpers for the pull-refresh layout. They report whether a target view can still
 * scroll up or down, read the screen height in pixels, and convert dp to pixels. Each one first
 * asks PatchProxy, with its own id, whether a redirect supplies the result, and returns that
 * result if so.
 */
package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PullRefreshUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean canChildScrollUp(View mTargetView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mTargetView}, null, changeQuickRedirect, true, 12930, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null target counts as unable to scroll, so it behaves as if it sits at its edge.
        if (mTargetView == null) {
            return false;
        }
        // A ListView is checked through ListViewCompat. Any other view uses canScrollVertically,
        // where -1 asks about scrolling toward the top.
        if (mTargetView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) mTargetView, -1);
        }
        return mTargetView.canScrollVertically(-1);
    }

    public static boolean canChildScrollDown(View mTargetView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mTargetView}, null, changeQuickRedirect, true, 12931, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (mTargetView == null) {
            return false;
        }
        if (mTargetView instanceof ListView) {
            // A direction of 1 asks whether more content lies below.
            return ListViewCompat.canScrollList((ListView) mTargetView, 1);
        }
        return mTargetView.canScrollVertically(1);
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12932, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A fresh DisplayMetrics has zeroed fields, so the method returns 0 when no WindowManager
        // is available.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    public static int dipToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 12933, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The cast truncates. For example, 10 dp at density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
