/*
 * Drives one pull edge of a PullRefreshLayout: it holds that edge's view and tunables, reports
 * pull progress to the view when the view implements OnPullListener, and animates the layout's
 * pull offset either to the trigger position or back to zero. During a drag, handlerScroll fires
 * the trigger and untrigger callbacks when the distance crosses triggerDistance, using the
 * layout's pullStateControl to report each crossing once. When animateToTrigger finishes, it sets
 * refreshState to 1 or 2, hides the opposite edge's view and calls the subclass refresh callback;
 * resetPullView and resetState undo this. All of this state lives on the shared layout, so the
 * header and footer managers read and write the same flags. When triggerDistance and
 * maxPullDistance are not set from attributes, onMeasure must run before they hold real sizes.
 */
package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 管理 PullRefreshLayout 的 prl_pullView and prl_pullFooterView
 */
public abstract class PullViewManager {

  /**
   * Sentinel for "not configured". onMeasure replaces it for triggerDistance and maxPullDistance,
   * and animateToTrigger does nothing while triggerDistance still holds it.
   */
  public static final int NOT_SET = -1;
  /**
   * Read by each PatchProxy.proxy call below. When the proxy reports isSupported, the method
   * returns at once, with the proxy's result where it has one, instead of running its body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The edge's view. While it is null, isEnablePull is false and handlerScroll reports scrolls as
   * not handled.
   */
  public View pullView;
  public PullRefreshLayout pullLayout;
  /** refresh enable */
  public boolean enabled = true;
  /** refresh trigger distance */
  public int triggerDistance = NOT_SET;
  /** refresh max drag down distance */
  public int maxPullDistance = NOT_SET;
  /**
   * refresh trigger animation duration default 180
   */
  public int pullDuration = 180;
  /**
   * refresh animation reset duration default 400
   */
  public int resetDuration = 400;
  /**
   * Max topFling offset default 60dp
   */
  public int topFlingMaxOffset = 60;

  /**
   * Both animators are created on first use and then reused. Later runs only change their int
   * range, so their listeners are added exactly once.
   */
  public ValueAnimator triggerAnimator;
  public ValueAnimator resetAnimator;
  /**
   * animation listener
   */
  public final AnimatorListenerAdapter triggerListener = new PullAnimatorListenerAdapter() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void animationEnd() {

      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12953,
          new Class[0], void.class).isSupported) {
        return;
      }
      // Acts only while refreshState is still 0, so a second end call cannot flip the state or
      // fire the refresh callback twice. The base checks skip cancelled ends and detached layouts.
      if (pullLayout.refreshState == 0) {
        View pullView;
        // The header sets state 1 and hides the footer view; the footer sets state 2 and hides the
        // header view. Only the active edge stays visible while it works.
        if (isRefresh()) {
          pullLayout.refreshState = 1;
          pullView = pullLayout.mLoadMoreManager.pullView;
        } else {
          pullLayout.refreshState = 2;
          pullView = pullLayout.mRefreshManager.pullView;
        }
        if (pullView != null) {
          pullView.setVisibility(View.GONE);
        }
        onRefreshListenerCallback();
      }
    }
  };
  /**
   * Hooked to the reset animator, and also called directly by stopOrReset and resetPullView. Both
   * hooks act only while the layout's isResetTrigger is set.
   */
  public final AnimatorListenerAdapter resetListener = new PullAnimatorListenerAdapter() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void animationEnd() {

      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12955,
          new Class[0], void.class).isSupported) {
        return;
      }
      if (pullLayout.isResetTrigger) {
        resetState();
      }
    }

    @Override
    public void animationStart() {

      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12954,
          new Class[0], void.class).isSupported) {
        return;
      }
      // isHoldingFinishTrigger blocks repeated onPullFinish calls within one reset. It is set only
      // when a listener took the call, so resetState later sends onPullReset only if onPullFinish
      // was delivered.
      if (pullLayout.isResetTrigger && isPulling() && !pullLayout.isHoldingFinishTrigger
          && onPullFinish()) {
        pullLayout.isHoldingFinishTrigger = true;
      }
    }
  };
  /**
   * This is the pull view itself when that view implements OnPullListener, otherwise null.
   */
  private PullRefreshLayout.OnPullListener mOnPullListener;
  public PullViewManager(PullRefreshLayout pullRefreshLayout) {

    this.pullLayout = pullRefreshLayout;
  }

  /**
   * init config
   */
  public void attach(View pullView) {

    // Unlike setPullView, this does not remove an old view or add this one to the layout.
    this.pullView = pullView;
    if (pullView instanceof PullRefreshLayout.OnPullListener) {
      this.mOnPullListener = (PullRefreshLayout.OnPullListener) pullView;
    }
  }

  /**
   * reset and move to the trigger position when the opposite side is idle
   */
  public void resetPullIfIdle() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12936,
        new Class[0], void.class).isSupported) {
      return;
    }
    if (!isEnablePull()) {
      return;
    }
    // The header proceeds only when the layout is not loading more, and the footer only when it is
    // not refreshing, so one edge never starts over the other's active run.
    if ((isRefresh() && !pullLayout.isLoadingMore()) || (!isRefresh()
        && !pullLayout.isRefreshing())) {
      pullLayout.resetState();
      animateToTrigger();
    }
  }

  public abstract void initAttrs(@NonNull Context context, @NonNull TypedArray a);

  public abstract void layout(final int l, final int t, final int r, final int b);

  public void cancelAllAnimation() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12943,
        new Class[0], void.class).isSupported) {
      return;
    }
    // Cancelling marks the listener, so the trigger or reset end step is skipped for the cancelled
    // run.
    cancelAnimation(triggerAnimator);
    cancelAnimation(resetAnimator);
  }

  /**
   * 停止或重置
   */
  public void stopOrReset() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12938,
        new Class[0], void.class).isSupported) {
      return;
    }
    // While a reset is already running, this only replays the start hook, so onPullFinish can
    // still be sent once. It does not restart the animation from the current distance.
    if (resetAnimator != null && resetAnimator.isRunning()) {
      resetListener.onAnimationStart(null);
    } else {
      resetPullView();
    }
  }

  public void release() {

  }

  /**
   * topTrigger hold position
   */
  public void animateToTrigger() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12937,
        new Class[0], void.class).isSupported) {
      return;
    }
    // Without a known trigger size there is no target to animate to.
    if (triggerDistance == NOT_SET) {
      return;
    }
    // Cancels the animators of the whole layout, both edges, so only one animator moves the
    // children at a time.
    pullLayout.cancelAllAnimation();

    // onPullHolding returns true only when a listener exists, so the hold flag is set only then.
    // While the flag is set, handlerScroll stops sending trigger and untrigger callbacks.
    if (!pullLayout.isHoldingTrigger && onPullHolding()) {
      pullLayout.isHoldingTrigger = true;
    }
    // The footer pulls in the negative direction. With triggerDistance 150, the header targets 150
    // and the footer targets -150.
    final int targetDistance = isRefresh() ? triggerDistance : -triggerDistance;
    final int currentDistance = pullLayout.pullDistance;
    // When the edge is already at the target, the end hook runs directly with no animation. It
    // gives the same state change, subject to the attach and cancel checks.
    if (currentDistance == targetDistance) {
      triggerListener.onAnimationEnd(null);
      return;
    }
    if (triggerAnimator == null) {
      triggerAnimator = ValueAnimator.ofInt(currentDistance, targetDistance);
      triggerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

          if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12956,
              new Class[]{ValueAnimator.class}, void.class).isSupported) {
            return;
          }
          // Each frame moves the layout's children to the animated offset, then reports the new
          // progress to the listener.
          pullLayout.moveChildren((Integer) animation.getAnimatedValue());
          onPullChange();
        }
      });
      triggerAnimator.addListener(triggerListener);
      triggerAnimator.setInterpolator(new ViscousInterpolator());
    } else {
      triggerAnimator.setIntValues(currentDistance, targetDistance);
    }
    // The duration is applied on every start, so a changed pullDuration takes effect on the next
    // run.
    triggerAnimator.setDuration(pullDuration);
    triggerAnimator.start();
  }

  /**
   * 处理滚动
   */
  public boolean handlerScroll(float distance) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{distance}, this, changeQuickRedirect,
        false, 12934, new Class[]{float.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Returns false when this edge has no view or when the distance points the wrong way (negative
    // for the header, positive for the footer). Otherwise the scroll counts as handled and true is
    // returned.
    if (pullView == null) {
      return false;
    }
    if (isRefresh()) {
      if (distance < 0) {
        return false;
      } else {
        onPullChange();

        // pullStateControl true means "untriggered was last reported". With triggerDistance 150, a
        // drag to 150 flips it to false and sends onPullHoldTrigger once; dropping back to 149
        // flips it again and sends onPullHoldUnTrigger once.
        if (!pullLayout.isHoldingTrigger) {
          if (distance >= triggerDistance) {
            if (pullLayout.pullStateControl) {
              pullLayout.pullStateControl = false;
              onPullHoldTrigger();
            }
          } else if (!pullLayout.pullStateControl) {
            pullLayout.pullStateControl = true;
            onPullHoldUnTrigger();
          }
        }
      }
    } else {
      if (distance > 0) {
        return false;
      } else {
        onPullChange();

        if (!pullLayout.isHoldingTrigger) {
          // Mirror of the header check: with triggerDistance 150, any distance of -150 or below
          // counts as triggered.
          if (distance <= -triggerDistance) {
            if (pullLayout.pullStateControl) {
              pullLayout.pullStateControl = false;
              onPullHoldTrigger();
            }
          } else if (!pullLayout.pullStateControl) {
            pullLayout.pullStateControl = true;
            onPullHoldUnTrigger();
          }
        }
      }
    }
    return true;
  }

  public boolean isEnablePull() {

    return pullView != null && enabled;
  }

  public abstract boolean isRefresh();

  public boolean isPulling() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        12942, new Class[0], boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // In state 0, an edge counts as pulling only while its trigger animation runs. State 1 belongs
    // to the header, state 2 to the footer, and any other state is not pulling.
    switch (pullLayout.refreshState) {
      case 0:
        return triggerAnimator != null && triggerAnimator.isRunning();
      case 1:
        return isRefresh();
      case 2:
        return !isRefresh();
      default:
        return false;
    }
  }

  /**
   * 测量
   */
  public void onMeasure() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12935,
        new Class[0], void.class).isSupported) {
      return;
    }
    // Each default is filled only once, because afterwards the value is no longer NOT_SET. A
    // header measured at 180 px gets a triggerDistance of 180, and maxPullDistance takes the
    // layout's measured height.
    if (pullView != null && triggerDistance == NOT_SET) {
      triggerDistance = pullView.getMeasuredHeight();
    }
    if (maxPullDistance == NOT_SET) {
      maxPullDistance = pullLayout.getMeasuredHeight();
    }
  }

  /**
   * pull distance change listener
   */
  public void onPullChange() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12945,
        new Class[0], void.class).isSupported) {
      return;
    }
    if (mOnPullListener != null) {
      // Progress is pullDistance divided by triggerDistance: 75 / 150 gives 0.5. The footer's
      // negative distances give negative ratios.
      mOnPullListener.onPullChange(pullLayout.pullDistance / (float) triggerDistance);
    }
  }

  /**
   * 通知处于下拉保持状态，返回是否有监听
   */
  public boolean onPullHolding() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        12948, new Class[0], boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // The return value tells the caller whether anyone was notified; animateToTrigger uses it to
    // decide whether to set isHoldingTrigger.
    if (mOnPullListener != null) {
      mOnPullListener.onPullHolding();
      return true;
    }
    return false;
  }

  /**
   * 通知刷新回调
   */
  public abstract void onRefreshListenerCallback();

  /**
   * 通知到达trigger位置
   */
  private void onPullHoldTrigger() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12946,
        new Class[0], void.class).isSupported) {
      return;
    }
    if (mOnPullListener != null) {
      mOnPullListener.onPullHoldTrigger();
    }
  }

  /**
   * 通知未到达trigger位置
   */
  private void onPullHoldUnTrigger() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12947,
        new Class[0], void.class).isSupported) {
      return;
    }
    if (mOnPullListener != null) {
      mOnPullListener.onPullHoldUnTrigger();
    }
  }

  /**
   * 刷新finish
   */
  private boolean onPullFinish() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        12949, new Class[0], boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (mOnPullListener != null) {
      mOnPullListener.onPullFinish();
      return true;
    }
    return false;
  }

  /**
   * notify pull reset
   */
  private void onPullReset() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12950,
        new Class[0], void.class).isSupported) {
      return;
    }
    if (mOnPullListener != null) {
      mOnPullListener.onPullReset();
    }
  }

  /**
   * reset state and listener
   */
  private void resetState() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12940,
        new Class[0], void.class).isSupported) {
      return;
    }
    // onPullReset is sent only if onPullFinish was delivered during this reset.
    if (pullLayout.isHoldingFinishTrigger) {
      onPullReset();
    }
    View pullView;
    // Makes the opposite edge's view visible again, undoing the hide done by triggerListener.
    if (isRefresh()) {
      pullView = pullLayout.mLoadMoreManager.pullView;
    } else {
      pullView = pullLayout.mRefreshManager.pullView;
    }
    if (pullView != null) {
      pullView.setVisibility(View.VISIBLE);
    }
    //reset state
    pullLayout.resetState();
  }

  /**
   * 重置pull view
   */
  public void resetPullView() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12939,
        new Class[0], void.class).isSupported) {
      return;
    }
    pullLayout.cancelAllAnimation();
    // When the offset is already zero, both hooks run directly, so the finish and reset
    // notifications still happen without an animation.
    if (pullLayout.pullDistance == 0) {
      resetListener.onAnimationStart(null);
      resetListener.onAnimationEnd(null);
      return;
    }
    if (resetAnimator == null) {
      resetAnimator = ValueAnimator.ofInt(pullLayout.pullDistance, 0);
      resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

          if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12957,
              new Class[]{ValueAnimator.class}, void.class).isSupported) {
            return;
          }
          pullLayout.moveChildren((Integer) animation.getAnimatedValue());
          onPullChange();
        }
      });
      resetAnimator.addListener(resetListener);
      resetAnimator.setInterpolator(new ViscousInterpolator());
    } else {
      // The reused animator starts from the current offset, wherever a drag or an earlier
      // animation left it.
      resetAnimator.setIntValues(pullLayout.pullDistance, 0);
    }
    resetAnimator.setDuration(resetDuration);
    resetAnimator.start();
  }

  public abstract void moveChildren(int dy);

  /**
   * set pull view
   */
  public void setPullView(View pullView) {

    if (PatchProxy.proxy(new Object[]{pullView}, this, changeQuickRedirect, false, 12941,
        new Class[]{View.class}, void.class).isSupported) {
      return;
    }
    // The old view is removed from the layout before it is replaced.
    if (this.pullView != null) {
      pullLayout.removeView(this.pullView);
    }
    this.pullView = pullView;
    // The listener is cleared when the new view does not implement OnPullListener, so stale
    // callbacks never reach the old view.
    this.mOnPullListener = pullView instanceof PullRefreshLayout.OnPullListener
        ? (PullRefreshLayout.OnPullListener) pullView : null;
    if (pullView == null) {
      return;
    }
    // A view without layout params gets full width and wrap-content height.
    if (pullView.getLayoutParams() == null) {
      pullView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    pullLayout.addView(pullView);
  }

  private void cancelAnimation(ValueAnimator animator) {

    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 12944,
        new Class[]{ValueAnimator.class}, void.class).isSupported) {
      return;
    }
    // Only a running animator is cancelled, so an idle one never sets its listener's cancel flag.
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
  }

  /**
   * Filters Animator callbacks for the hooks above: the end hook is skipped after a cancel, and
   * both hooks are skipped while the layout is not attached to a window. As an inner class, it
   * reads the enclosing manager's pullLayout.
   */
  public class PullAnimatorListenerAdapter extends AnimatorListenerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isCancel;

    PullAnimatorListenerAdapter() {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

      // Android calls onAnimationEnd after a cancel; that call reads and clears this flag.
      isCancel = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {

      if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 12959,
          new Class[]{Animator.class}, void.class).isSupported) {
        return;
      }
      // Cleared before the attach check, so the next run of the same reused animator starts
      // uncancelled even after a cancel made while detaching.
      boolean cancelled = isCancel;
      isCancel = false;
      if (!pullLayout.isAttachWindow) {
        return;
      }
      if (!cancelled) {
        animationEnd();
      }
    }

    public void animationEnd() {

    }

    @Override
    public void onAnimationStart(Animator animator) {

      if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 12958,
          new Class[]{Animator.class}, void.class).isSupported) {
        return;
      }
      // Direct calls with a null animator pass through the same attach check.
      if (!pullLayout.isAttachWindow) {
        return;
      }
      animationStart();
    }

    public void animationStart() {

    }
  }
}
