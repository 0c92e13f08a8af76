/*
 * Turns protobuf sub-packs into UBTData records, with one make method per event kind. Each make
 * method checks the matching repeated list, converts only its first element, and fills a header of
 * common values plus a body list in a fixed column order. The Message overloads reuse a UBTData
 * the message already holds and otherwise convert its sub-pack, while subpackToUBTData picks a
 * converter by type string. The monitor helpers at the end apply makeMonitor, or the same monitor
 * column layout, to many items and group the resulting bodies under equal headers in a HashMap.
 * Every public method first calls PatchProxy.proxy with the static changeQuickRedirect hook and
 * returns the proxy's result whenever it is marked isSupported.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.protobuf.Common;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.Package;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public class ProtobufToUBTData {
    /**
     * Hook passed to every PatchProxy.proxy call in this class; each method runs its own code only
     * when the proxy result is not marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ProtobufToUBTData() {
    }

    /**
     * Builds an m_action record, version 3, from the first UserAction only, and ignores later
     * actions in the list. A null sub-pack or an empty action list gives null, but a null first
     * element still gives a record whose header has no common values and whose body was never
     * filled.
     */
    public static UBTData makeAction(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8915, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.action.size() <= 0) {
            return null;
        }
        UBTData data = new UBTData("m_action", "3");
        UserAction action = subPack.action.get(0);

        if (action != null) {
            // Body values carry no names, so each column is known only by its position: pvid, ts,
            // page, action_code, target, category, extra_data as a Map, sequence.
            List<Object> body = new ArrayList<>();
            body.add(action.pvid);
            body.add(action.ts);
            body.add(action.page);
            body.add(action.action_code);
            body.add(action.target);
            body.add(action.category);
            body.add(TypeConvertUtil.mapFieldEntryToMap(action.extra_data));
            body.add(action.sequence);

            // Header common columns are agent map, appid, cid, vid, the event's own sid, then
            // custvars map; every converter in this class except makeHybrid uses this same
            // six-column order.
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.agent));
            data.addCommon(subPack.common.appid);
            data.addCommon(subPack.common.cid);
            data.addCommon(subPack.common.vid);
            data.addCommon(action.sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.custvars));

            data.putBody(body);
        }
        return data;
    }

    /**
     * Same pattern as makeAction, applied to the first PageView and producing an m_pv record with
     * version 2.
     */
    public static UBTData makePV(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8911, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.pv.size() <= 0) {
            return null;
        }

        UBTData data = new UBTData("m_pv", "2");
        PageView pageView = subPack.pv.get(0);
        if (pageView != null) {
            // Columns are pvid, ts, page, duration, prevpvid, prevpage, extra_data map, sequence,
            // so each record carries the previous page alongside the current one.
            List<Object> body = new ArrayList<>();
            body.add(pageView.pvid);
            body.add(pageView.ts);
            body.add(pageView.page);
            body.add(pageView.duration);
            body.add(pageView.prevpvid);
            body.add(pageView.prevpage);
            body.add(TypeConvertUtil.mapFieldEntryToMap(pageView.extra_data));
            body.add(pageView.sequence);

            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.agent));
            data.addCommon(subPack.common.appid);
            data.addCommon(subPack.common.cid);
            data.addCommon(subPack.common.vid);
            data.addCommon(pageView.sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.custvars));

            data.putBody(body);
        }
        return data;
    }

    /**
     * Produces an m_trace record, version 3, from the first UserTrace; a null sub-pack or an empty
     * trace list gives null.
     */
    public static UBTData makeTrace(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8913, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.trace.size() <= 0) {
            return null;
        }
        UBTData data = new UBTData("m_trace", "3");
        UserTrace log = subPack.trace.get(0);
        if (log != null) {
            // Six columns, with trace_code in the slot where actions put action_code, target and
            // category.
            List<Object> body = new ArrayList<>();
            body.add(log.pvid);
            body.add(log.ts);
            body.add(log.page);
            body.add(log.trace_code);
            body.add(TypeConvertUtil.mapFieldEntryToMap(log.extra_data));
            body.add(log.sequence);

            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.agent));
            data.addCommon(subPack.common.appid);
            data.addCommon(subPack.common.cid);
            data.addCommon(subPack.common.vid);
            data.addCommon(log.sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.custvars));

            data.putBody(body);
        }
        return data;

    }

    /**
     * Produces an m_metric record, version 3, from the first UserMetric; the tags map takes the
     * place of extra_data in the body.
     */
    public static UBTData makeMetric(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8917, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.metric.size() <= 0) {
            return null;
        }
        UBTData data = new UBTData("m_metric", "3");
        UserMetric metric = subPack.metric.get(0);
        if (metric != null) {
            List<Object> body = new ArrayList<>();
            body.add(metric.pvid);
            body.add(metric.ts);
            body.add(metric.page);
            body.add(metric.metric_name);
            body.add(metric.metric_value);
            body.add(TypeConvertUtil.mapFieldEntryToMap(metric.tags));
            body.add(metric.sequence);

            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.agent));
            data.addCommon(subPack.common.appid);
            data.addCommon(subPack.common.cid);
            data.addCommon(subPack.common.vid);
            data.addCommon(metric.sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.custvars));

            data.putBody(body);
        }
        return data;
    }

    /**
     * Unlike the other converters, this one adds no header common values; the body is a single
     * column holding a map of type, common, data and seq, where seq is the sequence turned into a
     * string.
     */
    public static UBTData makeHybrid(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8921, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.hybrid.size() <= 0) {
            return null;
        }
        UBTData data = new UBTData("m_hybrid", "1");
        Hybrid hybrid = subPack.hybrid.get(0);
        if (hybrid != null) {
            List<Object> body = new ArrayList<>();
            // hybrid.common goes into this body map as is, not into the record header.
            HashMap dmap = new HashMap<>();
            dmap.put("type", hybrid.type);
            dmap.put("common", hybrid.common);
            dmap.put("data", hybrid.data);
            dmap.put("seq", hybrid.sequence.toString());
            body.add(dmap);
            data.putBody(body);
        }
        return data;
    }

    /**
     * Produces an m_monitor record, version 1, with the same columns as makeMetric;
     * monitorListToUBTBodyList builds the same body layout, so the two must change together.
     */
    public static UBTData makeMonitor(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8919, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.monitor.size() <= 0) {
            return null;
        }
        UBTData data = new UBTData("m_monitor", "1");
        Monitor monitor = subPack.monitor.get(0);
        if (monitor != null) {
            List<Object> body = new ArrayList<>();
            body.add(monitor.pvid);
            body.add(monitor.ts);
            body.add(monitor.page);
            body.add(monitor.metric_name);
            body.add(monitor.metric_value);
            body.add(TypeConvertUtil.mapFieldEntryToMap(monitor.tags));
            body.add(monitor.sequence);

            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.agent));
            data.addCommon(subPack.common.appid);
            data.addCommon(subPack.common.cid);
            data.addCommon(subPack.common.vid);
            data.addCommon(monitor.sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.custvars));

            data.putBody(body);
        }
        return data;
    }

    /**
     * Produces an m_malfunction record, version 1, whose body has eleven columns: pvid, ts, page,
     * type, category, message, backtrace, target, repeated, extra_data map, sequence.
     */
    public static UBTData makeMalfunction(Package.SubPack subPack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack}, null, changeQuickRedirect, true, 8923, new Class[]{Package.SubPack.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        if (subPack == null || subPack.malfunction.size() <= 0) {
            return null;
        }
        UBTData data = new UBTData("m_malfunction", "1");
        Malfunction malfunction = subPack.malfunction.get(0);
        if (malfunction != null) {
            List<Object> body = new ArrayList<>();
            body.add(malfunction.pvid);
            body.add(malfunction.ts);
            body.add(malfunction.page);
            body.add(malfunction.type);
            body.add(malfunction.category);
            body.add(malfunction.message);
            body.add(malfunction.backtrace);
            body.add(malfunction.target);
            body.add(malfunction.repeated);
            body.add(TypeConvertUtil.mapFieldEntryToMap(malfunction.extra_data));
            body.add(malfunction.sequence);

            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.agent));
            data.addCommon(subPack.common.appid);
            data.addCommon(subPack.common.cid);
            data.addCommon(subPack.common.vid);
            data.addCommon(malfunction.sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(subPack.common.custvars));

            data.putBody(body);
        }
        return data;
    }

    /**
     * A prebuilt record wins: if the message already carries a UBTData, it is returned as is, and
     * getSubPack() is converted only otherwise. The six overloads below follow the same rule.
     */
    public static UBTData makeAction(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8916, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makeAction(message.getSubPack());
    }

    public static UBTData makePV(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8912, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makePV(message.getSubPack());
    }

    public static UBTData makeTrace(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8914, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makeTrace(message.getSubPack());
    }

    public static UBTData makeMetric(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8918, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makeMetric(message.getSubPack());
    }

    public static UBTData makeMonitor(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8920, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makeMonitor(message.getSubPack());
    }

    public static UBTData makeHybrid(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8922, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makeHybrid(message.getSubPack());
    }

    public static UBTData makeMalfunction(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 8924, new Class[]{Message.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData ubtData = message.getUbtData();
        return ubtData != null ? ubtData : makeMalfunction(message.getSubPack());
    }

    /**
     * Dispatches on the record type string to one of the sub-pack converters; a null type, or any
     * type with no branch here, leaves data null.
     */
    public static UBTData subpackToUBTData(Package.SubPack subPack, String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPack, type}, null, changeQuickRedirect, true, 8925, new Class[]{Package.SubPack.class, String.class}, UBTData.class);
        if (proxyResult.isSupported) {
            return (UBTData) proxyResult.result;
        }
        UBTData data = null;
        if ("m_trace".equals(type)) {
            data = makeTrace(subPack);
        } else if ("m_metric".equals(type)) {
            data = makeMetric(subPack);
        } else if ("m_monitor".equals(type)) {
            data = makeMonitor(subPack);
        } else if ("m_hybrid".equals(type)) {
            data = makeHybrid(subPack);
        } else if ("m_action".equals(type)) {
            data = makeAction(subPack);
        } else if ("m_pv".equals(type)) {
            data = makePV(subPack);
        }
        return data;
    }

    /**
     * Returns one entry per input sub-pack in the same order, with null entries where a sub-pack
     * has no monitor; subPackList must not be null.
     */
    public static List<UBTData> monitorSubPackListToUBTList(List<Package.SubPack> subPackList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPackList}, null, changeQuickRedirect, true, 8928, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<UBTData> result = new ArrayList<>(subPackList.size());
        UBTData data;
        for (int i = 0; i < subPackList.size(); i++) {
            data = makeMonitor(subPackList.get(i));
            result.add(data);
        }
        return result;
    }

    /**
     * Groups monitor bodies by header, so sub-packs whose common values and sid give equal headers
     * share one list; the grouping relies on Header's equals and hashCode.
     */
    public static Map<Header, List<Body>> monitorSubPackListToUBTMonitorCache(List<Package.SubPack> subPackList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subPackList}, null, changeQuickRedirect, true, 8929, new Class[]{List.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<Header, List<Body>> cache = new HashMap<>();
        List<Body> list;
        UBTData data;
        for (int i = 0; i < subPackList.size(); i++) {
            data = makeMonitor(subPackList.get(i));
            if (data == null) {
                continue;
            }
            // The ID is the index in the input list, counted before any sub-pack is skipped; for
            // example, input [A, empty, B] gives bodies with IDs 0 and 2.
            data.setID(i);

            // The first body for a header creates that header's list, and later bodies append to
            // it in input order.
            list = cache.get(data.getHeader());
            if (list == null) {
                list = new ArrayList<>();
                cache.put(data.getHeader(), list);
            }
            list.add(data.getBody());
        }
        return cache;
    }

    /**
     * Builds one Body per Monitor with the makeMonitor column layout, setting neither a header nor
     * an ID; a null or empty list gives null rather than an empty list.
     */
    public static List<Body> monitorListToUBTBodyList(List<Monitor> monitorList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{monitorList}, null, changeQuickRedirect, true, 8926, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (monitorList != null && monitorList.size() > 0) {
            List<Body> bodyList = new ArrayList<>(monitorList.size());
            for (Monitor monitor : monitorList) {
                List<Object> body = new ArrayList<>();
                body.add(monitor.pvid);
                body.add(monitor.ts);
                body.add(monitor.page);
                body.add(monitor.metric_name);
                body.add(monitor.metric_value);
                body.add(TypeConvertUtil.mapFieldEntryToMap(monitor.tags));
                body.add(monitor.sequence);

                Body bodyItem = new Body();
                bodyItem.setData(body);

                bodyList.add(bodyItem);
            }
            return bodyList;
        }
        return null;
    }

    /**
     * Converts a map of Common to monitor lists into a map of header to bodies, building one
     * header per key in the same way makeMonitor does.
     */
    public static Map<Header, List<Body>> realTimeSendMonitorCacheToUBTMonitorCache(Map<Common, List<Monitor>> cacheMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheMap}, null, changeQuickRedirect, true, 8927, new Class[]{Map.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        List<Body> bodyList;
        Map<Header, List<Body>> cache = new HashMap<>();
        for (Common common : cacheMap.keySet()) {
            UBTData data = new UBTData("m_monitor", "1");

            List<Monitor> list = cacheMap.get(common);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(common.agent));
            data.addCommon(common.appid);
            data.addCommon(common.cid);
            data.addCommon(common.vid);
            // The sid comes from the first monitor of each list, so every list must hold at least
            // one element.
            data.addCommon(list.get(0).sid);
            data.addCommon(TypeConvertUtil.mapFieldEntryToMap(common.custvars));

            bodyList = monitorListToUBTBodyList(list);
            // If two keys give equal headers, this later put replaces the bodies stored under the
            // earlier one.
            cache.put(data.getHeader(), bodyList);
        }
        return cache;
    }
}
