/*
 * Checks under Robolectric that CTUIWatch, once set up, reports a finished page both to its
 * WatchCallback and as an o_page_render_check metric. A test activity shows two centred text
 * views. After the main looper has run three seconds of simulated time, the test expects one
 * callback entry for that activity with at least two text views. It then waits for the matching
 * metric in UbtTestCollector and checks its success and page-type tags.
 */
package com.ctrip.apm.uiwatch;

import static com.ctrip.ubt.UbtTestCollector.await;
import static com.ctrip.ubt.UbtTestCollector.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.ubt.UbtTestCollector;
import com.ctrip.ubt.protobuf.Payload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ctrip.foundation.FoundationContextHolder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CTUIWatchTest {

    public static class TextPage extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The watch skips the top 30 % and the bottom 15 % of the screen.
            root.setGravity(android.view.Gravity.CENTER_VERTICAL);
            for (String text : new String[]{"Flights to Beijing", "Hotels in Shanghai"}) {
                TextView tv = new TextView(this);
                tv.setText(text);
                root.addView(tv);
            }
            setContentView(root);
        }
    }

    @Test
    public void aRenderedPageIsReportedAsRenderCheckMetric() throws Exception {
        // The collector starts before the watch is set up, so it is already running when the
        // metric is emitted.
        UbtTestCollector.start();
        // As the app's start does.
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // A thread-safe list, since the watch decides which thread the callback runs on.
        List<WatchEntry> finished = new CopyOnWriteArrayList<>();
        CTUIWatch.getInstance().init(RuntimeEnvironment.getApplication(), new CTUIWatch.CTUIWatchConfigBuilder().build(), new WatchCallback() {
            @Override
            public void callback(WatchEntry entry) {
                finished.add(entry);
            }

            @Override
            public void startCheck() {
            }
        });
        // setup() runs create, start, resume and makes the activity visible, so the page is laid
        // out on screen.
        Robolectric.buildActivity(TextPage.class).setup();
        // Robolectric's paused main looper runs nothing on its own; idleFor moves the clock three
        // seconds ahead and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Exactly one entry means the page was reported once.
        assertEquals(1, finished.size());
        assertEquals(TextPage.class.getName(), finished.get(0).getClassName());
        // At least two, as both texts are counted and other text views may add to the total.
        assertTrue(finished.get(0).getTextViewsCount() >= 2);

        // await polls the collector for up to 10000 ms for a payload whose metric name and
        // className tag match, and a null result fails the next assert.
        Payload p = await(x -> x.metric != null && "o_page_render_check".equals(x.metric.metric_name)
                && TextPage.class.getName().equals(map(x.metric.tags).get("className")), 10000);
        assertNotNull("render check reported", p);
        assertEquals("true", map(p.metric.tags).get("isSuccess"));
        assertEquals("Native", map(p.metric.tags).get("pageType"));
    }
}
