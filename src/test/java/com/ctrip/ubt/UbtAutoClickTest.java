/*
 * Checks that a tap dispatched to a real activity reaches the click listener only when the
 * tracking percentage setting allows it. With T_ACT_TRACK at 0 the first tap must report nothing.
 * At 100 the second tap must report exactly one click, whose view path is rooted at the phone
 * window.
 */
package com.ctrip.ubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ctrip.ct.ui.activity.BusinessActivity;
import com.ctrip.ubt.mobile.UBTBusinessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Auto click tracking (J10): a touch on any of the app's screens passes BaseCorpActivity's
 * dispatchTouchEvent to the shared UBTUserActionTracker, which resolves the view path and reports
 * the click, when the T_ACT_TRACK percentage lets it.
 */
@RunWith(RobolectricTestRunner.class)
public class UbtAutoClickTest {

    private static void tap(BusinessActivity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a single tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void awaitTasks(List<Map<String, String>> clicks, int rounds) throws InterruptedException {
        // Each round runs main-looper tasks and then sleeps 50 ms, stopping early once a click is
        // recorded; 20 rounds is about 1 s and 400 about 20 s.
        for (int i = 0; i < rounds && clicks.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aTapOnAScreenIsReportedOnlyWhenTheSwitchLetsIt() throws Exception {
        UbtTestCollector.start();
        List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();
        UBTBusinessManager.getInstance().setClickActionListener(clicks::add);
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();

        UbtTestCollector.set("T_ACT_TRACK", "0");
        // UBT_RANDOM stays at 50 for both taps, so only T_ACT_TRACK changes between them.
        UbtTestCollector.set("UBT_RANDOM", "50");
        tap(activity, 100, 200);
        awaitTasks(clicks, 20);
        // A count of zero means the full wait ran, since the loop only returns early on a click.
        assertEquals(0, clicks.size());

        UbtTestCollector.set("T_ACT_TRACK", "100");
        Thread.sleep(10);
        tap(activity, 100, 200);
        awaitTasks(clicks, 400);
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).get("path"), clicks.get(0).get("path").startsWith("//CTRIP_ANDROID_VIEW/PhoneWindow"));
    }
}
