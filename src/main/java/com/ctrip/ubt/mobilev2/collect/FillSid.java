/*
 * Prepares messages for their first database write: sorts a batch, gives each message a fresh
 * sequence number (sid) inside its typed payload, and caps oversized user data. fillSid walks the
 * batch and passes each payload to fillSidInPayload. That method picks the sub-message by the
 * message type string, rebuilds it with a sid from WriteSequence, and swaps any field longer than
 * the configured limit for a short warning. Each replacement is reported as an sdk_app_overlength
 * debug trace, and page views also feed a static list of up to five page ids that is persisted to
 * settings.
 */
package com.ctrip.ubt.mobilev2.collect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.WriteSequence;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.protobuf.Exposure;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.MapFieldEntry;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.Payload;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillSid {

    /**
     * Shared across calls and guarded by the synchronized savePvFlow; it only grows, to at most
     * five ids.
     */
    private static List<String> pvFlowList = new ArrayList<String>(5);
    private static final String LOG_TAG = "UBTMobileAgent-FillSid";
    /**
     * 补充序号信息，第一次存如数据库前调用一次。
     */
    public static List<Message> fillSid(List<Message> messageList) {
        // Copies the input so sorting does not reorder the caller's list; a null input throws
        // here. The Message objects themselves are shared and changed in place.
        List<Message> localCopy = new ArrayList<Message>(messageList);
        List<Message> fillSidList = null;
        // Empty input yields null, not an empty list.
        if (localCopy.size() < 1) {
            return fillSidList;
        } else {
            fillSidList = new ArrayList<Message>(localCopy.size());
            // Order comes from Message's own compareTo, and sids are handed out in this sorted
            // order.
            Collections.sort(localCopy);
            for (int i = 0; i < localCopy.size(); i++) {
                Message message = localCopy.get(i);
                if (null != message) {
                    // Id reset to 0 on every non-null message before it is stored.
                    message.setId(0L);
                    String type = message.getType();
                    Payload payload = message.getPayload();
                    Payload s_payload = fillSidInPayload(payload, type);
                    // Null means the type is unknown or its sub-message is absent; the message
                    // then keeps its old payload and gets no sid.
                    if (s_payload != null) {
                        message.setPayload(s_payload);
                    }
                    fillSidList.add(message);
                }
            }
        }
        return fillSidList;
    }

    /**
     * Builds a new Payload holding only the matched sub-message and payload_meta, so other fields
     * of the original payload are not carried over.
     */
    private static Payload fillSidInPayload(Payload payload, String type) {
        Payload s_payload = null;
        // Limit from config; user data with more characters than this is replaced, and data of
        // exactly this length is kept.
        int maxLength = ConfigManager.getInstance().getUserDataMaxLength();
        if (payload != null) {
            if ("m_pv".equals(type)) {
                PageView p = payload.pv;
                if (p != null) {
                    PageView.Builder sb = p.newBuilder_2();
                    // Page views take their sid from createSidNumForPV, while the other types
                    // share getSidSequenceNum.
                    sb.sid(WriteSequence.createSidNumForPV());

                    // 超限检测
                    long length = getUserDataLength(payload.pv.extra_data);
                    if (length > maxLength) {
                        sb.extra_data(makeDefaultLongUserData("pv", sb.page, length, maxLength));
                    }

                    s_payload = (new Payload.Builder())
                            .pv(sb.build_2())
                            .payload_meta(payload.payload_meta).build_2();

                    // 除sdk_app_launch外, 存储最多5个pageid列表
                    savePvFlow(sb.page);
                }
            } else if ("m_action".equals(type)) {
                UserAction action = payload.action;
                if (action != null) {
                    UserAction.Builder sb = action.newBuilder_2();
                    sb.sid(WriteSequence.getSidSequenceNum());

                    // 超限检测
                    long length = getUserDataLength(payload.action.extra_data);
                    if (length > maxLength) {
                        sb.extra_data(makeDefaultLongUserData("action", sb.action_code, length, maxLength));
                    }

                    s_payload = (new Payload.Builder()).action(sb.build_2()).payload_meta(payload.payload_meta)
                            .build_2();
                }
            } else if ("m_trace".equals(type) || "m_private".equals(type)) {
                // Both m_trace and m_private read trace first and fall back to privateTrace only
                // when trace is null, whichever of the two types was given.
                UserTrace t = payload.trace;
                if (t != null) {
                    UserTrace.Builder sb = t.newBuilder_2();
                    sb.sid(WriteSequence.getSidSequenceNum());

                    // 超限检测
                    long length = getUserDataLength(payload.trace.extra_data);
                    if (length > maxLength) {
                        sb.extra_data(makeDefaultLongUserData("trace", sb.trace_code, length, maxLength));
                    }
                    s_payload = (new Payload.Builder()).trace(sb.build_2()).payload_meta(payload.payload_meta)
                            .build_2();
                } else {
                    UserTrace t1 = payload.privateTrace;
                    if (t1 != null) {
                        UserTrace.Builder sb1 = t1.newBuilder_2();
                        sb1.sid(WriteSequence.getSidSequenceNum());

                        // 超限检测
                        long length = getUserDataLength(payload.privateTrace.extra_data);
                        if (length > maxLength) {
                            sb1.extra_data(makeDefaultLongUserData("privateTrace", sb1.trace_code, length, maxLength));
                        }
                        s_payload = (new Payload.Builder()).privateTrace(sb1.build_2()).payload_meta(payload.payload_meta)
                                .build_2();
                    }
                }
            } else if ("m_metric".equals(type)) {
                UserMetric um = payload.metric;
                if (um != null) {
                    UserMetric.Builder sb = um.newBuilder_2();
                    sb.sid(WriteSequence.getSidSequenceNum());

                    // 超限检测
                    long length = getUserDataLength(payload.metric.tags);
                    // Metric tags are measured and replaced the same way as extra_data.
                    if (length > maxLength) {
                        sb.tags(makeDefaultLongUserData("metric", sb.metric_name, length, maxLength));
                    }
                    s_payload = (new Payload.Builder()).metric(sb.build_2()).payload_meta(payload.payload_meta)
                            .build_2();
                }
            } else if ("m_hybrid".equals(type)) {
                Hybrid h = payload.hybrid;
                if (h != null) {
                    Hybrid.Builder sb = h.newBuilder_2();
                    sb.sid(WriteSequence.getSidSequenceNum());

                    // 超限检测
                    String str_hybrid = payload.hybrid.data;
                    // Hybrid data is a plain string, so its raw length is compared and it becomes
                    // a warning string instead of a warning entry; a null string skips the check.
                    if (str_hybrid != null) {
                        int length = str_hybrid.length();
                        if (length > maxLength) {
                            sb.data("user data too long.");
                            sendOverLengthData("hybrid", payload.hybrid.type, length, maxLength);
                        }
                    }
                    s_payload = (new Payload.Builder()).hybrid(sb.build_2()).payload_meta(payload.payload_meta)
                            .build_2();
                }
            } else if ("m_monitor".equals(type)) {
                Monitor monitor = payload.monitor;
                if (monitor != null) {
                    Monitor.Builder builder = monitor.newBuilder_2();
                    builder.sid(WriteSequence.getSidSequenceNum());

                    // 超限检测
                    long length = getUserDataLength(payload.monitor.tags);
                    if (length > maxLength) {
                        builder.tags(makeDefaultLongUserData("monitor", builder.metric_name, length, maxLength));
                    }
                    s_payload = (new Payload.Builder())
                            .monitor(builder.build_2())
                            .payload_meta(payload.payload_meta).build_2();
                }
            } else if ("m_malfunction".equals(type)) {
                Malfunction malfunction = payload.malfunction;
                if (malfunction != null) {
                    // Malfunction only gets a sid; no length limit applies.
                    Malfunction.Builder builder = malfunction.newBuilder_2();
                    builder.sid(WriteSequence.getSidSequenceNum());
                    s_payload = (new Payload.Builder())
                            .malfunction(builder.build_2())
                            .payload_meta(payload.payload_meta).build_2();
                }
            } else if ("m_exposure".equals(type)) {
                Exposure exposure = payload.exposure;
                if (exposure != null) {
                    Exposure.Builder builder = exposure.newBuilder_2();
                    builder.sid(WriteSequence.getSidSequenceNum());

                    // 超限检测
                    String str = payload.exposure.data;
                    if (str != null) {
                        int length = str.length();
                        if (length > maxLength) {
                            builder.data("user data too long.");
                            sendOverLengthData("expose", payload.exposure.key, length, maxLength);
                        }
                    }
                    s_payload = (new Payload.Builder()).exposure(builder.build_2()).payload_meta(payload.payload_meta)
                            .build_2();
                }
            }
        }
        return s_payload;
    }

    private static long getUserDataLength(List<MapFieldEntry> mapFieldEntries) {
        // Null entries count as length 0, so they never exceed the limit.
        return (mapFieldEntries != null) ? JSON.toJSONString(mapFieldEntries).length() : 0;
    }

    private static void longMsgThrowError(String key)
    {
        // 仅在UAT环境打印错误
        if (Environment.UAT == UBTMobileAgent.getInstance().getCurrentEnv()) {
            LogCatUtil.e(LOG_TAG, "UBT user data too long, please update. long type key is:" + key);
        }
    }

    private static List<MapFieldEntry> makeDefaultLongUserData(String type, String key, long length, long maxLength)
    {
        // Key is the type and item name joined by an underscore, e.g. pv_home for a page view on
        // page home.
        longMsgThrowError(type + "_" + key);
        List<MapFieldEntry> keyValues = new ArrayList<MapFieldEntry>();
        // One fixed entry replaces all the user data; the original values are not kept.
        keyValues.add(new MapFieldEntry("UBT_WARN", "user data too long."));
        sendOverLengthData(type, key, length, maxLength);
        return keyValues;
    }

    private static synchronized void savePvFlow(String pageId)
    {
        try {
            // Empty ids and sdk_app_launch are skipped, and once five ids are held, later page
            // views are ignored.
            if(!TextUtils.isEmpty(pageId) && !"sdk_app_launch".equals(pageId) && pvFlowList.size() < 5){
                pvFlowList.add(pageId);
                long boot_count = DispatcherContext.getInstance().getCurrentBootCount();
                // Key rotates over three slots by boot count, e.g. boot count 7 gives pvflow1; the
                // value is the list's toString form such as [a, b].
                ConfigService.updateSettings(DispatcherContext.getInstance().getContext(),"pvflow" + (boot_count%3), pvFlowList.toString());
            }
        } catch (Exception e) {
            // Any failure is logged, and an id already added stays in memory even if settings were
            // not updated.
            LogCatUtil.e(LOG_TAG, "savePvFlow exception", e);
        }
    }

    private static void sendOverLengthData(String type, String key, long actualLength, long configLength)
    {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("type", type);
        tags.put("key", key);
        // Lengths are sent as decimal strings since the tag map holds only strings.
        tags.put("actualLength", "" + actualLength);
        tags.put("configLength", "" + configLength);
        UBTMobileAgent.getInstance().debugTrace("sdk_app_overlength", tags, null);
    }
}
