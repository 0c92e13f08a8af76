/*
 * Exercises the debug activity's three tabs against the running agent. The API tab sends a
 * hand-made realtime trace that must reach the collector, and the config tab lists settings
 * including the debug server. The log tab filters and clears the agent's log, and the start and
 * stop buttons launch and end load threads. Tab clicks switch the ViewPager, and the main looper
 * is idled so the page change completes before its index is read. Debug mode is switched off at
 * the end because the agent is shared by every test in the process.
 */
package com.ctrip.ubt;

import static com.ctrip.ubt.UbtTestCollector.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ctrip.ubt.debug.UBTDebugActivity;
import com.ctrip.ubt.mobile.R;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.protobuf.Payload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UbtDebugScreenTest {

    /**
     * Builds each row through the adapter rather than reading laid-out children, and returns the
     * first row whose type label matches, or null if none does.
     */
    private static View row(ListView list, String type) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView label = row.findViewById(R.id.itme_msgtest_msgtype);
            if (type.equals(label.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void apiConfigAndLogTabsWork() throws Exception {
        UbtTestCollector.start();
        UBTDebugActivity activity = Robolectric.buildActivity(UBTDebugActivity.class).setup().get();
        assertTrue("the screen turns debug mode on", UBTInitiator.getInstance().isUBTDebugMode());
        ViewPager pager = activity.findViewById(R.id.ubtdebug_page_vp);

        // API tab: send a trace by hand, as realtime.
        ListView messages = activity.findViewById(R.id.apifragment_lv_msglist);
        View trace = row(messages, "trace");
        assertNotNull(trace);
        ((CheckBox) trace.findViewById(R.id.itme_msgtest_realtime)).setChecked(true);
        ((Button) trace.findViewById(R.id.itme_msgtest_send)).performClick();
        // Matches only realtime 1, so only the trace sent with the box checked counts.
        Payload p = await(x -> x.trace != null && "trace".equals(x.trace.trace_code) && x.trace.realtime == 1, 10000);
        assertNotNull("hand-sent trace uploaded", p);

        // Config tab: the agent's settings are listed.
        activity.findViewById(R.id.ubtdebug_tab_config_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
        ListView config = activity.findViewById(R.id.configfragment_lv_configlist);
        boolean listed = false;
        for (int i = 0; i < config.getAdapter().getCount(); i++) {
            View item = config.getAdapter().getView(i, null, config);
            TextView key = item.findViewById(R.id.itme_config_tv_key);
            // Any row may hold the key; start() put UBT_DEBUG_SERVER into the settings.
            listed |= "UBT_DEBUG_SERVER".equals(key.getText().toString());
        }
        assertTrue("config lists the debug server setting", listed);

        // Log tab: the debug log holds the agent's lines, filtered by the text given.
        activity.findViewById(R.id.ubtdebug_tab_log_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Index 2 is the log tab, after API at 0 and config at 1.
        assertEquals(2, pager.getCurrentItem());
        ((EditText) activity.findViewById(R.id.logfragment_et_filterlog)).setText("invoke trace");
        ListView log = activity.findViewById(R.id.logfragment_lv_log);
        long end = System.currentTimeMillis() + 5000;
        // Reads the log again every 100 ms, for up to 5 s, until a non-empty first line appears.
        do {
            Thread.sleep(100);
            activity.findViewById(R.id.logfragment_bt_readlog).performClick();
        } while ((log.getAdapter().getCount() == 0 || "".equals(log.getAdapter().getItem(0))) && System.currentTimeMillis() < end);
        assertTrue(log.getAdapter().getCount() > 0);
        assertTrue(((String) log.getAdapter().getItem(0)).contains("invoke trace"));

        activity.findViewById(R.id.logfragment_bt_clearlog).performClick();
        ((EditText) activity.findViewById(R.id.logfragment_et_filterlog)).setText("");
        activity.findViewById(R.id.logfragment_bt_readlog).performClick();
        assertTrue("cleared", log.getAdapter().getCount() <= 1);

        // Back on the API tab, the first press of start runs the 20 load threads, until stop.
        activity.findViewById(R.id.ubtdebug_tab_api_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Threads present before the click are removed from the after-click set, leaving only
        // those the start button created. The set is taken before stop, so short-lived threads are
        // still counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.apifragment_bt_start).performClick();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        activity.findViewById(R.id.apifragment_bt_stop).performClick();
        started.removeAll(before);
        for (Thread thread : started) {
            // Joins each new thread for up to 5 s so none are left running into other tests.
            thread.join(5000);
        }
        assertTrue("load threads started: " + started.size(), started.size() >= 20);
        UBTInitiator.getInstance().setUBTDebugMode(false);
    }
}
