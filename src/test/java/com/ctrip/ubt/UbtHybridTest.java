/*
 * Feeds events through the agent's JavaScript and React Native entry points and checks how they
 * are uploaded as hybrid payloads. The payloads cover an H5 page view linked to the native page
 * before it, an H5 trace tied to that page view, and a React Native error flattened into an error
 * record. Global variables must travel in the payload metadata. H5 events go through jsEvent,
 * which shapes them the way the bridge sends them.
 */
package com.ctrip.ubt;

import static com.ctrip.ubt.UbtTestCollector.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.protobuf.Payload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UbtHybridTest {

    @Before
    public void setUp() throws Exception {
        UbtTestCollector.start();
    }

    /**
     * c is a JSON array with the URL first and the key fourth, d is the JSON of the data, and
     * category is always h5.
     */
    private static Map<String, Object> jsEvent(String dataType, String url, String key, Object d) {
        Map<String, Object> event = new HashMap<>();
        event.put("dataType", dataType);
        event.put("category", "h5");
        event.put("c", JSON.toJSONString(Arrays.asList(url, "", "", key)));
        event.put("d", JSON.toJSONString(d));
        return event;
    }

    @Test
    public void h5PageViewAndTraceComeThroughTheJsBridge() throws Exception {
        UBTMobileAgent agent = UBTMobileAgent.getInstance();
        List<String> pages = new CopyOnWriteArrayList<>();
        UBTBusinessManager.IUBTExtraKeyDataListener listener = (page, extra) -> pages.add(page);
        UBTBusinessManager.getInstance().addPageViewChangeListener(listener);
        agent.startPageView("ubt_test_native");
        // The native page's id, read back after starting it, is what the H5 page view must point
        // to.
        int nativePvid = agent.getPrevPageViewID();

        Map<String, String> result = agent.trackJSLog("ubt_js_sdk",
                jsEvent("uinfo", "https://m.example/h5page", "k1", new ArrayList<>(Arrays.asList("a", "b", "c"))));
        assertEquals("true", result.get("status"));
        JSONObject traceData = new JSONObject();
        traceData.put("key", "h5_click");
        agent.trackJSLog("ubt_js_sdk", jsEvent("t", "https://m.example/h5page", "k1", traceData));
        // Removed before waiting, so later page changes are not added to the list.
        UBTBusinessManager.getInstance().removePageViewChangeListener(listener);

        Payload pv = await(p -> p.hybrid != null && "uinfo".equals(p.hybrid.type) && "https://m.example/h5page".equals(p.hybrid.page), 10000);
        assertNotNull("H5 page view uploaded", pv);
        JSONArray d = JSON.parseArray(pv.hybrid.data);
        // Data index 1 holds the previous page's name and index 2 its page view id; the H5 page
        // gets the next id, the native id plus 1.
        assertEquals("ubt_test_native", d.getString(1));
        assertEquals(String.valueOf(nativePvid), d.getString(2));
        assertEquals(nativePvid + 1, pv.hybrid.pvid.intValue());
        JSONArray c = JSON.parseArray(pv.hybrid.common);
        // Common field index 1 carries the visitor id.
        assertEquals(agent.getVid(), c.getString(1));

        Payload trace = await(p -> p.hybrid != null && "t".equals(p.hybrid.type) && p.hybrid.data.contains("h5_click"), 10000);
        assertNotNull("H5 trace uploaded", trace);
        JSONObject t = JSON.parseArray(trace.hybrid.data).getJSONObject(0);
        // The trace's pv ends in the H5 page view id and pi is its URL, which ties the trace to
        // the H5 page.
        assertTrue(t.getString("pv").endsWith("." + pv.hybrid.pvid));
        assertEquals("https://m.example/h5page", t.getString("pi"));
        assertTrue(pages.containsAll(Arrays.asList("ubt_test_native", "https://m.example/h5page")));

        // An unknown category with no data is refused with status fail.
        assertEquals("fail", agent.trackJSLog("no_such_category", new HashMap<>()).get("status"));
    }

    @Test
    public void reactNativeErrorBecomesAHybridError() throws Exception {
        Map<String, Object> frame = new HashMap<>();
        frame.put("methodName", "render");
        frame.put("file", "main.js");
        frame.put("lineNumber", 12);
        frame.put("column", 7);
        Map<String, Object> rnData = new HashMap<>();
        rnData.put("message", "ubt test rn error");
        rnData.put("stack", JSON.toJSONString(Arrays.asList(frame)));
        rnData.put("type", "TypeError");
        UBTMobileAgent.getInstance().wrapReactJSException(rnData);

        Payload p = await(x -> x.hybrid != null && "error".equals(x.hybrid.type) && x.hybrid.data.contains("ubt test rn error"), 10000);
        assertNotNull(p);
        JSONArray d = JSON.parseArray(p.hybrid.data);
        assertEquals("12", d.getString(2));
        assertEquals("main.js", d.getString(3));
        // Index 2 holds the line, 3 the file, and 11 a readable stack line built as method @file
        // :line :column.
        assertTrue(d.getString(11).startsWith("render @main.js :12 :7"));
    }

    @Test
    public void globalVarsTravelInEveryPayloadMeta() throws Exception {
        Map<String, Object> vars = new HashMap<>();
        vars.put("UID", "ubt-user-1");
        UBTMobileAgent.getInstance().setGlobalVars(vars);
        UBTMobileAgent.getInstance().trace("ubt_test_after_vars", new HashMap<String, Object>());
        Payload p = await(UbtTestCollector.trace("ubt_test_after_vars"), 10000);
        assertNotNull(p);
        // The UID set as a global variable appears in custvars, and in the common data under
        // lower-case uid.
        assertEquals("ubt-user-1", UbtTestCollector.map(p.payload_meta.custvars).get("UID"));
        assertEquals("ubt-user-1", UBTMobileAgent.getInstance().getCommonDataForDebug().get("uid"));
    }
}
