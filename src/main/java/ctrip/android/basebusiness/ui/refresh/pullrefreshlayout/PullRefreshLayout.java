/*
 * While idle, the layout takes over a vertical drag once it passes the touch slop. It does so only
 * toward an enabled side where the target can scroll no further. Each move adds half the finger
 * travel to pullDistance, clamps it to that side's maxPullDistance, then calls moveChildren and
 * that manager's handlerScroll. On release, onPullRelease decides whether a side holds at its
 * trigger or goes back. Positive distances belong to the header and negative ones to the footer.
 * Both managers are given this layout when they are built.
 */
package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import ctrip.android.basebusinessui.R;

/**
 * Container of one content view (the target) with a header pulled down to refresh and a footer
 * pulled up to load more. The header and footer are handled by {@link RefreshManager} and
 * {@link LoadMoreManager}; this layout measures and places the views, turns drags into a pull
 * distance and keeps the shared state the managers read.
 */
public class PullRefreshLayout extends ViewGroup {

    /** Pull-view callbacks, received by a header or footer view that implements this interface. */
    public interface OnPullListener {
        void onPullChange(float percent);

        void onPullHolding();

        void onPullHoldTrigger();

        void onPullHoldUnTrigger();

        void onPullFinish();

        void onPullReset();
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A drag moves the views by this part of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;

    /** 0 idle, 1 refreshing, 2 loading more. */
    public int refreshState = 0;
    /**
     * Current offset of the content in pixels, positive downward; each drag move adds onto it, so
     * a new drag resumes from the current offset.
     */
    public int pullDistance = 0;
    public boolean isHoldingTrigger;
    public boolean isHoldingFinishTrigger;
    public boolean isResetTrigger;
    /** True while the pull was last reported below its trigger distance. */
    public boolean pullStateControl = true;
    public boolean isAttachWindow;
    public RefreshManager mRefreshManager;
    public LoadMoreManager mLoadMoreManager;
    public OnRefreshListener onRefreshListener;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshManager = new RefreshManager(this);
        mLoadMoreManager = new LoadMoreManager(this);
        // Both managers read their settings from the same styled array, which is recycled only
        // after both are done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
        mRefreshManager.initAttrs(context, a);
        mLoadMoreManager.initAttrs(context, a);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setHeaderView(View header) {
        mRefreshManager.setPullView(header);
        mRefreshManager.attach(header);
    }

    public void setFooterView(View footer) {
        mLoadMoreManager.setPullView(footer);
        mLoadMoreManager.attach(footer);
    }

    /** Pulls the header out to its trigger position and refreshes, as a user pull would. */
    public void autoRefresh() {
        mRefreshManager.resetPullIfIdle();
    }

    /** Ends a refresh: the header goes back and the state resets. */
    public void refreshComplete() {
        // isResetTrigger is set before stopOrReset, so it is already true while that call runs;
        // when idle or loading more, nothing happens.
        if (isRefreshing()) {
            isResetTrigger = true;
            mRefreshManager.stopOrReset();
        }
    }

    /** Ends a load-more: the footer goes back and the state resets. */
    public void loadMoreComplete() {
        if (isLoadingMore()) {
            isResetTrigger = true;
            mLoadMoreManager.stopOrReset();
        }
    }

    public boolean isRefreshing() {
        return refreshState == 1;
    }

    public boolean isLoadingMore() {
        return refreshState == 2;
    }

    /**
     * Restores every flag to its field initializer; pullDistance is left alone, since only
     * moveChildren changes it.
     */
    public void resetState() {
        refreshState = 0;
        isHoldingTrigger = false;
        isHoldingFinishTrigger = false;
        isResetTrigger = false;
        pullStateControl = true;
    }

    public void cancelAllAnimation() {
        mRefreshManager.cancelAllAnimation();
        mLoadMoreManager.cancelAllAnimation();
    }

    /** Moves the content and both pull views to the pull distance dy (down positive). */
    public void moveChildren(int dy) {
        // Stored before the managers move, so each of them sees the new distance in pullDistance.
        pullDistance = dy;
        mRefreshManager.moveChildren(dy);
        mLoadMoreManager.moveChildren(dy);
        View target = getTargetView();
        if (target != null) {
            target.setTranslationY(dy);
        }
    }

    public boolean isTargetCanScrollDown() {
        return PullRefreshUtils.canChildScrollDown(getTargetView());
    }

    /** The content: the first child that is neither the header nor the footer. */
    private View getTargetView() {
        // Header and footer may be at any child index; with only those as children this returns
        // null, which onLayout and moveChildren skip.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshManager.pullView && child != mLoadMoreManager.pullView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttachWindow = false;
        // Animations are cancelled on detach so that none keeps running on a layout that is no
        // longer shown.
        cancelAllAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTargetView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                // The target is forced to exactly the padded area, e.g. 1080x1920 with 16 px
                // padding on every side gives 1048x1888; header and footer are measured from their
                // margin layout params.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        mRefreshManager.onMeasure();
        mLoadMoreManager.onMeasure();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTargetView();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        // The pull views get the whole layout bounds in local coordinates; where they sit inside
        // them is up to the managers.
        mRefreshManager.layout(0, 0, r - l, b - t);
        mLoadMoreManager.layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag starts only when idle and past the slop; e.g. with a slop of 16, a 10 px
                // move stays with the child. A pull down needs the header enabled and a target
                // that can't scroll up; a pull up needs the footer enabled and a target that can't
                // scroll down.
                if (!dragging && refreshState == 0 && Math.abs(dy) > touchSlop) {
                    View target = getTargetView();
                    if (dy > 0 && mRefreshManager.isEnablePull() && !PullRefreshUtils.canChildScrollUp(target)
                            || dy < 0 && mLoadMoreManager.isEnablePull() && !PullRefreshUtils.canChildScrollDown(target)) {
                        dragging = true;
                        // lastY restarts where the takeover happens, so the slop travel is not
                        // added to the pull.
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming the down event keeps the later moves of a gesture that no child took.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // When the layout got the gesture without intercepting it, the same start test
                    // still applies here.
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // Half the travel since the last move; e.g. pullDistance 100 and a 30 px move down
                // gives 115, then the clamp applies. A distance of 0 counts as the header side; if
                // the side for the sign is disabled nothing moves, though lastY still advances.
                int distance = pullDistance + (int) ((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                if (distance >= 0 && mRefreshManager.isEnablePull()) {
                    distance = Math.min(distance, mRefreshManager.maxPullDistance);
                    moveChildren(distance);
                    mRefreshManager.handlerScroll(distance);
                } else if (distance < 0 && mLoadMoreManager.isEnablePull()) {
                    distance = Math.max(distance, -mLoadMoreManager.maxPullDistance);
                    moveChildren(distance);
                    mLoadMoreManager.handlerScroll(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onPullRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** On release: past its trigger a side holds there and fires, else it springs back. */
    private void onPullRelease() {
        // Reaching the trigger distance exactly counts as past it; at 0 nothing is animated.
        if (pullDistance > 0) {
            if (pullDistance >= mRefreshManager.triggerDistance) {
                mRefreshManager.animateToTrigger();
            } else {
                mRefreshManager.resetPullView();
            }
        } else if (pullDistance < 0) {
            // While a load-more is already running, the footer goes back to its trigger position
            // however short the pull.
            if (isLoadingMore() || pullDistance <= -mLoadMoreManager.triggerDistance) {
                mLoadMoreManager.animateToTrigger();
            } else {
                mLoadMoreManager.resetPullView();
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // MarginLayoutParams are required because onMeasure measures the header and footer with
        // measureChildWithMargins, which reads margins from them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params fills the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
