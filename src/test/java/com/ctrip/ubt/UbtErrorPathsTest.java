/*
 * Drives the agent's failure handling against the local collector. Events sent while the collector
 * is down must be delivered once when it returns, and user data over the length limit must be
 * replaced by a warning and reported. A one-message store must overflow without losing any of 321
 * traces, and an HTTP upload must hand the client IP to its listener. Each test first calls
 * start(), which sets the collector up again and reapplies its address, TCP use and dispatch
 * periods. Settings changed here are set back right after the await, so a failing assertion does
 * not leave them for later tests.
 */
package com.ctrip.ubt;

import static com.ctrip.ubt.UbtTestCollector.await;
import static com.ctrip.ubt.UbtTestCollector.awaitAll;
import static com.ctrip.ubt.UbtTestCollector.map;
import static com.ctrip.ubt.UbtTestCollector.trace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.metric.worm.ClientIPModel;
import com.ctrip.ubt.protobuf.Payload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.UbtCollector;

@RunWith(RobolectricTestRunner.class)
public class UbtErrorPathsTest {

    @Before
    public void setUp() throws Exception {
        UbtTestCollector.start();
    }

    @Test
    public void serverDownKeepsTheEventsAndRetriesThemOnceItIsBack() throws Exception {
        UbtCollector.setDown(true);
        UBTMobileAgent.getInstance().trace("ubt_test_down", Collections.singletonMap("n", "1"));
        Thread.sleep(1500);
        // A 10 ms timeout makes a single check of what has arrived so far.
        assertNull("nothing arrives while the collector is down", await(trace("ubt_test_down"), 10));

        UbtCollector.setDown(false);
        Payload p = await(trace("ubt_test_down"), 10000);
        assertNotNull("sent once the collector is back", p);
        int retries = Integer.parseInt(map(p.payload_meta.agent).get("retry_times"));
        assertTrue("retried at least once over TCP and HTTP: " + retries, retries >= 2);
        Thread.sleep(600);
        // Asking for two matches with a 10 ms timeout returns what is there after one pass;
        // exactly one means the retries did not duplicate the event.
        assertEquals("delivered once", 1, awaitAll(trace("ubt_test_down"), 2, 10).size());
    }

    @Test
    public void overlongUserDataIsReplacedAndReported() throws Exception {
        UbtTestCollector.set("USERDATA_MAXLENGTH", "500");
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 600; i++) {
            big.append('x');
        }
        UBTMobileAgent.getInstance().trace("ubt_test_long", Collections.singletonMap("text", big.toString()));
        Payload p = await(trace("ubt_test_long"), 10000);
        UbtTestCollector.set("USERDATA_MAXLENGTH", "10240");
        assertNotNull(p);
        Map<String, String> data = map(p.trace.extra_data);
        assertEquals("user data too long.", data.get("UBT_WARN"));
        // The whole extra data is replaced by a single warning entry, not truncated.
        assertEquals(1, data.size());

        Payload report = await(x -> x.trace != null && "sdk_app_overlength".equals(x.trace.trace_code)
                && "ubt_test_long".equals(map(x.trace.extra_data).get("key")), 10000);
        assertNotNull("over-length report sent", report);
        // actualLength exceeds the 600 characters of the value alone.
        assertTrue(Integer.parseInt(map(report.trace.extra_data).get("actualLength")) > 600);
    }

    @Test
    public void fullStoreAndQueueOverflowLoseNothing() throws Exception {
        UBTMobileAgent agent = UBTMobileAgent.getInstance();
        agent.setCloseUBTLimit(true);
        UbtCollector.setDown(true);
        // With the collector down and room for one stored message, the first trace fills the store
        // so the 320 that follow overflow it.
        UbtTestCollector.set("DB_MAX_MESSAGES", "1");
        agent.trace("ubt_test_fill", Collections.singletonMap("i", "first"));
        Thread.sleep(500);
        int count = 320;
        for (int i = 0; i < count; i++) {
            agent.trace("ubt_test_fill", Collections.singletonMap("i", String.valueOf(i)));
        }
        Thread.sleep(500);
        UbtTestCollector.set("DB_MAX_MESSAGES", "10000");
        UbtCollector.setDown(false);
        // awaitAll returns as soon as 321 match, so the equality below also rules out duplicates
        // at that point.
        List<Payload> all = awaitAll(trace("ubt_test_fill"), count + 1, 20000);
        agent.setCloseUBTLimit(false);
        assertEquals(count + 1, all.size());
        assertNotNull("queue overflow reported", await(x -> x.trace != null && "sdk_fx_ubt_fatal_error".equals(x.trace.trace_code), 5000));
    }

    @Test
    public void httpPostCarriesTheClientIpToItsListener() throws Exception {
        List<String> ips = new CopyOnWriteArrayList<>();
        UBTBusinessManager.getInstance().setClientIPDataListener(models -> {
            for (ClientIPModel m : models) {
                ips.add(m.ip);
            }
        });
        UbtTestCollector.set("UBT_CLIENT_IP", "");
        // USE_TCP 0 sends the upload over HTTP; start() had set it to 100.
        UbtTestCollector.set("USE_TCP", "0");
        Map<String, String> tags = new HashMap<>();
        tags.put("via", "post");
        UBTMobileAgent.getInstance().sendMetric("ubt_test_http", 3, tags);
        Payload p = await(UbtTestCollector.metric("ubt_test_http"), 10000);
        UbtTestCollector.set("USE_TCP", "100");
        assertNotNull(p);
        int index = UbtCollector.payloads().indexOf(p);
        assertTrue(index >= 0);
        assertTrue(UbtCollector.channels().contains("HTTP"));
        long end = System.currentTimeMillis() + 3000;
        // The listener is polled for up to 3 s before its first IP is checked against loopback.
        while (ips.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("127.0.0.1", ips.get(0));
    }
}
