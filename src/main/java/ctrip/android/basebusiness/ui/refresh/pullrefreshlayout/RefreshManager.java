/*
 * Header edge of the pull layout. It reads its settings from the PullRefreshLayout attributes,
 * places the header view just above the content top and shifts it down by the pull offset. When a
 * refresh triggers, it calls the layout's onRefreshListener. Because isRefresh returns true, the
 * base class treats positive distances and refreshState 1 as belonging to this edge.
 */
package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusinessui.R;

/**
 * Pull Refresh Manager PullView(Header View)
 */
public class RefreshManager extends PullViewManager {

  public static ChangeQuickRedirect changeQuickRedirect;

  public RefreshManager(PullRefreshLayout pullLayout) {

    super(pullLayout);
  }

  @Override
  public void initAttrs(Context context, @NonNull TypedArray a) {

    if (PatchProxy.proxy(new Object[]{context, a}, this, changeQuickRedirect, false, 12960,
        new Class[]{Context.class, TypedArray.class}, void.class).isSupported) {
      return;
    }
    // An attribute left unset keeps the current field value. The exceptions are triggerDistance
    // and maxPullDistance, which fall back to NOT_SET so that onMeasure fills them from measured
    // sizes.
    enabled = a.getBoolean(R.styleable.PullRefreshLayout_prl_refresh_enable, enabled);
    triggerDistance = a
        .getDimensionPixelOffset(R.styleable.PullRefreshLayout_prl_refresh_trigger_distance,
            NOT_SET);
    maxPullDistance = a
        .getDimensionPixelOffset(R.styleable.PullRefreshLayout_prl_refreshTrigger_maxDistance,
            NOT_SET);
    pullDuration = a.getInt(R.styleable.PullRefreshLayout_prl_refresh_animation_duration,
        pullDuration);
    resetDuration = a
        .getInt(R.styleable.PullRefreshLayout_prl_refresh_animation_duration_reset,
            resetDuration);
    // The fallback converts the 60 dp field default into pixels; a value given in the attribute is
    // already in pixels.
    topFlingMaxOffset = a.getDimensionPixelOffset(R.styleable.PullRefreshLayout_prl_topFling_maxOffset,
        PullRefreshUtils.dipToPx(context, topFlingMaxOffset));
  }

  @Override
  public void layout(int l, int t, int r, int b) {

    if (PatchProxy.proxy(
        new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)},
        this, changeQuickRedirect, false, 12961,
        new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
      return;
    }
    if (pullView != null) {
      final int paddingLeft = pullLayout.getPaddingLeft();
      final int paddingTop = pullLayout.getPaddingTop();
      ViewGroup.MarginLayoutParams lm = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
      // The header's bottom edge sits at the content top, and its top edge one view height above
      // it. With t 0, padding 10, margin 0 and height 150, it spans from -140 to 10, hidden until
      // translated.
      pullView.layout(
          lm.leftMargin + paddingLeft,
          t + lm.topMargin + paddingTop - pullView.getMeasuredHeight(),
          paddingLeft + lm.leftMargin + pullView.getMeasuredWidth(),
          t + lm.topMargin + paddingTop);
    }
  }

  @Override
  public void moveChildren(int dy) {

    if (PatchProxy.proxy(new Object[]{dy}, this, changeQuickRedirect, false, 12962,
        new Class[]{int.class}, void.class).isSupported) {
      return;
    }
    // Only non-negative offsets are applied; values in the footer's negative direction leave the
    // header where it is.
    if (dy >= 0) {
      pullView.setTranslationY(dy);
    }
  }

  @Override
  public void onRefreshListenerCallback() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12963,
        new Class[0], void.class).isSupported) {
      return;
    }
    if (pullLayout.onRefreshListener != null) {
      pullLayout.onRefreshListener.onRefresh();
    }
  }

  @Override
  public boolean isRefresh() {

    return true;
  }
}
