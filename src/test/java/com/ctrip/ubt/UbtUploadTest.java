/*
 * Sends a page view, a trace and a metric through the agent and checks that each arrives over TCP
 * with its fields intact, with the trace bound to the open page's id and name.
 */
package com.ctrip.ubt;

import static com.ctrip.ubt.UbtTestCollector.await;
import static com.ctrip.ubt.UbtTestCollector.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.protobuf.Payload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.UbtCollector;

@RunWith(RobolectricTestRunner.class)
public class UbtUploadTest {

    @Before
    public void setUp() throws Exception {
        UbtTestCollector.start();
    }

    @Test
    public void pageViewTraceAndMetricReachTheCollectorOverTcp() throws Exception {
        UBTMobileAgent agent = UBTMobileAgent.getInstance();
        // Ends any page view an earlier test left open on the shared agent, so the trace attaches
        // to this one.
        agent.endPageView();
        int pvid = agent.startPageView("ubt_test_home");
        Map<String, Object> data = new HashMap<>();
        data.put("city", "Shanghai");
        agent.trace("ubt_test_trace", data);
        Map<String, String> tags = new HashMap<>();
        tags.put("kind", "cold");
        agent.sendMetric("ubt_test_metric", 12.5, tags);

        Payload pv = await(UbtTestCollector.pv("ubt_test_home"), 10000);
        assertNotNull("page view uploaded", pv);
        // The pvid returned by startPageView is the one uploaded; the session id, app id, client
        // code and visitor id fill the rest of the metadata.
        assertEquals(pvid, pv.pv.pvid.intValue());
        assertTrue(pv.pv.sid > 0);
        assertEquals("5112", pv.payload_meta.appid);
        assertEquals(agent.getClientCode(), pv.payload_meta.cid);
        assertEquals(agent.getVid(), pv.payload_meta.vid);

        Payload trace = await(UbtTestCollector.trace("ubt_test_trace"), 10000);
        assertNotNull("trace uploaded", trace);
        assertEquals("Shanghai", map(trace.trace.extra_data).get("city"));
        // The trace carries the page that was open when it was sent.
        assertEquals(pvid, trace.trace.pvid.intValue());
        assertEquals("ubt_test_home", trace.trace.page);

        Payload metric = await(UbtTestCollector.metric("ubt_test_metric"), 10000);
        assertNotNull("metric uploaded", metric);
        assertEquals(12.5, metric.metric.metric_value, 0.0);
        assertEquals("cold", map(metric.metric.tags).get("kind"));
        // start() sets USE_TCP to 100 and IP_LIST to the collector's TCP address, so TCP is the
        // channel used.
        assertTrue(UbtCollector.channels().contains("TCP"));
    }
}
