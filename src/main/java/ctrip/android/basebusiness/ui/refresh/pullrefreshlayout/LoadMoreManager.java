/*
 * Drives the bottom load-more view of PullRefreshLayout. It reads its settings from the layout's
 * attributes, places the view just below the content, and moves it up as the user pulls. When the
 * content cannot scroll further down, it starts a load-more once through the layout's
 * isHoldingTrigger flag. Most state, such as pullView, pullLayout, triggerListener and the
 * distances, comes from PullViewManager.
 */
package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusinessui.R;

public class LoadMoreManager extends PullViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否自动触发加载更多回调
     */
    public boolean autoLoadMore = true;

    public LoadMoreManager(PullRefreshLayout pullLayout) {
        super(pullLayout);
    }


    public void triggerLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens without an attached view, or when autoLoadMore has been switched off in
        // the attributes.
        if (pullView != null && autoLoadMore) {
            // The flag stops repeated moves from firing again. While it stays set, every later
            // call is ignored.
            if (!pullLayout.isHoldingTrigger && pullLayout.onRefreshListener != null) {
                // The flag is set before the listener runs, so a re-entrant call during the
                // callback cannot trigger a second time.
                pullLayout.isHoldingTrigger = true;
                // Runs the trigger listener's end step at once, passing null, without waiting for
                // any animation.
                triggerListener.onAnimationEnd(null);
            }
        }
    }

    @Override
    public void initAttrs(@NonNull Context context, @NonNull TypedArray ta) {
        if (PatchProxy.proxy(new Object[]{context, ta}, this, changeQuickRedirect, false, 12857, new Class[]{Context.class, TypedArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each attribute falls back to the field's current value when it is absent from the layout
        // XML.
        enabled = ta.getBoolean(R.styleable.PullRefreshLayout_prl_loadMore_enable, enabled);
        autoLoadMore = ta.getBoolean(R.styleable.PullRefreshLayout_prl_auto_Loadmore, autoLoadMore);
        triggerDistance = ta.getDimensionPixelOffset(R.styleable.PullRefreshLayout_prl_loadMore_trigger_distance, triggerDistance);
        maxPullDistance = ta.getDimensionPixelOffset(R.styleable.PullRefreshLayout_prl_loadMoreTrigger_maxDistance, maxPullDistance);
        pullDuration = ta.getInt(R.styleable.PullRefreshLayout_prl_loadMore_animation_duration, pullDuration);
        resetDuration = ta.getInt(R.styleable.PullRefreshLayout_prl_loadMore_animation_duration_reset, resetDuration);
        // Unlike the other defaults, this fallback is treated as dp and converted. For example,
        // 100 at density 2 becomes 200 px.
        topFlingMaxOffset = ta.getDimensionPixelOffset(R.styleable.PullRefreshLayout_prl_bottomFling_maxOffset, PullRefreshUtils.dipToPx(context, topFlingMaxOffset));
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 12858, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pullView != null) {
            int padLeft = pullLayout.getPaddingLeft();
            int padBottom = pullLayout.getPaddingBottom();
            // The cast requires the pull view's layout params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
            // The top sits at b minus the bottom padding plus the top margin, so the view lies below
            // the content and only shows when translated up. For example, b=1000 and padding 20
            // put the top at 980.
            pullView.layout(padLeft + params.leftMargin, b + params.topMargin - padBottom, padLeft + params.leftMargin + pullView.getMeasuredWidth(), b + params.topMargin - padBottom + pullView.getMeasuredHeight());
        }
    }

    @Override
    public void moveChildren(int distance) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, changeQuickRedirect, false, 12859, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only upward pulls, where distance is zero or less, are handled. For example, -120 moves
        // the view up 120 px into sight, and positive distances are ignored.
        if (pullView != null && distance <= 0) {
            // Load-more fires only once the content has reached its bottom.
            if (!pullLayout.isTargetCanScrollDown()) {
                triggerLoadMore();
            }
            pullView.setTranslationY(distance);
        }
    }

    @Override
    public void onRefreshListenerCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12861, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a listener, the callback does nothing.
        if (pullLayout.onRefreshListener != null) {
            pullLayout.onRefreshListener.onLoadMore();
        }
    }

    @Override
    public boolean isRefresh() {
        return false;
    }
}
