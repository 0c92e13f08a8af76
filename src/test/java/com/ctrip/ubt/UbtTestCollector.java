package com.ctrip.ubt;

import android.content.Context;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.protobuf.Payload;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import ctrip.android.common.BaseLibsInit;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;
import stubserver.UbtCollector;

/**
 * Test side of the UBT runs: starts the stand-in collector, points the agent's settings at it
 * (debug server, TCP address, a short dispatch period) as a test or start does, starts the agent
 * once per JVM the way the app does, and waits for payloads to arrive.
 */
public final class UbtTestCollector {
    public static final String CLIENT_ID = "32001019110000000011";
    private static boolean started;

    private UbtTestCollector() {
    }

    /** The context the agent keeps (it is a process-wide singleton), or the test's application. */
    public static Context context() {
        Context context = DispatcherContext.getInstance().getContext();
        return context != null ? context : RuntimeEnvironment.getApplication();
    }

    public static void set(String key, String value) {
        ConfigService.updateSettings(context(), key, value);
    }

    public static synchronized void start() throws InterruptedException {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String base = UbtCollector.start();
        Map<String, String> settings = new HashMap<>();
        settings.put("UBT_DEBUG_SERVER", base);
        settings.put("IP_LIST", UbtCollector.tcpAddress());
        settings.put("USE_TCP", "100");
        for (String key : new String[]{"DISPATCH_PERIOD_WIFI", "DISPATCH_PERIOD_CELLULAR_4G", "DISPATCH_PERIOD_CELLULAR_3G", "DISPATCH_PERIOD_CELLULAR_2G"}) {
            settings.put(key, "200");
        }
        ConfigService.addInfoToSettings(context(), settings);
        UbtCollector.setDown(false);
        if (!started) {
            started = true;
            // As the app's start does: the context holder, a client id, then BaseLibsInit.initUBT.
            if (FoundationContextHolder.getContext() == null) {
                FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
            }
            ClientID.saveClientID(CLIENT_ID);
            BaseLibsInit.initUBT(context());
            await(pv("sdk_app_launch"), 30000);
        }
    }

    /** Waits up to timeoutMs for a payload matching the filter; null if none came. */
    public static Payload await(Predicate<Payload> filter, long timeoutMs) throws InterruptedException {
        List<Payload> found = awaitAll(filter, 1, timeoutMs);
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<Payload> awaitAll(Predicate<Payload> filter, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<Payload> found = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            found.clear();
            for (Payload p : UbtCollector.payloads()) {
                if (filter.test(p)) {
                    found.add(p);
                }
            }
            if (found.size() >= count) {
                return found;
            }
            Thread.sleep(50);
        }
        return found;
    }

    public static Predicate<Payload> trace(String code) {
        return p -> p.trace != null && code.equals(p.trace.trace_code);
    }

    public static Predicate<Payload> metric(String name) {
        return p -> p.metric != null && name.equals(p.metric.metric_name);
    }

    public static Predicate<Payload> pv(String page) {
        return p -> p.pv != null && page.equals(p.pv.page);
    }

    /** The extra data / tags of an event as a map. */
    public static Map<String, String> map(List<com.ctrip.ubt.protobuf.MapFieldEntry> entries) {
        Map<String, String> map = new HashMap<>();
        for (com.ctrip.ubt.protobuf.MapFieldEntry e : entries) {
            map.put(e.key, e.value);
        }
        return map;
    }
}
