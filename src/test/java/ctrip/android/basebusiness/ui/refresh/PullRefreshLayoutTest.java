/*
 * Checks that PullRefreshLayout reacts to synthetic touch drags on content that cannot scroll. The
 * header and footer implement the pull callbacks, and together with the refresh listener they log
 * into one shared list. Each drag is followed by a second of looper time so the spring and hold
 * animations settle before the layout's state fields are read. The second test sets those fields
 * directly to reach the reset path when nothing is pulled.
 */
package ctrip.android.basebusiness.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ctrip.android.basebusiness.ui.refresh.pullrefreshlayout.PullRefreshLayout;

/** Pull to refresh and pull up to load more in PullRefreshLayout, driven by touches. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {
    /**
     * Header, footer and refresh listener all append here, so their callbacks appear in one
     * ordered list.
     */
    private final List<String> events = new ArrayList<>();
    private PullRefreshLayout layout;

    /** A header or footer that records the pull callbacks it gets. */
    private class PullView extends View implements PullRefreshLayout.OnPullListener {
        private final String name;

        PullView(Context context, String name) {
            super(context);
            this.name = name;
            // The 100 px height sets the distance at which the header or footer holds while
            // refreshing or loading, as the later pullDistance checks of 100 and -100 show.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }

        public void onPullChange(float percent) { }

        public void onPullHolding() { events.add(name + ":holding"); }

        public void onPullHoldTrigger() { events.add(name + ":trigger"); }

        public void onPullHoldUnTrigger() { events.add(name + ":untrigger"); }

        public void onPullFinish() { events.add(name + ":finish"); }

        public void onPullReset() { events.add(name + ":reset"); }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullRefreshLayout(activity, Robolectric.buildAttributeSet().build());
        // Because this child cannot scroll, every vertical drag is taken by the layout as a pull.
        layout.addView(new View(activity));   // content that cannot scroll
        layout.setHeaderView(new PullView(activity, "header"));
        layout.setFooterView(new PullView(activity, "footer"));
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            public void onRefresh() { events.add("refresh"); }

            public void onLoadMore() { events.add("loadMore"); }
        });
        activity.setContentView(layout, new FrameLayout.LayoutParams(480, 800));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A drag is a DOWN, ten MOVE events spaced evenly 16 ms apart, then an UP at 200 ms. For
     * example, drag(100, 500) moves 40 px per step.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        drag(100, 500);
        assertTrue(layout.isRefreshing());
        // After a 400 px drag the header settles at its own height, and only one refresh is
        // reported.
        assertEquals("held at the header's height", 100, layout.pullDistance);
        assertEquals("[header:trigger, header:holding, refresh]", events.toString());
        // While refreshing, the footer is hidden. It becomes visible again once the refresh
        // completes.
        assertEquals(View.GONE, layout.mLoadMoreManager.pullView.getVisibility());

        layout.refreshComplete();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(layout.isRefreshing());
        assertEquals(0, layout.pullDistance);
        assertTrue(events.toString().endsWith("header:finish, header:reset]"));
        assertEquals(View.VISIBLE, layout.mLoadMoreManager.pullView.getVisibility());

        events.clear();
        // An upward drag pulls the footer. The negative pullDistance of -100 marks the footer
        // side.
        drag(700, 300);
        assertTrue(layout.isLoadingMore());
        assertEquals("auto load-more fires once, at the content's end", 1, events.stream().filter("loadMore"::equals).count());
        assertEquals(-100, layout.pullDistance);
        layout.loadMoreComplete();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A refreshState of 0 means idle after loading more completes, the same value the reset
        // path below expects.
        assertEquals(0, layout.refreshState);
        assertEquals(0, layout.pullDistance);
    }

    @Test
    public void shortPullSpringsBackAndResetAtRestDoesNotAnimate() {
        drag(100, 150);   // 25 px of pull, below the 100 px trigger
        assertFalse(layout.isRefreshing());
        assertEquals(0, layout.pullDistance);
        assertFalse(events.contains("refresh"));

        // a refresh that ends while the header is already back at rest resets at once
        layout.refreshState = 1;
        layout.isResetTrigger = true;
        layout.mLoadMoreManager.resetAnimator = null;
        layout.mLoadMoreManager.resetPullView();
        assertEquals(0, layout.refreshState);
        assertFalse(layout.isResetTrigger);
        assertNull("nothing to animate at distance 0", layout.mLoadMoreManager.resetAnimator);
    }
}
