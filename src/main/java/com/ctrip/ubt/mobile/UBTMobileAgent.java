package com.ctrip.ubt.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.common.CacheMsgDataModel;
import com.ctrip.ubt.mobile.common.DeltaMetricModel;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.IRecordCaseListener;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.MsgDataModel;
import com.ctrip.ubt.mobile.common.UBTCacheLRU;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.common.UBTObject;
import com.ctrip.ubt.mobile.common.WriteSequence;
import com.ctrip.ubt.mobile.metric.CDNCheck;
import com.ctrip.ubt.mobile.metric.LoadTimeMetric;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.metric.worm.GPSCheck;
import com.ctrip.ubt.mobile.metric.worm.SensorCheck;
import com.ctrip.ubt.mobile.metric.worm.WormsCheck;
import com.ctrip.ubt.mobile.service.CoreConfigInfoManager;
import com.ctrip.ubt.mobile.util.AppStatus;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.EmulatorUtils;
import com.ctrip.ubt.mobile.util.JsonUtil;
import com.ctrip.ubt.mobile.util.LimitedQueue;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.PxDipUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobile.util.UUIDUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.protobuf.Common;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * There is one instance per process. It is obtained through getInstance, which returns the object
 * held by InstanceEnum, and the private constructor keeps callers from creating others.
 */
public class UBTMobileAgent implements UBTAgent {

    /**
     * Passed into every PatchProxy.proxy call in this class together with a per-method number.
     * When the returned result reports isSupported, the calling method returns that result and
     * skips its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by fast_init from its argument. It is copied into every payload meta and common
     * builder as appid.
     */
    private String appID;
    private String clientCode;
    /**
     * Empty until getInnerVid generates or loads it. While blockUBT is true it stays empty.
     * Payload meta and the H5 common array read it directly, so it should be set before messages
     * are filled.
     */
    public String vid = "";
    private Environment currentEnv;
    /**
     * Three states: null means the process has not been checked yet; once set to a non-null value,
     * isRunInMainProcess returns it without checking again. fast_init forces a concrete value
     * before the background init runs.
     */
    private Boolean runInMainProcess = null;
    /**
     * Holds the last network type seen by networkChangeReceiver. The access entry in meta and in
     * glcommonBuilder is rewritten only when a broadcast reports a different value.
     */
    private String saveAccess = "";  //持久化网络状态，方便判断是否变化。
    /**
     * "1" while the last USB broadcast reported connected, "0" otherwise. It is compared with each
     * new broadcast so meta is updated only on a change.
     */
    private String usbStatus = "0";
    /**
     * Once sectionCacheList holds this many entries, isContextCorrelationSend sends further events
     * at once without a section page instead of caching them. Memory use while no page view has
     * arrived is therefore bounded.
     */
    private static final int CacheListLimitSize = 500;  //分段缓存上限

    /**
     * Recorded when fast_init starts the first full initialization and passed to
     * LoadTimeMetric.check as the launch start time.
     */
    private long ubtStartTs = 0L;
    private int referQueueSize = 5;
    /**
     * Holds recent refer values for genTraceBuilder, limited to referQueueSize entries. It reads
     * the queue's string before appending the new refer, so each trace carries the refers that
     * came before it, not its own.
     */
    private LimitedQueue<String> referQueue = new LimitedQueue<>(referQueueSize);

    /**
     * Set by setNeedBlockUBT. When true, both init overloads stop right after pre_init, and
     * getInnerVid does not create a vid.
     */
    private boolean blockUBT = false;
    /**
     * While true, addPackProtobuf and addToProtobufSend drop every message, and initBaseParameter
     * skips building meta and the main-process launch work.
     */
    private boolean restrictMode = false;

    /**
     * Broadcast action for USB connection changes. The receiver is registered for it alongside
     * connectivity changes.
     */
    private static final String USBACTION = "android.hardware.usb.action.USB_STATE";
    /**
     * Registered in fast_init's background task and unregistered in appTerminated. It keeps the
     * access and usb entries current in both meta and glcommonBuilder, so later payloads report
     * the device's present network and USB state.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 8801, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                // The network type is read on every broadcast, including USB ones, so any
                // delivered intent can refresh the access value.
                String network = SystemInfoMetric.getNetType(context);
                if (!saveAccess.equals(network)) {
                    meta.put("access", network);
                    // Both copies are updated. meta feeds builders made later by
                    // makeCommonBuilder, while glcommonBuilder's agent list is what
                    // makePayloadMeta attaches to messages from now on.
                    glcommonBuilder = updateCommonBuilderMeta(glcommonBuilder, "access", network);
                    saveAccess = network;
                }

                // Starts at "0" for each broadcast. For connectivity intents the USB branch is
                // skipped, so the log line shows 0 even though usbStatus keeps its earlier value.
                String currUsb = "0";
                if (USBACTION.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Bundle.getBoolean returns false when the "connected" extra is absent, so
                        // a USB intent without it counts as disconnected.
                        boolean connected = bundle.getBoolean("connected");
                        if (connected) {
                            currUsb = "1";
                        }

                        if (!usbStatus.equals(currUsb)) {
                            meta.put("usb", currUsb);
                            glcommonBuilder = updateCommonBuilderMeta(glcommonBuilder, "usb", currUsb);
                            usbStatus = currUsb;
                        }
                    }
                }
                LogCatUtil.i("UBTMobileAgent", "networkChangeReceiver on receive, network change to:" + network + ";usb:" + currUsb);
            } catch (Throwable e) {
                LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
            }
        }
    };

    /**
     * Page id of the most recent page view. It is "undefine" before any page view. It is the page
     * fallback when no PageView object applies, and it becomes prevpage of the next page view.
     */
    private volatile String prevPageID = "undefine";
    /**
     * Counter for page view ids. pre_init seeds it from the pvid persisted by
     * CoreConfigInfoManager. Native and H5 page views increment it, and the new value is persisted
     * again after each change.
     */
    private AtomicInteger prevPageViewID = new AtomicInteger(0);
    /**
     * Data type of the previous event passed to checkEvent. It is compared case-insensitively to
     * count runs of the same type.
     */
    private volatile String prevEventType = "";

    /**
     * Length of the current run of same-type events. checkEvent compares it with
     * EVENT_THRESHOLD_MAXREPEAT.
     */
    private AtomicLong maxRepeatStat = new AtomicLong(0);
    /**
     * Number of events counted in currentStatSecond. It is reset to 0 when a new second begins.
     */
    private AtomicLong maxPerSecondStat = new AtomicLong(0);
    /**
     * The epoch second, in whole seconds, that maxPerSecondStat is counting.
     */
    private long currentStatSecond = System.currentTimeMillis() / 1000;
    /**
     * Loaded from the UBT_LAST_ACTIONTIME config during initBaseParameter, passed to
     * LoadTimeMetric.check, and written back by updateSessionInfo when the app terminates.
     */
    public volatile long lastActionTime;

    /**
     * Global variables from setGlobalVars. They become the custvars list of payload meta and are
     * merged into getGlobalInfo and debug maps.
     */
    private Map<String, Object> envMap = new HashMap<>();
    /**
     * Device and launch attributes gathered by addMeta and the change receivers. They become the
     * agent list of payload meta.
     */
    private Map<String, String> meta = new HashMap<>();

    /**
     * Set by the first fast_init so full initialization runs once. Later init calls only refresh
     * clientCode, until setRestrictMode(false) clears the flag.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false); //初始化标记
    /**
     * Marks that an H5 page is current. getCurrentPage uses it to report hybridPv; native page
     * views clear it.
     */
    private AtomicBoolean isHybridPageView = new AtomicBoolean(false); //是否为h5页面
    /**
     * Marks that a React page is current. getCurrentPage checks it first and reports reactPv.
     */
    private AtomicBoolean isReactPageView = new AtomicBoolean(false);//是否为react页面

    /**
     * Each native page view payload is pushed by pageViewSend. sendPVDurationMetric pops the top
     * entry, so the duration is measured from the most recent native page view. Older entries stay
     * on the stack.
     */
    private Stack<Payload> pvUBTDataHolder = new Stack<Payload>(); //暂存pv，用于计算duration metric；
    /**
     * Merged into by the deprecated appendCurrentPVAttributes.
     */
    private Map<String, Object> preAttrMap = new HashMap<String, Object>();   //pv塞属性的dataMap
    /**
     * Maps the H5 mapping key, element 3 of the bridged common array, to the pvid assigned at that
     * page's "uinfo" record. Later bridged events with the same key reuse that pvid.
     */
    private UBTCacheLRU<String, String> hybridPvMapping = new UBTCacheLRU<>(5, 5);      //缓存H5的配置key->pvid
    /**
     * Counter behind createPageviewIdentify. It starts at 0, so the first identity returned is 1.
     */
    private AtomicInteger pvIdentify = new AtomicInteger(0);
    /**
     * Maps a PVSpecify value to the builder of the page view sent with it. Traces and metrics
     * carrying the same PVSpecify copy page and pvid from that builder.
     */
    private UBTCacheLRU<String, PageView.Builder> pvIdentityPvMapping = new UBTCacheLRU<>(5, 5);      //每个PVSpecify标识关联的pv
    /**
     * Traces and metrics whose PVSpecify page view has not been sent yet. Callers flush the whole
     * list before adding when it already holds 10, and processTopicDataCacheList sends matching or
     * stale entries when a page view arrives.
     */
    private List<CacheMsgDataModel> pvTopicDataCacheList = new ArrayList<>(10);  //存储定向PV的数据
    /**
     * Events waiting for the current section's page view. The list is synchronized because
     * isContextCorrelationSend may add from other threads while sendAllSectionDataCache copies and
     * clears it under the same lock.
     */
    private List<CacheMsgDataModel> sectionCacheList = Collections.synchronizedList(new ArrayList<CacheMsgDataModel>(20));  //等待分段pv的Cache列表。
    /**
     * Shared common builder. makePayloadMeta copies its agent and custvars list references into
     * each payload meta, and the updateCommonBuilderMeta overloads edit the agent list in place,
     * so meta changes reach later messages.
     */
    private Common.Builder glcommonBuilder = new Common.Builder();

    /**
     * Last page view per source. latestPv is whichever was recorded most recently and is the
     * default page context; hybridPv and reactPv are picked by an event's log_from.
     */
    private PageView nativePv = null, hybridPv = null, reactPv = null, latestPv = null;   //最近的pv缓存

    /**
     * JSON of the attributes of the latest page view. getCurrentPage returns it as "info"; it is
     * empty when the page view had no data.
     */
    private String pvAttrMapJson = "";

    /**
     * When true, checkEvent accepts every event without counting, for testing.
     */
    private boolean closeUBTLimit = false;

    /**
     * The first page view recorded since the section began. Correlated events take its page and
     * pvid. endPageView clears it, and setCurrentPageViewBySection fills it only when it is null.
     */
    private PageView currentPageViewBySection = null;
    /**
     * Set by fast_init's background task after initialization, including when it throws, so
     * messages buffered in noInitMessageList are not held forever.
     */
    private volatile boolean ubtInitSucceed = false;
    //初始化完成前的消息暂存
    private List<Message> noInitMessageList = Collections.synchronizedList(new ArrayList<Message>(500));

    /**
     * Builds meta for this launch from a new launch id, system info from SystemInfoMetric, the
     * persisted vid and the fixed os value. initBaseParameter calls it before makeCommonBuilder
     * because makeCommonAgent reads meta.
     */
    private void addMeta(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8713, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        long launchId = WriteSequence.createLaunchId();
        meta.put("launchId", String.valueOf(launchId));
        meta.putAll(SystemInfoMetric.getSystemInfo(context));
        meta.put("persist_vid", LoadTimeMetric.getInstance().updateVidToPersist(vid));
        meta.put("os", "Android");
    }

    /**
     * Sends an SDK metric without checkEvent. Delta metrics and SDK monitoring metrics take page
     * context from the current page views and go through section correlation. When tags already
     * carry sid, pvid, page and vid, the message uses those values and is built directly with
     * protocol "3" and no correlation.
     */
    private void addMetricEvent(String name, double value, Map<String, String> tags) {
        if (PatchProxy.proxy(new Object[]{name, new Double(value), tags}, this, changeQuickRedirect, false, 8766, new Class[]{String.class, Double.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Priority comes from the per-type config; 3 is the fallback when the config has none for
        // metrics.
        short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_metric.name(), (short) 3);
        long ts = System.currentTimeMillis();
        if (isNativeDeltaMetric(tags)) {    //需要填充上下文信息
            PageView targetPV = latestPv;
            if (tags != null && tags.size() > 0) {
                //正常nativePV、hybridPV、reactPV内发送
                String log_from = String.valueOf(tags.get("log_from"));
                if ("hybrid".equals(log_from)) {
                    targetPV = hybridPv;
                } else if ("crn".equals(log_from)) {
                    targetPV = reactPv;
                }
            }

            UserMetric metric = null;
            if (targetPV != null) {
                metric = genMetricBodyData(targetPV.pvid, targetPV.page, name, value, tags);
            } else {
                //pvstart之前可以设置为undefine
                long pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                // Uses the persisted pvid when it is non-zero, otherwise the in-memory counter;
                // the page is the last page id, "undefine" before any page view.
                metric = genMetricBodyData(pvid == 0 ? prevPageViewID.get() : pvid, prevPageID, name, value, tags);
            }

            UserMetric.Builder bodyDataBuilder = new UserMetric.Builder();
            if (metric != null) {
                bodyDataBuilder = metric.newBuilder_2();
            }
            // MsgDataModel keeps the builder so isContextCorrelationSend can fill page context
            // later if a section page view is still pending.
            MsgDataModel msg = new MsgDataModel(UBTDataType.m_metric, priority, bodyDataBuilder, "");
            Message message = isContextCorrelationSend(msg, false);
            if (message != null) {
                addPackProtobuf(message);
            }
        } else {
            long pvid = -1;
            // This branch runs only when isNativeDeltaMetric found sid, pvid, page and vid all
            // non-empty, so each read takes the tag value. Integer.parseInt throws
            // NumberFormatException on non-integer text; that exception reaches the caller's catch
            // in sendMonitorMetric or sendDeltaMetric.
            if (!TextUtils.isEmpty(tags.get("pvid"))) {
                pvid = Integer.parseInt(tags.get("pvid"));
            }

            String page = "-1";
            if (!TextUtils.isEmpty(tags.get("page"))) {
                page = tags.get("page");
            }

            String vid = "";
            if (!TextUtils.isEmpty(tags.get("vid"))) {
                vid = tags.get("vid");
            }

            long sid = -1;
            if (!TextUtils.isEmpty(tags.get("sid"))) {
                sid = Integer.parseInt(tags.get("sid"));
            }

            UserMetric metric = genMetricBodyData(pvid, page, name, value, tags);
            if (metric == null) {
                return;
            }
            // genMetricBodyData sets no sid, so the caller's sid is applied on a fresh builder
            // copy of the finished metric.
            metric = metric.newBuilder_2().sid(sid).build_2();
            Payload payload = new Payload.Builder().metric(metric).build_2();
            // Built directly rather than through MsgDataModel, so this metric keeps the
            // caller-supplied pvid and page and is never parked in sectionCacheList.
            Message message = new Message(UBTDataType.m_metric.name(), UBTDataType.m_metric.ordinal(), "3",
                    priority, ts, payload, "");//V3协议routing_key为空

            addPackProtobuf(message);
        }
    }

    /**
     * Single gate for enqueuing. It drops messages in restrict mode, buffers them until
     * initialization finishes, then fills payload meta and passes them on.
     */
    private void addPackProtobuf(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8714, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restrict mode discards the message here before it is buffered or filled.
        if (restrictMode) {
            return;
        }

        // The unsynchronized read is a fast path; the decision to buffer is made again inside the
        // lock that handleNotInitMessage's drain does not hold, keeping the list and the flag
        // consistent for adders.
        if (!ubtInitSucceed) {
            // Checked again under the list's lock: a message buffered after the flag is set would
            // never be drained.
            synchronized (noInitMessageList) {
                if (!ubtInitSucceed) {
                    noInitMessageList.add(message);
                    LogCatUtil.d("UBTMobileAgent", "ubt init not complete, add message to temp list. size:" + noInitMessageList.size());
                    return;
                }
            }
        }
        // Payload meta is filled at send time rather than at creation, so the vid, agent and
        // custvars current at that moment are used. fillPayLoadMeta returns null if building the
        // meta throws.
        message.setPayload(fillPayLoadMeta(message.getPayload(), message.getRouting_key()));
        addToProtobufSend(message, false);
    }

    /**
     * Adds the refer string under "__ubt_refer_". A null refer returns the map unchanged. A null
     * map with a refer becomes a new map holding only that entry. The passed map is modified in
     * place.
     */
    private Map addReferToUserData(Map userData, String refer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userData, refer}, this, changeQuickRedirect, false, 8794, new Class[]{Map.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        try {
            if (refer == null) {
                return userData;
            }

            if (userData == null) {
                userData = new HashMap();
            }

            userData.put("__ubt_refer_", refer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }

    /**
     * Sets the expiry to offer time plus the TTL configured for the message type, then enqueues on
     * the Collector. For example, an offer time of 1,000,000 ms and a TTL of 60,000 ms give an
     * expiry of 1,060,000 ms. The store flag is only logged.
     */
    private void addToProtobufSend(Message message, boolean store) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(store ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8716, new Class[]{Message.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (restrictMode) {
            return;
        }

        long ttl = DispatcherContext.getInstance().getTTLByType(message.getType());

        message.setExpireTime(message.getOfferTime() + ttl);
        Collector.getInstance().enqueue(message);

        LogCatUtil.d("UBTMobileAgent", "addToProtobufSend saveToDB:" + store);
    }

    /**
     * Marks data as coming from native code unless the caller already set log_from. For example,
     * {"log_from":"hybrid"} is kept, {} becomes {"log_from":"native"}, and null becomes a new map
     * with that one entry. The passed map is modified, so callers pass copies.
     */
    private Map appendLogFromNative(Map dataMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataMap}, this, changeQuickRedirect, false, 8793, new Class[]{Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        try {
            if (dataMap != null) {
                if (!dataMap.containsKey("log_from")) {
                    dataMap.put("log_from", "native");
                }
            } else {
                dataMap = new HashMap();
                dataMap.put("log_from", "native");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**
     * Flow control shared by every public entry point. It limits runs of the same data type
     * (default 200) and events per second (default 300), and reports the first ten drops past each
     * limit as dataloss metrics. A new second resets both counters and admits the event even if
     * the repeat limit had just been exceeded.
     */
    private boolean checkEvent(String eventType, String eventCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventType, eventCode}, this, changeQuickRedirect, false, 8703, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (closeUBTLimit) {     //用于测试时关闭流量限制。
            return true;
        }
        // Until DispatcherContext has finished loading config, or while the server has disabled
        // event adding, every event is refused and logged.
        if (DispatcherContext.getInstance().contextInitHasComplete() && !DispatcherContext.getInstance().addEventDisabled()) {
            boolean canSend = true;
            //最大允许连续发送相同类型事件的阀值。
            long actualValue = -1;
            long limitedValue = -1;

            // eventType is a UBTDataType name, so runs are counted per data type, not per key.
            // Alternating trace and metric calls reset the run each time.
            if (prevEventType != null && prevEventType.equalsIgnoreCase(eventType)) {
                actualValue = maxRepeatStat.incrementAndGet();
                limitedValue = DispatcherContext.getInstance().getConfigLong("EVENT_THRESHOLD_MAXREPEAT", 200);
                if (actualValue > limitedValue) {
                    //连续相同类型中，只上报了前面部分超出流控的消息。
                    canSend = false;
                    //添加丢弃信息到监控中
                    if (actualValue <= limitedValue + 10) {
                        // Only the first ten drops past the limit emit a dataloss metric, so a
                        // long burst does not produce one report per dropped event.
                        // sendMonitorMetric reaches addMetricEvent, which skips checkEvent, so
                        // these reports are not themselves throttled.
                        final long num = MsgLoseMetric.Repeat_Num.incrementAndGet();
                        final Map<String, String> tags = makeDropDataInfo(eventType, eventCode, String.valueOf(actualValue), MsgLoseMetric.LoseReason.drop_by_repeat.name(), true);
                        sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", num, tags);
                    }
                }
            } else {
                // A different type starts a new run at 1; the repeat limit is checked only on the
                // second and later events of a run.
                prevEventType = eventType;
                maxRepeatStat.getAndSet(1);
            }

            //1.进入新的一秒时重新计数。
            //2.超出最大每秒发送数量。
            long currentSecond = System.currentTimeMillis() / 1000;
            // The first event of a new second resets the counter to 0 without counting itself.
            // Later events count from 1, so with the default of 300 the 302nd event in that second
            // is the first one refused.
            if (currentSecond > currentStatSecond) {
                currentStatSecond = currentSecond;
                maxPerSecondStat.getAndSet(0);
                maxRepeatStat.getAndSet(1);
                canSend = true;
            } else {
                long maxPerSecond = DispatcherContext.getInstance().getConfigLong("EVENT_THRESHOLD_MAXPERSECOND", 300);
                long actualPerSecond = maxPerSecondStat.incrementAndGet();
                if (actualPerSecond > maxPerSecond) {    //本秒只上报了前面部分超出流控的消息。
                    canSend = false;
                    //添加丢弃信息到监控中
                    actualValue = actualPerSecond;
                    limitedValue = maxPerSecond;
                    if (actualPerSecond <= maxPerSecond + 10) {
                        final long num = MsgLoseMetric.MaxPerSec_Num.incrementAndGet();
                        final Map<String, String> tags = makeDropDataInfo(eventType, eventCode, String.valueOf(actualPerSecond), MsgLoseMetric.LoseReason.drop_by_maxpersec.name(), true);
                        sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", num, tags);
                    }
                }
            }

            if (!canSend) {
                String addInfo = "用户操作频率达到的限流配置,actualValue:" + actualValue + ";limitedValue:" + limitedValue;
                LogCatUtil.logWarningForLimitedFrequency(eventCode, eventType, addInfo);
                LogCatUtil.w("UBTMobileAgent", addInfo);
            }
            return canSend;
        } else {
            LogCatUtil.e("UBTMobileAgent", "Context Init not Complete or Server Set UBT-SDK DISABLED.....Event type:" + eventType);
            return false;
        }
    }

    /**
     * Priorities below 1, such as 0 or negative values, are replaced by the type's configured
     * priority. For example, 0 for a trace becomes the trace default, while 5 is kept.
     */
    private short checkPriority(String type, short priority) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, new Short(priority)}, this, changeQuickRedirect, false, 8746, new Class[]{String.class, Short.TYPE}, Short.TYPE);
        if (result.isSupported) {
            return (Short) result.result;
        }
        short pri = priority;
        if (pri < 1) { //未设置的优先级按类型配置进行赋值。
            pri = DispatcherContext.getInstance().getPriorByType(type);
        }
        return pri;
    }

    /**
     * Generates and stores the vid the first time it is needed, through UUIDUtil, using the
     * dispatcher's context when none is given. With blockUBT set and no vid yet, it returns the
     * empty string.
     */
    private String getInnerVid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8769, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(vid)) {
            if (!blockUBT) {
                if (context == null) {
                    context = DispatcherContext.getInstance().getContext();
                }
                vid = UUIDUtil.generateAndSaveUUID(context, isRunInMainProcess(context));
            }
        }
        return vid;
    }

    /**
     * Compares the package name with the current process name and caches the answer. With a null
     * context or the check blocked by UBTInitiator, it returns false without caching, so a later
     * call can still compute it.
     */
    private boolean isRunInMainProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8761, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (runInMainProcess != null) {
            return runInMainProcess;       //得到上次成功后不在改变。
        }
        if (context != null && !UBTInitiator.getInstance().isBlockMainProcessCheck()) {
            runInMainProcess = context.getPackageName().equals(SystemInfoMetric.getProcessName());
        }
        if (runInMainProcess == null) {
            return false;
        }
        return runInMainProcess;
    }

    /**
     * Finds the pvid recorded for an H5 mapping key by scanning hybridPvMapping's entries. It
     * returns "" for an empty key, for a key not present, or when iteration throws.
     */
    private String getMappingNativePvid(String hybridPageID) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hybridPageID}, this, changeQuickRedirect, false, 8778, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String nativePvid = "";
        if (hybridPageID == null || hybridPageID.length() < 1) {
            return nativePvid;
        }
        try {
            Set<Map.Entry<String, String>> entries = hybridPvMapping.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (hybridPageID.equals(entry.getKey())) {
                    nativePvid = entry.getValue();
                    break;
                }
            }
        } catch (Throwable throwable) {
            LogCatUtil.e("UBTMobileAgent", throwable.getMessage());
        }
        return nativePvid;
    }

    /**
     * Sends, in arrival order, every message buffered before initialization finished, filling each
     * one's payload meta first. fast_init calls it right after setting ubtInitSucceed, so no new
     * messages are added to the list while it drains.
     */
    private void handleNotInitMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.d("UBTMobileAgent", "handleNotInitMessage size:" + noInitMessageList.size() + ";initSucceed:" + ubtInitSucceed);
        if (noInitMessageList.size() > 0) {
            while (!noInitMessageList.isEmpty()) {
                Message msg = noInitMessageList.remove(0);
                msg.setPayload(fillPayLoadMeta(msg.getPayload(), msg.getRouting_key()));

                addToProtobufSend(msg, false);
            }
        }
    }

    /**
     * Returns the "Routing_keys" option, "" for null or empty options, and null when the options
     * lack that key.
     */
    private String handleOptionsDataRoutingKeys(Map<String, String> options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 8781, new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (options == null || options.isEmpty()) {
            return "";
        }
        return options.get("Routing_keys");
    }

    /**
     * Runs on the background init thread after UBTInitiator.initializeUBT. It prepares the sid
     * file, loss-metric tags, the pvid counter and lastActionTime, then meta and the common
     * builder. In the main process it also does launch work. These steps run while ubtInitSucceed
     * is still false, so any message they produce is buffered and sent by handleNotInitMessage.
     */
    private void initBaseParameter(Context context, boolean isMainProcess) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isMainProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8711, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            WriteSequence.sidFileInit(context);
            MsgLoseMetric.initTag(appID, "3.0");
            // Re-reads the persisted pvid only if pre_init left the counter at 0; a counter
            // already advanced by page views is kept.
            if (prevPageViewID.get() == 0) {
                prevPageViewID = new AtomicInteger(CoreConfigInfoManager.getInstance().getPVID(0));
            }
            lastActionTime = DispatcherContext.getInstance().getConfigLong("UBT_LAST_ACTIONTIME", 0);

            if (!restrictMode) {
                addMeta(context);
                // makeCommonBuilder reads meta, so it must run after addMeta to get a filled agent
                // list.
                glcommonBuilder = makeCommonBuilder();

                WriteSequence.createLaunchId();
                if (runInMainProcess) {
                    //这些都是必须在主进程维护。
                    try {
                        // The launch page view reaches addPackProtobuf before ubtInitSucceed is
                        // set, so it is buffered and later sent with the meta built just above.
                        UBTMobileAgent.getInstance().startPageView("sdk_app_launch");
                        updateMetaInThread(context);
                        DispatcherContext.getInstance().genUBTRandom();
                        LoadTimeMetric.getInstance().check(context, ubtStartTs, lastActionTime);
                        WormsCheck.getInstance().check(DispatcherContext.getInstance().getContext());
                        SensorCheck.getInstance().startCheck(context);
                    } catch (Throwable e) {
                        LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
                    }
                    UBTQRDebug.getInstance().debugModelAlert();
                }
            }
        } catch (Throwable e) {

            // On failure, the vid and the common builder's agent list are still filled so buffered
            // and later messages carry identity fields.
            if (TextUtils.isEmpty(vid)) {
                vid = getInnerVid(context.getApplicationContext());
            }
            if (glcommonBuilder.agent == null) {
                glcommonBuilder = makeCommonBuilder();
            }
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Builds and sends a native page view. It returns the pvid counter afterwards, which is the
     * new pvid when the page view was sent and the previous value when it was rejected or failed.
     */
    private int innerStartPageView(String pageID, Map<String, Object> data, String refer_keys) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageID, data, refer_keys}, this, changeQuickRedirect, false, 8752, new Class[]{String.class, Map.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            PageView.Builder builder = genPVBuilder(pageID, data);
            if (builder != null) {
                pageViewSend(builder, pageID, builder.ts, refer_keys);
                LogCatUtil.i("UBTMobileAgent", android.os.Process.myPid() + " invoke send pageView. pageID is:" + pageID);
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }

        return prevPageViewID.get();
    }

    //上下文关联处理
    private Message isContextCorrelationSend(MsgDataModel model, boolean isSectionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model, new Byte(isSectionEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8790, new Class[]{MsgDataModel.class, Boolean.TYPE}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message message = null;

        // isSectionEvent forces the correlation path even when UBTInitiator has correlation
        // switched off; exposures and metrics with ContextType "ContextTypeSection" use this.
        boolean contextCorrelationDisable = !UBTInitiator.getInstance().isContextCorrelation() && !isSectionEvent;
        if (contextCorrelationDisable) {
            message = model.makeMessage(null);
        } else {
            if (currentPageViewBySection != null) {
                message = model.makeMessage(currentPageViewBySection);
            } else if (sectionCacheList.size() < CacheListLimitSize) {
                sectionCacheList.add(new CacheMsgDataModel(model));
            } else {
                message = model.makeMessage(null);
            }
        }
        return message;
    }

    /**
     * True only when config enables embedded sources and "__ubtEmbedded" reads "1" through
     * String.valueOf, so both the string "1" and the integer 1 match. Callers then keep latestPv
     * instead of picking a page view by log_from.
     */
    private boolean isEmbedded(Map dataMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataMap}, this, changeQuickRedirect, false, 8795, new Class[]{Map.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean embedded = false;
        if (dataMap != null && DispatcherContext.getInstance().useUbtEmbeddedSource()) {
            embedded = "1".equals(String.valueOf(dataMap.get("__ubtEmbedded")));
        }
        return embedded;
    }

    /**
     * True when tags are null or empty, or when any of sid, pvid, page or vid is empty.
     * addMetricEvent then fills page context itself instead of trusting the tags.
     */
    private boolean isNativeDeltaMetric(Map<String, String> tags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 8768, new Class[]{Map.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (tags == null || tags.isEmpty() || TextUtils.isEmpty(tags.get("sid"))
                || TextUtils.isEmpty(tags.get("pvid"))
                || TextUtils.isEmpty(tags.get("page"))
                || TextUtils.isEmpty(tags.get("vid"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns meta into MapFieldEntry pairs for the agent list. It returns null, not an empty list,
     * when meta is empty, and a list cut short if iteration throws.
     */
    private List<MapFieldEntry> makeCommonAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8720, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MapFieldEntry> list = null;
        try {
            if (meta != null && !meta.isEmpty()) {
                list = new ArrayList<MapFieldEntry>();
                for (Map.Entry<String, String> entry : meta.entrySet()) {
                    if (entry != null) {
                        list.add(new MapFieldEntry(entry.getKey(), String.valueOf(entry.getValue())));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a fresh common builder from appID, vid, clientCode and meta. custvars is set only
     * when envMap has entries, so it stays unset otherwise.
     */
    private Common.Builder makeCommonBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8721, new Class[0], Common.Builder.class);
        if (result.isSupported) {
            return (Common.Builder) result.result;
        }
        Common.Builder builder = new Common.Builder();
        try {
            builder.appid(appID);
            builder.vid(vid);
            builder.cid(clientCode);
            builder.agent(makeCommonAgent());
            if (envMap != null && !envMap.isEmpty()) {
                builder.custvars(makeCommonEnv());
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return builder;
    }

    /**
     * Turns envMap into MapFieldEntry pairs, converting values with String.valueOf. Unlike
     * makeCommonAgent, it returns an empty list rather than null when envMap is empty.
     */
    private List<MapFieldEntry> makeCommonEnv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8724, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MapFieldEntry> list = new ArrayList<MapFieldEntry>();
        try {
            if (envMap != null && !envMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : envMap.entrySet()) {
                    if (entry != null) {
                        list.add(new MapFieldEntry(entry.getKey(), String.valueOf(entry.getValue())));
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage());
            e.printStackTrace();
        }
        return list;
    }

    //处理事件的丢弃信息。
    private Map<String, String> makeDropDataInfo(String eventType, String eventCode, String value, String addInfo, boolean sysControl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventType, eventCode, value, addInfo, new Byte(sysControl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8764, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("reason", TextUtils.isEmpty(addInfo) ? MsgLoseMetric.LoseReason.drop_by_args.name() : addInfo);
        tags.put("type", eventType);
        tags.put("key", eventCode);
        if (sysControl) {//需要时上报value值
            tags.put("value", value);
        }

        return tags;
    }

    /**
     * Overload used by sendMalfunction without an orgid; it forwards an empty orgid.
     */
    private Message makeMalfunctionMessage(int type, String category, String message, String backtrace, String target, int realtime,
                                           Map<String, Object> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), category, message, backtrace, target, new Integer(realtime), data}, this, changeQuickRedirect, false, 8782, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Map.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        return makeMalfunctionMessage(type, category, message, backtrace, target, realtime, data, "");
    }

    /**
     * Builds a malfunction message. It reports a dataloss metric for type 0 or a blank category,
     * stamps page context from latestPv or the fallback, and stores the repeated argument as-is
     * with realtime fixed at 0. It returns null when rejected, rate-limited, parked by section
     * correlation, or when an exception occurs.
     */
    private Message makeMalfunctionMessage(int type, String category, String message, String backtrace, String target, int repeated,
                                           Map<String, Object> data, String orgid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), category, message, backtrace, target, new Integer(repeated), data, orgid}, this, changeQuickRedirect, false, 8783, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Map.class, String.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message messagePB = null;
        try {
            if (type == 0 || category == null || category.trim().length() < 1) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:type=0 或者 category为空.Ignore Malfunction.");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_malfunction.name(), category, String.valueOf(type), "", false);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return null;
            }

            if (checkEvent(UBTDataType.m_malfunction.name(), category)) {
                // The caller's map is copied so appendLogFromNative does not change it.
                Map<String, Object> dataMap = data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data);
                short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_malfunction.name(), (short) 4);
                long ts = System.currentTimeMillis();

                Malfunction.Builder builder = new Malfunction.Builder();
                builder.ts(ts);
                if (latestPv != null) {
                    builder.pvid(latestPv.pvid);
                    builder.page(latestPv.page);
                } else {
                    long pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                    builder.pvid(pvid == 0 ? prevPageViewID.get() : pvid);
                    builder.page(prevPageID);
                }
                builder.type(type);
                builder.category(category);
                builder.message(message);
                builder.backtrace(backtrace);
                builder.target(target);
                builder.repeated(repeated);
                builder.realtime(0);
                builder.orgid(orgid);

                dataMap = appendLogFromNative(dataMap);
                List<MapFieldEntry> list = new ArrayList<MapFieldEntry>();
                for (String key : dataMap.keySet()) {
                    list.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(dataMap.get(key))));
                }
                builder.extra_data(list);
                messagePB = isContextCorrelationSend(new MsgDataModel(UBTDataType.m_malfunction, priority, builder, ""), false);
                LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendMalfunction.");
            } else {
                LogCatUtil.w("UBTMobileAgent", "lose sendMalfunction data, Malfunction type is:" + type);
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return messagePB;
    }

    /**
     * Builds payload meta for one message. It first repairs the shared glcommonBuilder by filling
     * an empty vid, agent or custvars from current state. The agent and custvars list objects are
     * assigned by reference, not copied. A non-empty routing key becomes a one-element
     * routing_keys list; otherwise routing_keys is left unset.
     */
    private Payload.PayloadMeta.Builder makePayloadMeta(String vid, String routing_key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vid, routing_key}, this, changeQuickRedirect, false, 8719, new Class[]{String.class, String.class}, Payload.PayloadMeta.Builder.class);
        if (result.isSupported) {
            return (Payload.PayloadMeta.Builder) result.result;
        }
        //补全公共信息
        if (glcommonBuilder == null) {
            glcommonBuilder = makeCommonBuilder();
        } else {
            if (!TextUtils.isEmpty(vid) && TextUtils.isEmpty(glcommonBuilder.vid)) {
                glcommonBuilder.vid(vid);
            }

            if (!meta.isEmpty()) {
                List<MapFieldEntry> agent = glcommonBuilder.agent;
                if (agent == null || agent.isEmpty()) {
                    glcommonBuilder.agent(makeCommonAgent());
                }
            }

            if (!envMap.isEmpty()) {
                List<MapFieldEntry> custvars = glcommonBuilder.custvars;
                if (custvars == null || custvars.isEmpty()) {
                    glcommonBuilder.custvars(makeCommonEnv());
                }
            }
        }

        Payload.PayloadMeta.Builder tempMeta = new Payload.PayloadMeta.Builder();
        tempMeta.appid = appID;
        tempMeta.vid = vid;
        tempMeta.cid = clientCode;
        tempMeta.agent = glcommonBuilder.agent;
        tempMeta.custvars = glcommonBuilder.custvars;
        if (!TextUtils.isEmpty(routing_key)) {
            List<String> keyList = new ArrayList<String>();
            keyList.add(routing_key);


            tempMeta.routing_keys = keyList;
        }
        return tempMeta;
    }

    /**
     * Sends a trace as the private data type. "PRIVATETRACE" is passed only as the log category
     * for key warnings; page context and validation are the same as for ordinary traces.
     */
    private void makePrivateTrace(String key, Map<String, String> data, short priority, String routingKeys) {
        if (PatchProxy.proxy(new Object[]{key, data, new Short(priority), routingKeys}, this, changeQuickRedirect, false, 8742, new Class[]{String.class, Map.class, Short.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            UserTrace.Builder builder = genTraceBuilder(key, data, priority, "PRIVATETRACE", "");
            if (builder == null) {
                return;
            }
            MsgDataModel msg = new MsgDataModel(UBTDataType.m_private, priority, builder, routingKeys);
            Message message = isContextCorrelationSend(msg, false);
            if (message != null) {
                addPackProtobuf(message);
            }
            LogCatUtil.i("UBTMobileAgent", android.os.Process.myPid() + " invoke privateTrace.key:" + builder.trace_code + ";sended:" + (message != null));
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    //Page
    private void pageViewSend(PageView.Builder builder, String pageID, long ts, String routing_keys) {
        if (PatchProxy.proxy(new Object[]{builder, pageID, new Long(ts), routing_keys}, this, changeQuickRedirect, false, 8756, new Class[]{PageView.Builder.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (builder == null) {
            return;
        }
        try {
            Payload payload = new Payload.Builder().pv(builder.build_2()).build_2();
            String fromPage = prevPageID;
            prevPageID = pageID;

            pvUBTDataHolder.push(payload);    //用于计算页面duration metric
            short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_pv.name(), (short) 10);
            Message message = new Message(UBTDataType.m_pv.name(), UBTDataType.m_pv.ordinal(), "2", priority, ts, payload, routing_keys);
            addPackProtobuf(message);

            PageView pageView = builder.build_2();
            setCurrentPageViewBySection(pageView);
            sendAllSectionDataCache();

            Map<String, String> params = new HashMap<String, String>();
            params.put("__ubt_pre_pageID", fromPage);
            params.put("__ubt_pageview_from", "nativeAPI");
            params.put("__ubt_pageview_ts", String.valueOf(builder.ts));
            // Later putAll overrides the three __ubt_ entries if the page view's own extra data
            // uses the same keys.
            params.putAll(TypeConvertUtil.mapFieldEntryToMap(builder.extra_data));    //处理pv塞属性
            UBTBusinessManager.getInstance().triggerPageViewAction(builder.page, params);
            CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage());
        }
    }

    /**
     * Runs after a PVSpecify page view is sent. Cached entries with the same identity get its page
     * and pvid and are sent. Entries for other identities are sent unchanged once they are more
     * than 5 seconds old. For example, a trace cached at t=0 for another identity is sent when a
     * page view arrives at t=6 s, but kept if it arrives at t=4 s.
     */
    private void processTopicDataCacheList(String pvIdentity, PageView.Builder builder) {
        if (PatchProxy.proxy(new Object[]{pvIdentity, builder}, this, changeQuickRedirect, false, 8754, new Class[]{String.class, PageView.Builder.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            long currentTs = System.currentTimeMillis();
            for (Iterator<CacheMsgDataModel> it = pvTopicDataCacheList.iterator(); it.hasNext(); ) {
                CacheMsgDataModel model = it.next();
                if (pvIdentity.equals(model.getIdentify())) {
                    if (UBTDataType.m_trace == model.getDataType()) {
                        UserTrace.Builder traceBuilder = (UserTrace.Builder) model.getDataBuilder();
                        traceBuilder.page(builder.page);
                        traceBuilder.pvid(builder.pvid);
                        traceSend(traceBuilder, model.getPriority(), model.getRouting_key());
                        it.remove();
                    } else if (UBTDataType.m_metric == model.getDataType()) {
                        UserMetric.Builder metricBuilder = (UserMetric.Builder) model.getDataBuilder();
                        metricBuilder.page(builder.page);
                        metricBuilder.pvid(builder.pvid);
                        metricSend(metricBuilder, model.getPriority(), model.getRouting_key(), false);
                        it.remove();
                    }
                } else {
                    if (UBTDataType.m_trace == model.getDataType()) {
                        UserTrace.Builder traceBuilder = (UserTrace.Builder) model.getDataBuilder();
                        long interval = currentTs - traceBuilder.ts;
                        if (interval > 5 * 1000) {
                            traceSend(traceBuilder, model.getPriority(), model.getRouting_key());
                            it.remove();
                        }

                    } else if (UBTDataType.m_metric == model.getDataType()) {
                        UserMetric.Builder metricBuilder = (UserMetric.Builder) model.getDataBuilder();
                        long interval = currentTs - metricBuilder.ts;
                        if (interval > 5 * 1000) {
                            metricSend(metricBuilder, model.getPriority(), model.getRouting_key(), false);
                            it.remove();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogCatUtil.e("UBTMobileAgent", "processTopicDataCacheList", t);
        }
    }

    //分段数据发送
    private void sendAllSectionDataCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (sectionCacheList == null || sectionCacheList.isEmpty()) {
                return;
            }

            List<CacheMsgDataModel> caches = new ArrayList<>();
            synchronized (sectionCacheList) {
                caches.addAll(sectionCacheList);
                sectionCacheList.clear();
            }

            for (CacheMsgDataModel model : caches) {
                Message message = null;
                if (model != null) {
                    MsgDataModel msg = model.getMsgDataModel();
                    if (msg != null) {
                        message = msg.makeMessage(currentPageViewBySection);
                    }

                    if (message != null) {
                        addPackProtobuf(message);
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
            e.printStackTrace();
        }
    }

    //将缓存的定向PV数据全部发出。
    private void sendAllTopicDataCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8755, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (Iterator<CacheMsgDataModel> it = pvTopicDataCacheList.iterator(); it.hasNext(); ) {
            CacheMsgDataModel model = it.next();
            if (model != null) {
                if (UBTDataType.m_trace == model.getDataType()) {
                    traceSend((UserTrace.Builder) model.getDataBuilder(), model.getPriority(), model.getRouting_key());
                } else if (UBTDataType.m_metric == model.getDataType()) {
                    metricSend((UserMetric.Builder) model.getDataBuilder(), model.getPriority(), model.getRouting_key(), false);
                }
            }
            it.remove();
        }
    }

    /**
     * Entry for the SDK's own metrics such as dataloss reports. It rejects a blank name and
     * forwards to addMetricEvent, which does not apply checkEvent.
     */
    private void sendMonitorMetric(String name, double value, Map<String, String> tags) {
        if (PatchProxy.proxy(new Object[]{name, new Double(value), tags}, this, changeQuickRedirect, false, 8765, new Class[]{String.class, Double.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (name == null || name.trim().length() < 1) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:name为空.Ignore sendMonitorMetric event.");
                return;
            }
            addMetricEvent(name, value, tags);
            LogCatUtil.i("UBTMobileAgent", android.os.Process.myPid() + " invoke sendMonitorMetric.");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Reports how long the last native page lasted, in seconds, using the page view popped from
     * pvUBTDataHolder. For example, a page view at ts 10,000 and now 13,500 gives 3.5. Its
     * filtered page attributes become tags. The metric goes through the public sendMetric and so
     * through checkEvent.
     */
    private void sendPVDurationMetric() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!pvUBTDataHolder.isEmpty()) {
                long currentTs = System.currentTimeMillis();
                Payload payload = pvUBTDataHolder.pop();
                if (payload.pv != null) {
                    Map<String, String> tags = new HashMap<>();
                    tags.put("page", payload.pv.page);
                    long duration = currentTs - payload.pv.ts;

                    //加上pv绑定的属性值
                    List<MapFieldEntry> pvAttrData = payload.pv.extra_data;
                    if (pvAttrData != null && !pvAttrData.isEmpty()) {
                        Map<String, String> pvAttrMap = TypeConvertUtil.filterPageFlowMapFieldEntryToMap(payload.pv.extra_data);
                        tags.putAll(pvAttrMap);
                    }

                    sendMetric("sdk_app_pv_duration", Double.valueOf(duration / 1000f), tags);
                }
            }
        } catch (Throwable throwable) {
            LogCatUtil.e("UBTMobileAgent", throwable.getMessage());
        }
    }

    /**
     * Keeps the first page view of a section; later page views do not replace it until endPageView
     * clears the field.
     */
    private void setCurrentPageViewBySection(PageView pageView) {
        if (currentPageViewBySection == null) {   //section只记录第一个pv
            currentPageViewBySection = pageView;
        }
    }

    /**
     * Sends a finished trace builder through section correlation; a null builder is ignored and
     * nothing is logged.
     */
    private void traceSend(UserTrace.Builder builder, short priority, String routingKeys) {
        if (PatchProxy.proxy(new Object[]{builder, new Short(priority), routingKeys}, this, changeQuickRedirect, false, 8740, new Class[]{UserTrace.Builder.class, Short.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (builder == null) {
            return;
        }
        try {
            MsgDataModel msg = new MsgDataModel(UBTDataType.m_trace, priority, builder, routingKeys);

            Message message = isContextCorrelationSend(msg, false);
            if (message != null) {
                addPackProtobuf(message);
            }
            LogCatUtil.i("UBTMobileAgent", android.os.Process.myPid() + " invoke trace, key:" + builder.trace_code + ";sended:" + (message != null));
        } catch (Throwable t) {
            LogCatUtil.e("UBTMobileAgent", t.getMessage(), t);
        }
    }

    /**
     * Handles one record from the H5 or React JS SDK. It reads the common array "c" (element 0 is
     * the url, element 3 is the mapping key) and rewrites its vid, sid and pvid. A "uinfo" record
     * is an H5 page view that gets a new pvid and updates page state; other types use the current
     * H5 or React pvid. It returns false if any step throws, such as unparsable JSON.
     */
    private boolean track_ubt_js_sdk(String category, Map dataMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{category, dataMap}, this, changeQuickRedirect, false, 8776, new Class[]{String.class, Map.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            isHybridPageView.compareAndSet(false, true);
            dataMap = dataMap == null ? new HashMap() : new HashMap(dataMap);
            int prevViewID = CoreConfigInfoManager.getInstance().getPVID(0);
            String priorityStr = TypeConvertUtil.objectToString(dataMap.get("priority"));
            short priority = 4;
            if (!"".equals(priorityStr)) {
                // The priority arrives as text and is rounded; for example, "99.4" becomes 99,
                // which marks the record realtime, and "0" becomes the hybrid type's configured
                // priority through checkPriority.
                priority = checkPriority(UBTDataType.m_hybrid.name(), (short) Math.round(Float.parseFloat(priorityStr)));
            }
            long ts = System.currentTimeMillis();
            boolean realtime = priority == 99;
            String bridgeType = TypeConvertUtil.objectToString(dataMap.get("dataType"));
            // A "crn" category attributes the record to the React page view; anything else
            // attributes it to the H5 page view.
            boolean reactMark = "crn".equals(TypeConvertUtil.objectToString(dataMap.get("category")));  //判断hybrid还是react的标记
            if (prevViewID == 0) {
                prevViewID = prevPageViewID.get();
            }

            String vid = this.vid;
            long sid = WriteSequence.getSidSequenceNum();

            Hybrid.Builder builder = new Hybrid.Builder();
            builder.ts(ts);
            builder.type(bridgeType);
            builder.realtime(realtime ? 1 : 0);

            JSONArray commonArray = JSON.parseArray(TypeConvertUtil.objectToString(dataMap.get("c")));
            String url = commonArray.getString(0);
            String dString = TypeConvertUtil.objectToString(dataMap.get("d"));
            String jsProprietyMappingKey = commonArray.getString(3);
            // An H5 page view gets its own sid from createSidNumForPV, and its data array is
            // rewritten so element 1 holds the previous page id and element 2 the previous pvid
            // before a new pvid is taken.
            if ("uinfo".equals(bridgeType)) {        //记录H5的PV信息
                //pv单独生成sid
                sid = WriteSequence.createSidNumForPV();

                JSONArray jsonArray = JSON.parseArray(dString);
                int nativePvid = getPrevPageViewID();
                jsonArray.set(1, prevPageID);
                jsonArray.set(2, String.valueOf(nativePvid));

                dString = jsonArray.toJSONString();
                // The new pvid is stored under the page's mapping key, so later records from the
                // same page, which carry that key, are reported with this pvid even after other
                // page views.
                prevViewID = prevPageViewID.incrementAndGet();
                //形成H5配置到PV的映射，方便其他H5事件获取PVID;
                hybridPvMapping.put(jsProprietyMappingKey, String.valueOf(prevViewID));
                commonArray.set(3, String.valueOf(prevViewID));

                //记录H5的PV
                PageView.Builder pvBuilder = new PageView.Builder();
                pvBuilder.page(url);
                pvBuilder.pvid((long) prevViewID);
                pvBuilder.prevpvid((long) nativePvid);
                pvBuilder.prevpage(prevPageID);

                if (reactMark) {
                    isReactPageView.compareAndSet(false, true);
                    reactPv = pvBuilder.build_2();
                } else {
                    // An H5 page view clears the React flag, so getCurrentPage reports hybridPv
                    // from now on.
                    isReactPageView.compareAndSet(true, false);
                    hybridPv = pvBuilder.build_2();
                }
                latestPv = pvBuilder.build_2();

                if (jsonArray != null && jsonArray.size() >= 37) {
                    pvAttrMapJson = jsonArray.getString(36);
                } else {
                    pvAttrMapJson = "";
                }

                PageView pageView = pvBuilder.build_2();
                setCurrentPageViewBySection(pageView);
                // An H5 page view can also start a section, and it releases events waiting for
                // one.
                sendAllSectionDataCache();

                DebugUtil.showPageId(url);
                //pv切换时需要手动调用一下
                Map<String, String> params = new HashMap<String, String>();
                params.put("jsData", dString);
                params.put("__ubt_pre_pageID", prevPageID);
                params.put("__ubt_pageview_from", "hybridAPI");
                params.put("__ubt_pageview_ts", String.valueOf(ts));
                UBTBusinessManager.getInstance().triggerPageViewAction(url, params);
                // prevPageID changes only after triggerPageViewAction, so "__ubt_pre_pageID" in
                // params holds the page before this one.
                prevPageID = url;
            } else {
                // Starts from the persisted pvid, or the counter when that is 0, and is replaced
                // by the current React or H5 page view's pvid when one exists.
                String htmlViewID = String.valueOf(prevViewID);
                if (reactMark) {
                    if (reactPv != null) {
                        htmlViewID = String.valueOf(reactPv.pvid);
                    }
                } else {
                    if (hybridPv != null) {
                        htmlViewID = String.valueOf(hybridPv.pvid);
                    }
                }

                if ("t".equals(bridgeType)) {
                    //对Trace数据进行自定义属性处理，给其添加上pvid、pi属性
                    JSONObject _d = JSON.parseObject(dString);
                    // Builds the pv value from vid, sid and page pvid joined by dots; for example,
                    // vid "abc", sid 12 and pvid 7 give "abc.12.7". The object is wrapped in a
                    // one-element list.
                    _d.put("pv", StringUtil.formatToUSString("%s.%s.%s", vid, String.valueOf(sid), htmlViewID));
                    _d.put("pi", url);

                    List<Object> list = new ArrayList<>();
                    list.add(_d);

                    dString = JSON.toJSONString(list);
                } else if ("restiming".equals(bridgeType)) {       //H5的资源加载数据
                    // 包装为列表
                    JSONObject _d = JSON.parseObject(dString);
                    // Resource timing objects are wrapped in a one-element list as well, so both
                    // types send a JSON array.
                    List<Object> l = new ArrayList<>();
                    l.add(_d);
                    dString = JSON.toJSONString(l);
                }

                //如果配置能取到映射的pvid则复用，否则使用当前的pvid；
                String configNativePvid = getMappingNativePvid(jsProprietyMappingKey);
                if (!"".equals(configNativePvid)) {
                    commonArray.set(3, configNativePvid);
                } else {
                    commonArray.set(3, htmlViewID);
                }
            }
            //重写vid和sid
            commonArray.set(1, vid);
            // vid and sid in the common array are always overwritten with the agent's values,
            // replacing what the JS side sent.
            commonArray.set(2, String.valueOf(sid));

            builder.common(commonArray.toJSONString());
            // The message pvid comes from the current React or H5 page view, or the fallback,
            // independent of the value written into element 3 of the common array.
            long pvid = prevViewID;
            if (reactMark) {
                if (reactPv != null) {
                    pvid = reactPv.pvid;
                }
            } else if (hybridPv != null) {
                pvid = hybridPv.pvid;
            }
            builder.pvid(pvid);
            builder.page(url);
            builder.data(dString);

            List<Hybrid> hybridList = new ArrayList<Hybrid>();
            hybridList.add(builder.build_2());

            Payload payload = new Payload.Builder().hybrid(builder.build_2()).build_2();
            Message message = new Message(UBTDataType.m_hybrid.name(), UBTDataType.m_hybrid.ordinal(), "1",
                    priority, ts, payload, "");
            addPackProtobuf(message);
            // Persists the counter so other processes reading CoreConfigInfoManager see the pvid
            // assigned here.
            CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Refreshes appid, vid and cid and rebuilds custvars from the whole envMap. The builder is
     * modified in place and returned.
     */
    private Common.Builder updateCommonBuilderEnv(Common.Builder glcommonBuilder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{glcommonBuilder}, this, changeQuickRedirect, false, 8725, new Class[]{Common.Builder.class}, Common.Builder.class);
        if (result.isSupported) {
            return (Common.Builder) result.result;
        }
        try {
            glcommonBuilder.appid(appID);
            glcommonBuilder.vid(vid);
            glcommonBuilder.cid(clientCode);
            glcommonBuilder.custvars(makeCommonEnv());
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return glcommonBuilder;
    }

    /**
     * Replaces one agent entry. The last entry with the key is removed and the new pair is
     * appended. For example, [a=1, b=2] with key a and value 3 becomes [b=2, a=3]. When the agent
     * list is null, nothing is added.
     */
    private Common.Builder updateCommonBuilderMeta(Common.Builder glcommonBuilder, String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{glcommonBuilder, key, value}, this, changeQuickRedirect, false, 8722, new Class[]{Common.Builder.class, String.class, String.class}, Common.Builder.class);
        if (result.isSupported) {
            return (Common.Builder) result.result;
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                int index = -1;     //替换原有属性
                List<MapFieldEntry> agent = glcommonBuilder.agent;
                if (agent != null) {
                    for (int i = 0; i < agent.size(); i++) {
                        if (key.equals(agent.get(i).key)) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        agent.remove(index);
                    }
                    agent.add(new MapFieldEntry(key, value));
                }
                glcommonBuilder.agent(agent);
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return glcommonBuilder;
    }

    /**
     * Adds the emulator flag and proxy setting to meta and the shared agent list. It is run only
     * in the main process during initBaseParameter.
     */
    private void updateMetaInThread(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8712, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> change = new HashMap<String, String>();
        boolean isEmulator = EmulatorUtils.isEmulator(context);
        change.put("emu", String.valueOf(isEmulator));
        String proxy = SystemInfoMetric.getProxy(context);
        change.put("proxy", proxy);
        meta.putAll(change);
        glcommonBuilder = updateCommonBuilderMeta(glcommonBuilder, change);
    }

    /**
     * Persists the pvid counter and lastActionTime so the next launch can restore them.
     */
    private void updateSessionInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));

        Map<String, String> config = new HashMap<String, String>(8);
        config.put("UBT_LAST_ACTIONTIME", String.valueOf(lastActionTime));
        DispatcherContext.getInstance().updateConfig(config);
    }

    /**
     * Waiting PVSpecify events are flushed and the receiver is removed in every process. Session
     * persistence, the final page duration and sid file close happen only in the main process.
     */
    @Override
    public void appTerminated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            sendAllTopicDataCache();
            // Errors from unregisterReceiver, such as IllegalArgumentException when the receiver
            // was never registered because init was blocked, are caught below.
            if (isRunInMainProcess()) {
                //Session信息更新
                updateSessionInfo();
                //最后一个pv的duration此处单独计算。
                sendPVDurationMetric();
                WriteSequence.sequenceFileClose();      //保存UBT的sid
            }
            DispatcherContext.getInstance().getContext().unregisterReceiver(networkChangeReceiver);
            LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke appTerminated.");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    @Deprecated
    @Override
    public void appendCurrentPVAttributes(Map<String, Object> attrMap) {
        // Null or empty maps are ignored; entries with the same key overwrite earlier values in
        // preAttrMap.
        try {
            if (attrMap != null && !attrMap.isEmpty()) {
                preAttrMap.putAll(attrMap);
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    public String getAppID() {
        return appID;
    }

    /**
     * Returns a new integer on each call, starting at 1, for callers to use as a PVSpecify
     * identity linking a page view with traces and metrics sent before or after it.
     */
    @Override
    public int createPageviewIdentify() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8748, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return pvIdentify.incrementAndGet();
    }

    /**
     * Sends a trace tagged with the DebugCustom topic classifier; genTraceBuilder logs such traces
     * as DEV_TRACE. When the options carry gdpr "1", the data is converted to a string map and
     * sent as a private trace.
     */
    public void debugTrace(String key, Map<String, ?> data, Map<String, String> option) {
        if (PatchProxy.proxy(new Object[]{key, data, option}, this, changeQuickRedirect, false, 8743, new Class[]{String.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        Map dataMap = data == null ? new HashMap() : new HashMap(data);
        dataMap.put("$.ubt.hermes.topic.classifier", "DebugCustom");

        try {
            String gdpr = "";
            if (option != null && !option.isEmpty()) {
                gdpr = option.get("$.event.option.gdpr");
            }

            if ("1".equals(gdpr)) {
                privateTrace(key, TypeConvertUtil.objectMapConvertToStringMap(dataMap), option);
            } else {
                trace(key, dataMap, option);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步生成错误日志消息
     */
    public Message directlySendMalfunction(int excType, String category, String message, String backtrace, String value, int exceptionLevel, Map<String, Object> ext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(excType), category, message, backtrace, value, new Integer(exceptionLevel), ext}, this, changeQuickRedirect, false, 8784, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Map.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        return makeMalfunctionMessage(excType, category, message, backtrace, value, exceptionLevel, ext);
    }

    /**
     * Ends the current section. Correlated events after this wait in sectionCacheList until the
     * next page view becomes the section page view.
     */
    @Override
    public void endPageView() {
        currentPageViewBySection = null;
    }

    /**
     * Validates the name and value, applies checkEvent and builds a metric with page context. It
     * returns null for invalid arguments or a refused event. A "priority" of 99 marks the metric
     * realtime; values below 1 take the type default.
     */
    public UserMetric.Builder genUserMetricBuilder(final String name, final Number value, final Map<String, ? extends Object> data, short priority, String routingKeys) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, value, data, new Short(priority), routingKeys}, this, changeQuickRedirect, false, 8732, new Class[]{String.class, Number.class, Map.class, Short.TYPE, String.class}, UserMetric.Builder.class);
        if (result.isSupported) {
            return (UserMetric.Builder) result.result;
        }
        UserMetric.Builder builder = null;
        try {
            if (name == null || value == null || name.trim().length() < 1 || !LogCatUtil.validateKey(name)) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:name,value为空.Ignore sendMetric event.");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_metric.name(), name, String.valueOf(value), "", true);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return null;
            }

            if (checkEvent(UBTDataType.m_metric.name(), name)) {
                priority = checkPriority(UBTDataType.m_metric.name(), priority);
                boolean realtime = priority == 99;
                Map<String, Object> dataMap = data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data);
                long ts = System.currentTimeMillis();
                builder = new UserMetric.Builder();
                builder.ts(ts);

                PageView targetPV = latestPv;
                Map<String, Object> newDataMap = appendLogFromNative(dataMap);
                // A missing log_from was set to "native" just above, so the text here is "native",
                // "hybrid", "crn" or a caller value.
                String log_from = String.valueOf(newDataMap.get("log_from"));

                if (isEmbedded(newDataMap)) {             //新容器已在sdk内处理底层源来源
                    //不处理
                } else if ("hybrid".equals(log_from)) {
                    targetPV = hybridPv;
                } else if ("crn".equals(log_from)) {
                    targetPV = reactPv;
                }

                if (targetPV != null) {
                    builder.pvid(targetPV.pvid);
                    builder.page(targetPV.page);
                    //崩溃发生在进入后台的10秒内时，归属到上一个页面。
                    if ("o_crash_happened".equals(name)
                            && "sdk_enter_background".equals(targetPV.page)
                            && ts - targetPV.ts < 10 * 1000) {
                        // A crash within 10 seconds of the background page view is attributed to
                        // the page before it. For example, background page view at ts 100,000 and
                        // crash at 104,000 give 4,000 ms, so prevpvid and prevpage are used.
                        builder.pvid(targetPV.prevpvid);
                        builder.page(targetPV.prevpage);
                    }
                } else {
                    //pvstart之前可以设置为undefine，直接上报当前的pv信息即可。
                    long pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                    // Fallback when no matching page view exists yet: the persisted pvid if
                    // non-zero, otherwise the counter, with the last page id.
                    builder.pvid(pvid == 0 ? prevPageViewID.get() : pvid);
                    builder.page(prevPageID);
                }

                builder.metric_name(name);
                builder.metric_value(value.doubleValue());
                builder.realtime(realtime ? 1 : 0);

                List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();
                for (String key : newDataMap.keySet()) {
                    tags.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(newDataMap.get(key))));
                }
                builder.tags(tags);
                LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendMetric.name:" + name + " value:" + value + " priority:" + priority);
            } else {
                LogCatUtil.w("UBTMobileAgent", "lose sendMetric data, Metric key is:" + name);
            }

            // Runs whether or not the event was accepted, so key warnings are logged even for
            // refused metrics.
            LogCatUtil.logWarningForKey(name, "METRIC");
        } catch (Throwable t) {
            LogCatUtil.e("UBTMobileAgent", t.getMessage(), t);
        }
        return builder;
    }

    public String getClientCode() {
        return clientCode;
    }

    //debug 页面内数据
    public HashMap<String, Object> getCommonDataForDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8779, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        Object uidValue = envMap.get("UID");
        String uid = uidValue != null && uidValue != "" ? uidValue.toString() : "";
        map.put("vid", vid);
        map.put("cid", clientCode);
        map.put("uid", uid);
        map.put("meta", meta);
        map.put("env", currentEnv != null ? currentEnv.toString() : "");
        map.put("debug", "1");
        map.put("appid", appID);
        map.put("desity", PxDipUtil.getDesity(DispatcherContext.getInstance().getContext()));
        return map;
    }

    public Environment getCurrentEnv() {
        return currentEnv;
    }

    @Override
    public Map<String, String> getCurrentPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8772, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // The no-argument form reports the cached sid rather than a temporary one.
        return getCurrentPage(false);
    }

    public String getCurrentUSBStatus() {
        return usbStatus;
    }

    /**
     * Maps up to four string dimensions to _extra_dim1 to _extra_dim4 and up to four numeric ones
     * to _extra_dimA to _extra_dimD. Extra elements are ignored. For example, ["x","y"] and ["5"]
     * give _extra_dim1=x, _extra_dim2=y and _extra_dimA=5.
     */
    public Map<String, String> getCustomerAggregateMap(String[] custStringAggregateParam, String[] custNumberAggregateParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{custStringAggregateParam, custNumberAggregateParam}, this, changeQuickRedirect, false, 8796, new Class[]{String[].class, String[].class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> customerAggregateMap = new HashMap<>();
        if (custStringAggregateParam != null) {
            if (custStringAggregateParam.length >= 1) {
                customerAggregateMap.put("_extra_dim1", custStringAggregateParam[0]);
            }
            if (custStringAggregateParam.length >= 2) {
                customerAggregateMap.put("_extra_dim2", custStringAggregateParam[1]);
            }
            if (custStringAggregateParam.length >= 3) {
                customerAggregateMap.put("_extra_dim3", custStringAggregateParam[2]);
            }
            if (custStringAggregateParam.length >= 4) {
                customerAggregateMap.put("_extra_dim4", custStringAggregateParam[3]);
            }
        }

        if (custNumberAggregateParam != null) {
            if (custNumberAggregateParam.length >= 1) {
                customerAggregateMap.put("_extra_dimA", custNumberAggregateParam[0]);
            }

            if (custNumberAggregateParam.length >= 2) {
                customerAggregateMap.put("_extra_dimB", custNumberAggregateParam[1]);
            }

            if (custNumberAggregateParam.length >= 3) {
                customerAggregateMap.put("_extra_dimC", custNumberAggregateParam[2]);
            }

            if (custNumberAggregateParam.length >= 4) {
                customerAggregateMap.put("_extra_dimD", custNumberAggregateParam[3]);
            }
        }
        return customerAggregateMap;
    }

    /**
     * 获取相关环境信息
     */
    public Map<String, Object> getGlobalInfo() {
        // Merges envMap first and meta second, so a key present in both ends up with the meta
        // value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8780, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cid", clientCode);
        if (envMap != null && !envMap.isEmpty())
            map.putAll(envMap);
        if (meta != null && !meta.isEmpty())
            map.putAll(meta);
        return map;
    }

    public String getPageID() {
        return prevPageID;
    }

    /**
     * Outside the main process the in-memory counter is not advanced by page views, so the pvid
     * persisted by the main process is returned instead.
     */
    public int getPrevPageViewID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8771, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!isRunInMainProcess()) {
            return CoreConfigInfoManager.getInstance().getPVID(0);
        } else {
            return prevPageViewID.get();
        }
    }

    /**
     * meta and envMap are added after the current page, so their keys override it. The JSON "info"
     * entry is then removed.
     */
    public Map<String, Object> getUBTInfoForDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8797, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", appID);
        map.put("env", currentEnv == null ? "" : currentEnv.name());
        map.put("mainProcess", runInMainProcess == null ? "false" : runInMainProcess.toString());
        map.putAll(getCurrentPage());
        try {
            map.putAll(meta);
        } catch (Exception e) {

        }
        try {
            map.putAll(envMap);
        } catch (Exception e) {

        }
        if (map.containsKey("info"))
            map.remove("info");
        return map;
    }

    /**
     * Generates the vid on first use if initialization has not done it, using the dispatcher's
     * context.
     */
    public String getVid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8770, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getInnerVid(DispatcherContext.getInstance().getContext());
    }

    /**
     * Both init overloads first register the context through pre_init, then stop when blocked or
     * run fast_init.
     */
    @Override
    public void init(Context context, String appID, String clientCode, boolean mainProcess, Environment env) {
        if (PatchProxy.proxy(new Object[]{context, appID, clientCode, new Byte(mainProcess ? (byte) 1 : (byte) 0), env}, this, changeQuickRedirect, false, 8707, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, Environment.class}, Void.TYPE).isSupported) {
            return;
        }
        pre_init(context);
        if (blockUBT) {
            Log.w("UBTMobileAgent", "Block ubt not init.");
            return;
        }
        fast_init(context, appID, clientCode, mainProcess, env, null);
    }

    /**
     * Stores the starting value for a delta metric without sending anything. Math.abs(x) >
     * Double.MAX_VALUE holds only for infinities, so those are rejected and reported as dataloss.
     */
    @Override
    public void initDeltaMetric(String name, double curValue) {
        if (PatchProxy.proxy(new Object[]{name, new Double(curValue)}, this, changeQuickRedirect, false, 8757, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (TextUtils.isEmpty(name) || Math.abs(curValue) > Double.MAX_VALUE || !LogCatUtil.validateKey(name)) {
                LogCatUtil.e("UBTMobileAgent", "metricName为空或者initValue值溢出,忽略 initDeltaMetric");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_metric.name(), name, String.valueOf(curValue), "", true);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return;
            }
            DeltaMetricModel.initOrUpdateDeltaMetric(name, curValue);
            LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke initDeltaMetric.");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    public boolean isRestrictMode() {
        return restrictMode;
    }

    public boolean isRunInMainProcess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8760, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isRunInMainProcess(DispatcherContext.getInstance().getContext());
    }

    /**
     * Builds a metric message with priority 4 that bypasses section correlation and returns it
     * without enqueuing. Payload meta is filled only once initialization has finished.
     */
    public Message makeCustomerUserMetricMsg(String name, Number value, Map<String, ? extends Object> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, value, data}, this, changeQuickRedirect, false, 8731, new Class[]{String.class, Number.class, Map.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message message = null;
        try {
            UserMetric.Builder builder = genUserMetricBuilder(name, value, data, (short) 4, "");
            if (builder != null) {
                MsgDataModel msg = new MsgDataModel(UBTDataType.m_metric, (short) 4, builder, "");
                message = msg.makeMessage(null);
                if (message != null) {
                    message = fillMetaInMessage(message);
                }
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return message;
    }

    /**
     * Must run before anything reads DispatcherContext. It seeds the pvid counter from the
     * persisted value on disk. A null context is logged and still passed on.
     */
    public void pre_init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8705, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            Log.e("UBTMobileAgent", "FATAL ERROR, UBT init context is null");
        }
        DispatcherContext.getInstance().initUBTContext(context);
        AppStatus.getInstance().setApplicationContext(context);
        prevPageViewID = new AtomicInteger(CoreConfigInfoManager.getInstance().getPVID(0));  //此处依赖磁盘文件内容。

    }

    @Override
    public void privateTrace(String key, Map<String, String> data, Map<String, String> option) {
        if (PatchProxy.proxy(new Object[]{key, data, option}, this, changeQuickRedirect, false, 8741, new Class[]{String.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_trace.name(), (short) 6);
        if (option != null && !option.isEmpty()) {
            String strategy = option.get("Strategy");                //priority
            String routingKeys = option.get("Routing_keys");

            short fixPriority = priority;
            if (strategy != null && "99".equals(strategy)) {
                fixPriority = 99;
            }

            makePrivateTrace(key, data, fixPriority, routingKeys);

        } else {
            makePrivateTrace(key, data, priority, null);
        }
    }

    //调试二维码URL处理
    public boolean processURL(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8792, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return UBTQRDebug.getInstance().processURL(url);
    }

    /**
     * Turns a running value into a delta through DeltaMetricModel and sends that delta through
     * addMetricEvent. Both the input value and the computed delta are checked for infinity and
     * reported as dataloss when rejected.
     */
    @Override
    public void sendDeltaMetric(String name, double curValue, Map<String, String> tags) {
        if (PatchProxy.proxy(new Object[]{name, new Double(curValue), tags}, this, changeQuickRedirect, false, 8758, new Class[]{String.class, Double.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (TextUtils.isEmpty(name) || Math.abs(curValue) > Double.MAX_VALUE || !LogCatUtil.validateKey(name)) {
                LogCatUtil.e("UBTMobileAgent", "metricName为空或者curValue值溢出,忽略 sendDeltaMetric");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_metric.name(), name, String.valueOf(curValue), "", true);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return;
            }

            // The rate limit is checked before the stored value is updated, so a refused call
            // leaves the delta baseline unchanged.
            if (!checkEvent(UBTDataType.m_metric.name(), name)) {
                return;
            }

            double deltaValue = DeltaMetricModel.initOrUpdateDeltaMetric(name, curValue);


            if (Math.abs(deltaValue) > Double.MAX_VALUE) {
                LogCatUtil.e("UBTMobileAgent", "sendDeltaMetric deltaValue值溢出,忽略 sendDeltaMetric");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_metric.name(), name, String.valueOf(deltaValue), "", true);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return;
            }

            addMetricEvent(name, deltaValue, tags);
            LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendDeltaMetric.");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    @Deprecated
    @Override
    public void sendEvent(String eventCode, String target, String category, Map<String, Object> extraInfo) {
        // Forwards with no options, so no routing keys are attached.
        sendEvent(eventCode, target, category, extraInfo, null);
    }

    /**
     * Builds the malfunction and enqueues it when a message results; a null result means it was
     * rejected or parked for section correlation.
     */
    public void sendMalfunction(int excType, String category, String message, String backtrace, String value, int exceptionLevel, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{new Integer(excType), category, message, backtrace, value, new Integer(exceptionLevel), ext}, this, changeQuickRedirect, false, 8785, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Message messagePB = makeMalfunctionMessage(excType, category, message, backtrace, value, exceptionLevel, ext);
            if (messagePB != null)
                addPackProtobuf(messagePB);
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Uses the configured metric priority, with 3 as the fallback.
     */
    @Override
    public void sendMetric(final String name, final Number value, final Map<String, ? extends Object> data) {
        if (PatchProxy.proxy(new Object[]{name, value, data}, this, changeQuickRedirect, false, 8726, new Class[]{String.class, Number.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_metric.name(), (short) 3);
        sendMetric(name, value, data, priority);
    }

    public void setCloseUBTLimit(boolean closeLimit) {
        closeUBTLimit = closeLimit;
    }

    /**
     * Adds each entry with a non-empty key to envMap and rebuilds the custvars list in
     * glcommonBuilder. The "long" and "lat" values are saved through GPSCheck, as empty strings
     * when absent.
     */
    @Override
    public void setGlobalVars(Map<String, Object> attributes) {
        if (PatchProxy.proxy(new Object[]{attributes}, this, changeQuickRedirect, false, 8747, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (attributes != null && !attributes.isEmpty()) {

                String long_value = "";
                String lat_value = "";
                for (Map.Entry<String, Object> entry : attributes.entrySet()) {

                    if (!TextUtils.isEmpty(entry.getKey())) {
                        envMap.put(entry.getKey(), entry.getValue());         //追加到全局变量中。
                        if ("long".equals(entry.getKey())) {
                            long_value = String.valueOf(entry.getValue());
                        } else if ("lat".equals(entry.getKey())) {
                            lat_value = String.valueOf(entry.getValue());
                        }
                    }
                }

                glcommonBuilder = updateCommonBuilderEnv(glcommonBuilder);
                GPSCheck.getInstance().saveGPS(long_value, lat_value);

            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Call before init: init reads blockUBT right after pre_init to decide whether to stop.
     */
    public void setNeedBlockUBT(boolean block, Context context) {
        if (PatchProxy.proxy(new Object[]{new Byte(block ? (byte) 1 : (byte) 0), context}, this, changeQuickRedirect, false, 8706, new Class[]{Boolean.TYPE, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        blockUBT = block;
        if (context == null) {
            Log.e("UBTMobileAgent", "FATAL ERROR, UBT init context is null");
        } else {
            DispatcherContext.getInstance().initUBTContext(context);
            Log.w("UBTMobileAgent", "need Block ubt:" + blockUBT);
        }
    }

    /**
     * Turning restrict mode off clears initialized, so the next init call runs full initialization
     * again instead of only updating clientCode.
     */
    public void setRestrictMode(boolean restrictMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(restrictMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8704, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.restrictMode = restrictMode;

        if (!restrictMode) {      //允许恢复初始化情况，在下次init时重新加载。
            initialized.compareAndSet(true, false);
        }
    }

    /**
     * Starts an H5 page from native code and returns JSON for the page script. ppv is read before
     * pvid is incremented; for example, a counter of 7 gives ppv 7 and pvid 8. hybridPv is
     * recorded, the React flag is cleared, and the counter is persisted.
     */
    @Override
    public String startHybridPage(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8774, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Map<String, String> dict = new HashMap<String, String>();
        isHybridPageView.compareAndSet(false, true);
        isReactPageView.compareAndSet(true, false);
        dict.put("ver", "1.0");
        dict.put("vid", vid);
        dict.put("sid", String.valueOf(WriteSequence.createSidNumForPV()));
        dict.put("ppi", prevPageID);
        dict.put("ppv", String.valueOf(getPrevPageViewID()));
        dict.put("pvid", String.valueOf(prevPageViewID.incrementAndGet()));
        dict.put("seq", String.valueOf(0));

        //记录H5页面的pv
        PageView.Builder tempBuilder = new PageView.Builder();
        tempBuilder.page(url);
        tempBuilder.pvid((long) prevPageViewID.get());
        tempBuilder.prevpvid(Long.valueOf(dict.get("ppv")));
        tempBuilder.prevpage(prevPageID);
        hybridPv = tempBuilder.build_2();

        prevPageID = url;
        CoreConfigInfoManager.getInstance().updatePVID(String.valueOf(prevPageViewID.get()));
        LogCatUtil.i("UBTMobileAgent", "Start Hybrid Page Json:" + JSON.toJSONString(dict) + "\n");
        return JSON.toJSONString(dict);
    }

    /**
     * Sends a native page view without data or routing keys and returns the resulting pvid
     * counter.
     */
    @Override
    public int startPageView(String page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 8750, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return innerStartPageView(page, null, null);
    }

    @Override
    public void trace(String traceID, Object data) {
        if (PatchProxy.proxy(new Object[]{traceID, data}, this, changeQuickRedirect, false, 8736, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the configured trace priority, with 6 as the fallback.
        short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_trace.name(), (short) 6);
        trace(traceID, data, priority, null, "");
    }

    //普通trace，允许携带routing keys.
    private void trace(String key, Object data, short priority, String routingKeys, String refer) {
        if (PatchProxy.proxy(new Object[]{key, data, new Short(priority), routingKeys, refer}, this, changeQuickRedirect, false, 8738, new Class[]{String.class, Object.class, Short.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            UserTrace.Builder builder = genTraceBuilder(key, data, priority, "", refer);
            if (builder == null) {
                return;
            }

            traceSend(builder, priority, routingKeys);
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Returns a UBTObject bound to the code and the configured trace priority, or null if
     * construction throws.
     */
    @Override
    public UBTObject traceWithCode(String traceCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{traceCode}, this, changeQuickRedirect, false, 8745, new Class[]{String.class}, UBTObject.class);
        if (result.isSupported) {
            return (UBTObject) result.result;
        }
        UBTObject object = null;
        try {
            short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_trace.name(), (short) 6);
            object = new UBTObject(traceCode, priority);
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return object;
    }

    /**
     * Serializes extraMap to JSON on a UBTThreadPool thread and then calls the String overload, so
     * the call returns before validation or sending. An empty or null map becomes "".
     */
    public void trackExposure(final String contentCode, final int payload, final Map<String, String> extraMap, final Map<String, String> optionsData) {
        if (PatchProxy.proxy(new Object[]{contentCode, new Integer(payload), extraMap, optionsData}, this, changeQuickRedirect, false, 8787, new Class[]{String.class, Integer.TYPE, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        UBTThreadPool.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8803, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String extraData = (extraMap == null || extraMap.isEmpty()) ? "" : JsonUtil.toFastJsonString(extraMap);
                trackExposure(contentCode, payload, extraData, optionsData);
            }
        });
    }

    /**
     * Bridge entry for JS calls. "ubt_js_sdk" records return status true or false. "domain_lookup"
     * returns the DNS result map or status fail. "test_case_record" forwards to the record
     * listener and returns an empty map. Other categories return status fail.
     */
    @Override
    public Map<String, String> trackJSLog(String category, Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{category, map}, this, changeQuickRedirect, false, 8777, new Class[]{String.class, Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        //bridge 实现
        Map<String, String> returnMap = new HashMap<String, String>(8);
        if ("ubt_js_sdk".equals(category)) {
            boolean status = track_ubt_js_sdk(category, map);
            returnMap.put("status", String.valueOf(status));
        } else if ("domain_lookup".equals(category)) {
            Map dataMap = map == null ? new HashMap() : new HashMap(map);
            Map<String, String> dnsResult = CDNCheck.getInstance().domainLookup((String) dataMap.get("host"));
            if (dnsResult != null && dnsResult.size() >= 1) {
                returnMap.putAll(dnsResult);
            } else {
                returnMap.put("status", "fail");
            }
        } else if ("test_case_record".equals(category)) {
            if (map != null) {
                IRecordCaseListener listener = RecordCaseManager.getInstance().getRecordCaseListener();
                if (listener != null) {
                    Map dataMap = map == null ? new HashMap() : new HashMap(map);
                    listener.startHybridRecord(dataMap);
                }
            }
        } else {
            returnMap.put("status", "fail");
        }
        LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke trackJSLog. code is:" + category);
        return returnMap;
    }

    @Override
    public void trackMonitor(String name, Number value, Map<String, ?> data) {
        if (PatchProxy.proxy(new Object[]{name, value, data}, this, changeQuickRedirect, false, 8733, new Class[]{String.class, Number.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards with no options, so no routing keys are attached.
        trackMonitor(name, value, data, null);
    }

    /**
     * Updates both the field and the shared builder's cid; payload meta reads clientCode, so later
     * messages carry the new code.
     */
    @Override
    public void updateClientCode(String clientCode) {
        if (PatchProxy.proxy(new Object[]{clientCode}, this, changeQuickRedirect, false, 8710, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.clientCode = clientCode;
        glcommonBuilder.cid(clientCode);
    }

    //RN 的异常捕获收口处理
    @Override
    public void wrapReactJSException(Map rnData) {
        if (PatchProxy.proxy(new Object[]{rnData}, this, changeQuickRedirect, false, 8775, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        String message = "";
        try {
            if (rnData == null || rnData.isEmpty()) {
                LogCatUtil.w("UBTMobileAgent", "wrapReactJSException rnData is null, will ignore.");
                return;        //逻辑直接返回的，无上报。
            }
            rnData = new HashMap(rnData);
            message = TypeConvertUtil.objectToString(rnData.get("message"));

            StringBuilder bank = new StringBuilder();
            JSONArray frames = JSON.parseArray(TypeConvertUtil.objectToString(rnData.get("stack")));
            String dLineStr = "";
            String dColumnStr = "";
            String file = "";
            if (frames != null) {
                if (frames.size() >= 1) {
                    JSONObject lineObj = (JSONObject) frames.get(0);
                    dLineStr = StringUtil.formatNullString(lineObj.getString("lineNumber"));
                    dColumnStr = StringUtil.formatNullString(lineObj.getString("column"));
                    file = StringUtil.formatNullString(lineObj.getString("file"));
                }

                for (int i = 0; i < frames.size(); i++) {           //暂且这么拼
                    JSONObject lineObj = (JSONObject) frames.get(i);
                    String strInfo = StringUtil.formatToUSString("%s @%s :%d :%d", lineObj.getString("methodName"),
                            lineObj.getString("file"), lineObj.getIntValue("lineNumber"), lineObj.getIntValue("column"));
                    bank.append(strInfo);
                    bank.append("\r\n");
                }
            }

            Map<String, String> track = new HashMap<String, String>(5);

            track.put("category", "crn");
            track.put("dataType", "error");
            // "0" is below 1, so track_ubt_js_sdk replaces it with the hybrid type's configured
            // priority.
            track.put("priority", "0");     //默认收集就行

            //c的封装
            List<Object> cArray = new ArrayList<Object>(12);
            // Element 0 is read as the url. Elements 1 and 2 are overwritten with vid and sid, and
            // element 3 with a mapped or current pvid, when track_ubt_js_sdk processes the record.
            cArray.add(reactPv == null ? prevPageID : reactPv.page);  //这里目前按照page为准
            cArray.add(vid);
            cArray.add("");
            cArray.add(getPrevPageViewID());
            cArray.add("");
            cArray.add("");
            cArray.add("");
            cArray.add("3.4.9.0");
            cArray.add("");
            cArray.add("CRN");
            track.put("c", JSON.toJSONString(cArray));

            List<Object> dArray = new ArrayList<>(18);
            dArray.add("9");  //android为9
            dArray.add(message);
            dArray.add(dLineStr);
            dArray.add(file);
            dArray.add("Crn-error");
            dArray.add("");  //functionName暂时为空
            dArray.add(System.currentTimeMillis());
            dArray.add("1");
            dArray.add("0");
            dArray.add(TypeConvertUtil.objectToString(rnData.get("type")));

            dArray.add(dColumnStr);
            dArray.add(bank.toString());

            // Fields already placed in the array are removed from the remaining attributes, which
            // are sent as the last element.
            Map param = new HashMap(rnData);
            param.remove("message");
            param.remove("stack");
            param.remove("type");
            dArray.add(param);

            track.put("d", JSON.toJSONString(dArray));
            trackJSLog("ubt_js_sdk", track);
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke wrapReactJSException, errorName is:" + message);
    }


    /**
     * Class initialization of InstanceEnum creates the instance on first access, and the JVM runs
     * that initialization once even with concurrent callers.
     */
    public static UBTMobileAgent getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8702, new Class[0], UBTMobileAgent.class);
        if (result.isSupported) {
            return (UBTMobileAgent) result.result;
        }
        return InstanceEnum.instance;
    }

    private UBTMobileAgent() {

    }

    public static class InstanceEnum {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final UBTMobileAgent instance = new UBTMobileAgent();
    }

    /**
     * Fills payload meta only after initialization has finished. Before that, the message is
     * returned with its payload unchanged.
     */
    private Message fillMetaInMessage(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8715, new Class[]{Message.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        Message msg = message;
        if (msg != null) {
            if (ubtInitSucceed) {
                Payload payload = msg.getPayload();
                payload = fillPayLoadMeta(payload, msg.getRouting_key());
                msg.setPayload(payload);
            }
        }
        return msg;
    }

    /**
     * Returns a new payload carrying meta built from the current vid and this routing key, or null
     * when the input is null or building throws.
     */
    private Payload fillPayLoadMeta(Payload payload, String routing_key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payload, routing_key}, this, changeQuickRedirect, false, 8718, new Class[]{Payload.class, String.class}, Payload.class);
        if (result.isSupported) {
            return (Payload) result.result;
        }
        if (payload == null) {
            return null;
        }
        Payload messagePayload = null;
        try {
            Payload.PayloadMeta meta = makePayloadMeta(vid, routing_key).build_2();
            messagePayload = payload.newBuilder_2().payload_meta(meta).build_2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messagePayload;
    }

    /**
     * Builds an exposure with page context from latestPv or the fallback. The payload argument is
     * stored as duration, and priority 99 sets realtime.
     */
    private Exposure.Builder genExposureBuilder(String key, int payload, String extraData, short priority) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(payload), extraData, new Short(priority)}, this, changeQuickRedirect, false, 8789, new Class[]{String.class, Integer.TYPE, String.class, Short.TYPE}, Exposure.Builder.class);
        if (result.isSupported) {
            return (Exposure.Builder) result.result;
        }
        Exposure.Builder builder = new Exposure.Builder();
        try {
            builder.ts(System.currentTimeMillis());
            if (latestPv != null) {
                builder.pvid(latestPv.pvid);
                builder.page(latestPv.page);
            } else {
                int _pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                builder.pvid(_pvid == 0 ? (long) prevPageViewID.get() : _pvid);
                builder.page(prevPageID);
            }
            builder.key(key);
            builder.duration(payload);
            builder.realtime(priority == 99);
            builder.data(extraData);
        } catch (Exception e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return builder;
    }

    /**
     * Builds a finished metric from explicit pvid and page with realtime 0. Tags are copied,
     * receive log_from "native" when missing, and become the tag list.
     */
    private UserMetric genMetricBodyData(long pvid, String page, String name, double value, Map<String, String> tags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(pvid), page, name, new Double(value), tags}, this, changeQuickRedirect, false, 8767, new Class[]{Long.TYPE, String.class, String.class, Double.TYPE, Map.class}, UserMetric.class);
        if (result.isSupported) {
            return (UserMetric) result.result;
        }
        Map mData = tags == null ? new HashMap() : new HashMap(tags);
        UserMetric.Builder builder = new UserMetric.Builder();
        builder.ts(System.currentTimeMillis());
        builder.pvid(pvid);
        builder.page(page);
        builder.metric_name(name);
        builder.metric_value(value);
        builder.realtime(0);

        List<MapFieldEntry> tagList = new ArrayList<MapFieldEntry>();
        mData = appendLogFromNative(mData);
        for (String key : (Set<String>) mData.keySet()) {
            tagList.add(new MapFieldEntry(key, (String) mData.get(key)));
        }
        builder.tags(tagList);
        return builder.build_2();
    }

    /**
     * Builds a native page view. It returns null for an invalid page id, outside the main process,
     * or when checkEvent refuses. On success it sends the previous page's duration, increments the
     * pvid counter and records the page view as native, hybrid or React by log_from.
     */
    private PageView.Builder genPVBuilder(String page, Map<String, Object> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{page, data}, this, changeQuickRedirect, false, 8749, new Class[]{String.class, Map.class}, PageView.Builder.class);
        if (result.isSupported) {
            return (PageView.Builder) result.result;
        }
        PageView.Builder builder = new PageView.Builder();
        try {
            if (page == null || page.trim().length() < 1 || !LogCatUtil.validateKey(page)) {
                LogCatUtil.e("UBTMobileAgent", "pageID为空,忽略 m_pv");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_pv.name(), page, "", "", false);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return null;
            }

            // Page view ids are counted in the main process only, so other processes cannot start
            // page views.
            if (!isRunInMainProcess()) {
                LogCatUtil.w("UBTMobileAgent", "pageView只能主进程进行调用...");
                return null;
            }

            if (!checkEvent(UBTDataType.m_pv.name(), page)) {
                return null;
            }

            DebugUtil.showPageId(page);
            isHybridPageView.compareAndSet(true, false);//native时目前只处理一层
            isReactPageView.compareAndSet(true, false);
            //进入下个页面，发送上一个页面的停留时间
            sendPVDurationMetric();

            Map<String, Object> mData;
            if (data == null) {
                mData = new HashMap<String, Object>();
            } else {
                mData = new HashMap<String, Object>(data);
            }
            // The attribute JSON is taken before log_from is added, so it holds only caller data,
            // or "" when data was null.
            pvAttrMapJson = (data == null) ? "" : JSON.toJSONString(mData);
            int prevPV = prevPageViewID.get();

            builder.ts(System.currentTimeMillis());
            builder.page(page);
            // The new pvid is the counter plus one; for example, a counter of 7 gives pvid 8 with
            // prevpvid 7.
            builder.pvid((long) prevPageViewID.incrementAndGet());
            builder.prevpvid((long) prevPV);
            builder.prevpage(prevPageID);
            builder.realtime(0);
            builder.duration(0L);
            mData = appendLogFromNative(mData);
            List<MapFieldEntry> kvs = new ArrayList<MapFieldEntry>();
            for (String key : mData.keySet()) {
                kvs.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(mData.get(key))));
            }
            builder.extra_data(kvs);

            String log_from = String.valueOf(mData.get("log_from"));
            if ("hybrid".equals(log_from)) {
                isHybridPageView.compareAndSet(false, true);
                hybridPv = builder.build_2();
            } else if ("crn".equals(log_from)) {
                isReactPageView.compareAndSet(false, true);
                reactPv = builder.build_2();
            } else {
                nativePv = builder.build_2();
            }
            latestPv = builder.build_2();
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return builder;
    }

    /**
     * Builds a trace with page context. It returns null for an invalid key or a refused event. Map
     * data is copied, gets log_from and the accumulated refer string, and is then flattened to
     * strings by TypeConvertUtil; data of other types is converted as it stands.
     */
    private UserTrace.Builder genTraceBuilder(String key, Object data, short priority, String category, String refer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data, new Short(priority), category, refer}, this, changeQuickRedirect, false, 8735, new Class[]{String.class, Object.class, Short.TYPE, String.class, String.class}, UserTrace.Builder.class);
        if (result.isSupported) {
            return (UserTrace.Builder) result.result;
        }
        Map<String, Object> dataMap = null;
        UserTrace.Builder builder = new UserTrace.Builder();
        try {
            if (key == null || key.trim().length() < 1 || !LogCatUtil.validateKey(key)) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:key为空.Ignore trace event.");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_trace.name(), key, "", "", false);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return null;
            }

            if (!checkEvent(UBTDataType.m_trace.name(), key)) {
                LogCatUtil.w("UBTMobileAgent", "lose trace data, trace key is:" + key);
                builder = null;
            } else {
                String log_from = "";

                String refKeys = null;
                if (!TextUtils.isEmpty(refer)) {
                    // The queue string is read before the new refer is added, so this trace
                    // carries only earlier refers; for example, queue [A, B] with refer C gives a
                    // string from A and B, then the queue holds A, B, C.
                    refKeys = referQueue.getQueueString();      //直接获取
                    // Only an immediate repeat is skipped: refer B after last B is not added, but
                    // B after C is.
                    if (referQueue.isEmpty() || !refer.equals(referQueue.getLast())) {  //避免重复添加
                        referQueue.add(refer);
                    }
                }

                Object traceData = data;
                boolean isEmbedded = false;
                if (data instanceof Map) {
                    Map dataMapTemp = new HashMap((Map) data);
                    dataMapTemp = appendLogFromNative(dataMapTemp);
                    dataMap = addReferToUserData(dataMapTemp, refKeys);
                    traceData = dataMap;

                    if (dataMap != null) {
                        // The copy already has log_from from appendLogFromNative, so this reads
                        // "native" unless the caller set another value.
                        log_from = (String) dataMap.get("log_from");
                        isEmbedded = isEmbedded(dataMap);
                    }
                }

                Map<String, String> finalTraceMap = TypeConvertUtil.objectConvertToJsonFix(traceData);
                short priority_fix = checkPriority(UBTDataType.m_trace.name(), priority);
                int realtime = priority_fix == 99 ? 1 : 0;
                long ts = System.currentTimeMillis();
                builder.ts(ts);
                builder.trace_code(key);
                builder.realtime(realtime);

                PageView targetPV = latestPv;
                if (isEmbedded) {
                    //不处理
                } else if ("hybrid".equals(log_from)) {
                    targetPV = hybridPv;
                } else if ("crn".equals(log_from)) {
                    targetPV = reactPv;
                }

                if (targetPV != null) {
                    builder.pvid(targetPV.pvid);
                    builder.page(targetPV.page);
                } else {
                    //pvstart之前可以设置为undefine,直接上报当前的pv信息即可。
                    long pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                    builder.pvid(pvid == 0 ? prevPageViewID.get() : pvid);
                    builder.page(prevPageID);
                }

                List<MapFieldEntry> list = new ArrayList<MapFieldEntry>();
                for (Map.Entry<String, String> entry : finalTraceMap.entrySet()) {
                    list.add(new MapFieldEntry(entry.getKey(), entry.getValue()));
                }
                builder.extra_data(list);
            }

            // Picks the warning category: the given category when non-empty, otherwise DEV_TRACE
            // for map data with the debug classifier, otherwise TRACE.
            LogCatUtil.logWarningForKey(key, TextUtils.isEmpty(category) ? (data instanceof Map && ((Map) data).containsKey("$.ubt.hermes.topic.classifier")) ? "DEV_TRACE" : "TRACE" : category);
            return builder;
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return builder;
    }

    /**
     * Builds a complete trace message with sid and payload meta that skips section correlation and
     * is not enqueued here. It returns null when the trace is rejected or building throws.
     */
    private Message genTraceMessage(String traceKey, Object traceValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{traceKey, traceValue}, this, changeQuickRedirect, false, 8739, new Class[]{String.class, Object.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        try {
            short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_trace.name(), (short) 6);
            UserTrace.Builder builder = genTraceBuilder(traceKey, traceValue, priority, "TRACE", "");
            if (builder != null) {
                builder.sid(WriteSequence.getSidSequenceNum());
                Payload.PayloadMeta meta = makePayloadMeta(vid, null).build_2();
                Payload payload = new Payload.Builder().trace(builder.build_2()).payload_meta(meta).build_2();
                Message message = new Message(UBTDataType.m_trace.name(), UBTDataType.m_trace.ordinal(), "3",
                        priority, builder.ts, payload, "");//V3协议routing_key为空
                return message;
            }
        } catch (Throwable throwable) {
            LogCatUtil.e("UBTMobileAgent", throwable.getMessage(), throwable);
        }
        return null;
    }

    /**
     * Describes the current page for callers. The React flag takes precedence over the H5 flag,
     * and native pages are used when neither is set. withTempSid chooses WriteSequence's temporary
     * sid over the cached one.
     */
    public Map<String, String> getCurrentPage(boolean withTempSid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(withTempSid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8773, new Class[]{Boolean.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> info = new HashMap<String, String>();
        try {
            info.put("clientcode", clientCode);
            info.put("vid", vid);
            info.put("sid", String.valueOf(withTempSid ? WriteSequence.getTempSid() : WriteSequence.getCacheSidSequenceNum()));
            info.put("pvid", String.valueOf(prevPageViewID.get()));

            String _page = "";
            String prevPage = "";
            if (isReactPageView.get()) {
                if (reactPv != null) {
                    _page = reactPv.page;
                    prevPage = reactPv.prevpage;        //取值需要注意，不然就塞空。
                }
            } else if (isHybridPageView.get()) {
                if (isReactPageView.get()) {       //优先取react的page
                    if (reactPv != null) {
                        _page = reactPv.page;
                        prevPage = reactPv.prevpage;        //取值需要注意，不然就塞空。
                    }
                } else if (hybridPv != null) {
                    _page = hybridPv.page;
                    prevPage = hybridPv.prevpage;        //取值需要注意，不然就塞空。
                }
            } else if (nativePv != null) {
                _page = nativePv.page;
                prevPage = nativePv.prevpage;
            }
            info.put("page", _page);
            // String.valueOf on the AtomicBoolean gives "true" or "false".
            info.put("hybrid", String.valueOf(isHybridPageView));
            info.put("prevpage", prevPage);
            info.put("info", pvAttrMapJson);
        } catch (Throwable throwable) {
            LogCatUtil.e("UBTMobileAgent", throwable.getMessage());
        }
        return info;
    }

    @Deprecated
    @Override
    public void sendEvent(String eventCode, String target, String category, Map<String, Object> attributes, Map<String, String> optionsData) {
        try {
            if (eventCode == null || eventCode.trim().length() < 1 || !LogCatUtil.validateKey(eventCode)) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:type为空.Ignore userAction event.");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_action.name(), eventCode, "", "", false);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return;
            }
            if (checkEvent(UBTDataType.m_action.name(), eventCode)) {

                Map<String, Object> mData = attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes);
                short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_action.name(), (short) 4);
                long ts = System.currentTimeMillis();

                UserAction.Builder builder = new UserAction.Builder();
                builder.ts(ts);

                PageView targetPV = latestPv;
                Map<String, Object> _data = appendLogFromNative(mData);
                String logFrom = String.valueOf(_data.get("log_from"));

                // Embedded data keeps latestPv as its page view.
                if (isEmbedded(_data)) {       //新接口已经补全
                    //不处理
                } else if ("hybrid".equals(logFrom)) {
                    targetPV = hybridPv;
                } else if ("crn".equals(logFrom)) {
                    targetPV = reactPv;
                }

                if (targetPV != null) {
                    builder.pvid(targetPV.pvid);
                    builder.page(targetPV.page);
                } else {
                    //pvstart之前可以设置为undefine,直接上报当前的pv信息即可。
                    long pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                    builder.pvid(pvid == 0 ? prevPageViewID.get() : pvid);
                    builder.page(prevPageID);
                }
                builder.action_code(eventCode);
                builder.target(target);
                builder.category(category);

                builder.realtime(0);

                List<MapFieldEntry> list = new ArrayList<MapFieldEntry>();
                for (String key : _data.keySet()) {
                    list.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(_data.get(key))));
                }
                builder.extra_data(list);
                Message message = isContextCorrelationSend(new MsgDataModel(UBTDataType.m_action, priority, builder, handleOptionsDataRoutingKeys(optionsData)), false);
                if (message != null) {
                    addPackProtobuf(message);
                }
                LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendEvent. sended:" + (message != null));
            } else {
                LogCatUtil.w("UBTMobileAgent", "lose sendEvent data, Event type is:" + eventCode);
            }
            LogCatUtil.logWarningForKey(eventCode, "ACTION");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Ignores innerStartPageView's return value and reads the counter afterwards, which yields the
     * same number.
     */
    @Override
    public int startPageView(String pageID, Map<String, Object> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageID, data}, this, changeQuickRedirect, false, 8751, new Class[]{String.class, Map.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        innerStartPageView(pageID, data, null);
        return prevPageViewID.get();
    }

    /**
     * Validates the content code and applies checkEvent. Strategy "99" forces realtime priority,
     * and ContextType "ContextTypeSection" forces section correlation even when it is globally
     * off.
     */
    @Override
    public void trackExposure(String contentCode, int payload, String extraData, Map<String, String> optionsData) {
        if (PatchProxy.proxy(new Object[]{contentCode, new Integer(payload), extraData, optionsData}, this, changeQuickRedirect, false, 8788, new Class[]{String.class, Integer.TYPE, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The literal "undefined" in any letter case counts as an invalid key, just like a blank
        // one.
        try {
            //参数错误，无法发送上报信息。
            if (contentCode == null || contentCode.trim().length() < 1 || "undefined".equalsIgnoreCase(contentCode) || !LogCatUtil.validateKey(contentCode)) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:key不合法. Ignore trackExposure event.");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_exposure.name(), contentCode, "", "", false);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return;
            }

            boolean consume = checkEvent(UBTDataType.m_exposure.name(), contentCode);
            if (consume) {
                short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_exposure.name(), (short) 3);
                Map<String, String> options = optionsData == null ? new HashMap<String, String>() : new HashMap<String, String>(optionsData);

                String routingKeys = options.get("Routing_keys");
                String strategy = options.get("Strategy");
                short fixPriority = priority;
                if (strategy != null && "99".equals(strategy)) {
                    fixPriority = 99;
                }
                String contextType = options.get("ContextType");        //是否走分段发送
                Exposure.Builder builder = genExposureBuilder(contentCode, payload, extraData, fixPriority);
                Message message = isContextCorrelationSend(new MsgDataModel(UBTDataType.m_exposure, fixPriority, builder, routingKeys), "ContextTypeSection".equals(contextType));
                if (message != null) {
                    addPackProtobuf(message);
                }
                LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke trackExposure. key:" + contentCode + " sended:" + (message != null));
            } else {
                LogCatUtil.w("UBTMobileAgent", "lose trackExposure data, Monitor key is:" + contentCode);
            }
            LogCatUtil.logWarningForKey(contentCode, "EXPOSURE");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Monitors default to priority 99 and are always marked realtime. Otherwise they follow the
     * same validation, page context and section correlation as metrics.
     */
    @Override
    public void trackMonitor(String name, Number value, Map<String, ? extends Object> data, Map<String, String> optionsData) {
        if (PatchProxy.proxy(new Object[]{name, value, data, optionsData}, this, changeQuickRedirect, false, 8734, new Class[]{String.class, Number.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (name == null || value == null || name.trim().length() < 1 || !LogCatUtil.validateKey(name)) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:name,value为空.Ignore trackMonitor event.");
                long lose = MsgLoseMetric.ERRORArg_Num.incrementAndGet();
                Map<String, String> lost = makeDropDataInfo(UBTDataType.m_monitor.name(), name, String.valueOf(value), "", true);
                sendMonitorMetric("sdk_fx_ubt_mobile_dataloss", lose, lost);
                return;
            }

            if (checkEvent(UBTDataType.m_monitor.name(), name)) {
                short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_monitor.name(), (short) 99);

                Map<String, Object> dataMap = data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(data);

                long ts = System.currentTimeMillis();
                Monitor.Builder builder = new Monitor.Builder();
                builder.ts(ts);
                PageView targetPV = latestPv;

                dataMap = appendLogFromNative(dataMap);
                String logFrom = String.valueOf(dataMap.get("log_from"));
                if (isEmbedded(dataMap)) {
                    //不处理
                } else if ("hybrid".equals(logFrom)) {
                    targetPV = hybridPv;
                } else if ("crn".equals(logFrom)) {
                    targetPV = reactPv;
                }

                if (targetPV != null) {
                    builder.pvid(targetPV.pvid);
                    builder.page(targetPV.page);
                } else {
                    //pvstart之前可以设置为undefine，直接上报当前的pv信息即可。
                    long pvid = CoreConfigInfoManager.getInstance().getPVID(0);
                    builder.pvid(pvid == 0 ? prevPageViewID.get() : pvid);
                    builder.page(prevPageID);
                }
                builder.metric_name(name);
                builder.metric_value(value.doubleValue());
                builder.realtime(1);

                List<MapFieldEntry> tags = new ArrayList<MapFieldEntry>();      //tags
                for (String key : dataMap.keySet()) {
                    tags.add(new MapFieldEntry(key, TypeConvertUtil.objectToString(dataMap.get(key))));
                }
                builder.tags(tags);
                Message message = isContextCorrelationSend(new MsgDataModel(UBTDataType.m_monitor, priority, builder, handleOptionsDataRoutingKeys(optionsData)), false);
                if (message != null) {
                    addPackProtobuf(message);
                }
                LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke trackMonitor. name:" + name + " value:" + value + "; sended:" + (message != null));
            } else {
                LogCatUtil.w("UBTMobileAgent", "lose trackMonitor data, Monitor key is:" + name);
            }
            LogCatUtil.logWarningForKey(name, "MONITOR");
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Reads routing keys, Strategy, PVSpecify and ContextType from the options. When PVSpecify is
     * set and enabled by config, the metric takes the page of the page view sent with that
     * identity, or waits in pvTopicDataCacheList until it arrives. Other metrics go through the
     * ordinary send path.
     */
    @Override
    public void sendMetric(String name, Number value, Map<String, ?> userData, Map<String, String> options) {
        if (PatchProxy.proxy(new Object[]{name, value, userData, options}, this, changeQuickRedirect, false, 8727, new Class[]{String.class, Number.class, Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_metric.name(), (short) 3);
        if (options != null && !options.isEmpty()) {
            String routingKeys = options.get("Routing_keys");
            String strategy = options.get("Strategy");
            String pvSpecify = options.get("PVSpecify");
            String contextType = options.get("ContextType");        //是否走分段发送
            short fixPriority = priority;
            if (strategy != null && "99".equals(strategy)) {
                fixPriority = 99;
            }
            if (!TextUtils.isEmpty(pvSpecify)
                    && DispatcherContext.getInstance().usePVSpecify()) {
                UserMetric.Builder metricBuilder = genUserMetricBuilder(name, value, userData, fixPriority, routingKeys);
                if (metricBuilder == null) {
                    return;
                }
                PageView.Builder pageBuilder = null;
                Set<Map.Entry<String, PageView.Builder>> builderEntrys = pvIdentityPvMapping.entrySet();
                for (Map.Entry<String, PageView.Builder> entry : builderEntrys) {
                    if (pvSpecify.equals(entry.getKey())) {
                        pageBuilder = entry.getValue();
                        break;
                    }
                }
                if (pageBuilder != null) {
                    metricBuilder.page(pageBuilder.page);
                    metricBuilder.pvid(pageBuilder.pvid);
                    metricSend(metricBuilder, fixPriority, routingKeys, false);
                    return;
                }
                //对应的pv尚未发出，先缓存。
                CacheMsgDataModel dataModel = new CacheMsgDataModel(UBTDataType.m_metric, pvSpecify, metricBuilder, fixPriority, routingKeys);
                // A full cache is flushed completely before the new entry is added, so the list
                // holds at most 10 entries.
                if (pvTopicDataCacheList.size() >= 10) {
                    sendAllTopicDataCache();        //缓存已满时先全部发出
                }
                pvTopicDataCacheList.add(dataModel);
                return;
            } else {
                sendMetric(name, value, userData, fixPriority, routingKeys, "ContextTypeSection".equals(contextType));
                return;
            }
        }
        sendMetric(name, value, userData, priority, null, false);
    }

    @Override
    public void trace(String traceID, Object data, short priority) {
        if (PatchProxy.proxy(new Object[]{traceID, data, new Short(priority)}, this, changeQuickRedirect, false, 8737, new Class[]{String.class, Object.class, Short.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        trace(traceID, data, priority, null, "");
    }

    /**
     * Options route the trace. PVSpecify ties it to a page view sent earlier or later with the
     * same identity, Refer_keys feeds the refer queue, and Strategy "99" forces realtime priority.
     * Without options the trace uses the configured priority.
     */
    @Override
    public void trace(String key, Object data, Map<String, String> options) {
        if (PatchProxy.proxy(new Object[]{key, data, options}, this, changeQuickRedirect, false, 8744, new Class[]{String.class, Object.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        String pvSpecify = "";
        try {
            short priority = DispatcherContext.getInstance().getPriorByType(UBTDataType.m_trace.name(), (short) 6);
            if (options != null && !options.isEmpty()) {
                String routingKeys = options.get("Routing_keys");
                String strategy = options.get("Strategy");
                String refer_keys = options.get("Refer_keys");

                short fixPriority = priority;
                if (strategy != null && "99".equals(strategy)) {
                    fixPriority = 99;
                }
                pvSpecify = options.get("PVSpecify");
                if (!TextUtils.isEmpty(pvSpecify)
                        && DispatcherContext.getInstance().usePVSpecify()) {
                    UserTrace.Builder traceBuilder = genTraceBuilder(key, data, fixPriority, "", refer_keys);
                    if (traceBuilder == null) {
                        return;
                    }

                    PageView.Builder pageBuilder = null;
                    Set<Map.Entry<String, PageView.Builder>> builderEntrys = pvIdentityPvMapping.entrySet();
                    for (Map.Entry<String, PageView.Builder> entry : builderEntrys) {
                        if (pvSpecify.equals(entry.getKey())) {
                            pageBuilder = entry.getValue();
                            break;
                        }
                    }
                    if (pageBuilder != null) {
                        traceBuilder.page(pageBuilder.page);
                        traceBuilder.pvid(pageBuilder.pvid);
                        MsgDataModel dataModel = new MsgDataModel(UBTDataType.m_trace, fixPriority, traceBuilder, routingKeys);
                        // With a matched page view, the trace is made without a section page view
                        // so its PVSpecify page context is kept.
                        Message message = dataModel.makeMessage(null);
                        if (message != null) {
                            addPackProtobuf(message);
                        }
                    } else {
                        //对应的pv尚未发出，先缓存。
                        CacheMsgDataModel dataModel = new CacheMsgDataModel(UBTDataType.m_trace, pvSpecify, traceBuilder, fixPriority, routingKeys);
                        if (pvTopicDataCacheList.size() >= 10) {
                            sendAllTopicDataCache();        //缓存已满时先全部发出
                        }
                        pvTopicDataCacheList.add(dataModel);
                    }
                } else {
                    trace(key, data, fixPriority, routingKeys, refer_keys);
                }
            } else {
                trace(key, data, priority);
            }
            LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke trace, specifyValue is:" + pvSpecify);
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Applies each map entry as in the single-key overload: the last matching agent entry is
     * removed and the new pair appended. When the agent list is null, the builder is left without
     * agent entries.
     */
    private Common.Builder updateCommonBuilderMeta(Common.Builder glcommonBuilder, Map<String, String> meta) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{glcommonBuilder, meta}, this, changeQuickRedirect, false, 8723, new Class[]{Common.Builder.class, Map.class}, Common.Builder.class);
        if (result.isSupported) {
            return (Common.Builder) result.result;
        }
        try {
            if (meta != null && !meta.isEmpty()) {
                List<MapFieldEntry> agent = glcommonBuilder.agent;
                if (agent != null) {
                    for (Map.Entry<String, String> entry : meta.entrySet()) {
                        if (entry != null) {
                            int index = -1;     //替换原有属性
                            for (int i = 0; i < agent.size(); i++) {
                                if (entry.getKey().equals(agent.get(i).key)) {
                                    index = i;
                                }
                            }
                            if (index >= 0) {
                                agent.remove(index);
                            }
                            agent.add(new MapFieldEntry(entry.getKey(), entry.getValue()));
                        }
                    }
                }
                glcommonBuilder.agent(agent);
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
        return glcommonBuilder;
    }

    @Override
    public void sendMetric(String name, Number value, Map<String, ?> userData, short priority) {
        if (PatchProxy.proxy(new Object[]{name, value, userData, new Short(priority)}, this, changeQuickRedirect, false, 8728, new Class[]{String.class, Number.class, Map.class, Short.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards without routing keys or section correlation.
        sendMetric(name, value, userData, priority, null, false);
    }

    /**
     * Builds and sends a metric; a null builder from validation or rate limiting is ignored by
     * metricSend.
     */
    private void sendMetric(String name, Number value, Map<String, ? extends Object> userData, short priority, String routingKeys, boolean sectionType) {
        if (PatchProxy.proxy(new Object[]{name, value, userData, new Short(priority), routingKeys, new Byte(sectionType ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8729, new Class[]{String.class, Number.class, Map.class, Short.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            UserMetric.Builder builder = genUserMetricBuilder(name, value, userData, priority, routingKeys);
            metricSend(builder, priority, routingKeys, sectionType);
        } catch (Throwable t) {
            LogCatUtil.e("UBTMobileAgent", t.getMessage(), t);
        }
    }

    //普通metric，允许携带routing keys.
    private void metricSend(UserMetric.Builder builder, short priority, String routingKeys, boolean sectionType) {
        if (PatchProxy.proxy(new Object[]{builder, new Short(priority), routingKeys, new Byte(sectionType ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8730, new Class[]{UserMetric.Builder.class, Short.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (builder == null) {
            return;
        }
        try {
            Message message = isContextCorrelationSend(new MsgDataModel(UBTDataType.m_metric, priority, builder, routingKeys), sectionType);
            if (message != null) {
                addPackProtobuf(message);
            }
            LogCatUtil.i("UBTMobileAgent", android.os.Process.myPid() + " invoke metric send, key:" + builder.metric_name + ";sended:" + (message != null));
        } catch (Throwable t) {
            LogCatUtil.e("UBTMobileAgent", t.getMessage(), t);
        }
    }

    /**
     * Same as the seven-argument overload but stores orgid on the malfunction.
     */
    public void sendMalfunction(int excType, String category, String message, String backtrace, String value, int exceptionLevel, Map<String, Object> ext, String orgid) {
        if (PatchProxy.proxy(new Object[]{new Integer(excType), category, message, backtrace, value, new Integer(exceptionLevel), ext, orgid}, this, changeQuickRedirect, false, 8786, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Map.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Message messagePB = makeMalfunctionMessage(excType, category, message, backtrace, value, exceptionLevel, ext, orgid);
            if (messagePB != null) {
                addPackProtobuf(messagePB);
            }
        } catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
    }

    /**
     * Without PVSpecify, sends an ordinary page view with optional routing keys. With PVSpecify,
     * it stores the builder under that identity before sending, so cached traces and metrics with
     * the same identity can be given its page and pvid right after.
     */
    @Override
    public int startPageView(String pageID, Map<String, Object> data, Map<String, String> options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageID, data, options}, this, changeQuickRedirect, false, 8753, new Class[]{String.class, Map.class, Map.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            if (options != null && !options.isEmpty()) {
                String routingKeys = options.get("Routing_keys");
                String pvSpecify = options.get("PVSpecify");
                if (TextUtils.isEmpty(pvSpecify)) {
                    innerStartPageView(pageID, data, routingKeys);
                } else {
                    //虽然是有pvSpecify，但是生成的builder为空时，相当于丢掉此pv
                    PageView.Builder builder = genPVBuilder(pageID, data);
                    if (builder != null) {
                        pvIdentityPvMapping.put(pvSpecify, builder);
                        pageViewSend(builder, pageID, builder.ts, routingKeys);
                        processTopicDataCacheList(pvSpecify, builder);//发送缓存数据
                        LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke pageView, specifyValue is:" + pvSpecify);
                    } else {
                        LogCatUtil.d("UBTMobileAgent", "genPVBuilder is null, so discard this pv, specifyValue is:" + pvSpecify);
                    }
                }
            } else {
                innerStartPageView(pageID, data, null);
            }
        } catch (Throwable t) {
            LogCatUtil.e("UBTMobileAgent", t.getMessage(), t);
        }
        return prevPageViewID.get();
    }

    /**
     * Same as the other init overload, with the executor also passed on to fast_init.
     */
    public void init(Context context, String appID, String clientCode, boolean mainProcess, Environment env, Executor executor) {
        if (PatchProxy.proxy(new Object[]{context, appID, clientCode, new Byte(mainProcess ? (byte) 1 : (byte) 0), env, executor}, this, changeQuickRedirect, false, 8708, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, Environment.class, Executor.class}, Void.TYPE).isSupported) {
            return;
        }
        pre_init(context);
        if (blockUBT) {
            Log.w("UBTMobileAgent", "Block ubt not init.");
            return;
        }
        fast_init(context, appID, clientCode, mainProcess, env, executor);
    }

    /**
     * Performs the first initialization and, on later calls, only updates clientCode. It stores
     * identity and environment, resolves the main-process flag and vid on the calling thread, then
     * runs UBTInitiator and initBaseParameter on a high-priority pool thread. That thread
     * registers the receiver, sets ubtInitSucceed and drains buffered messages.
     */
    private void fast_init(Context context, String appID, String clientCode, boolean mainProcess, final Environment env, Executor executor) {
        if (PatchProxy.proxy(new Object[]{context, appID, clientCode, new Byte(mainProcess ? (byte) 1 : (byte) 0), env, executor}, this, changeQuickRedirect, false, 8709, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, Environment.class, Executor.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!initialized.compareAndSet(false, true)) {     //有可能之前init过，此处只更新clientCode.
            this.clientCode = clientCode;
            glcommonBuilder.cid(clientCode);
            return;
        }

        ubtStartTs = System.currentTimeMillis();        //从init开始算

        this.appID = appID;
        if (TextUtils.isEmpty(UBTInitiator.getInstance().getMcdConfigAPPID())) {
            UBTInitiator.getInstance().setMcdConfigAPPID(appID);
        }
        this.clientCode = clientCode;
        // The application context is kept instead of the caller's context, so a short-lived caller
        // context is not held by the receiver or the pool task.
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }

        runInMainProcess = isRunInMainProcess(context);
        //无法判断或禁用判断时，取用户初始化状态
        if (runInMainProcess == null || UBTInitiator.getInstance().isBlockMainProcessCheck()) {
            // When the process check is blocked, the caller's mainProcess argument decides the
            // flag.
            runInMainProcess = mainProcess;
        }
        currentEnv = env;

        vid = getInnerVid(context);
        final Context finalContext = context;
        UBTThreadPool.executeHighPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8802, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    UBTInitiator.getInstance().initializeUBT(finalContext, runInMainProcess, env, true);
                    initBaseParameter(finalContext, true);
                    //注册网络监听
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    // One receiver handles both connectivity and USB broadcasts; the USB branch in
                    // onReceive checks the action.
                    intentFilter.addAction(USBACTION);
                    finalContext.registerReceiver(networkChangeReceiver, intentFilter);
                    ubtInitSucceed = true;
                    handleNotInitMessage();
                } catch (Throwable e) {
                    // On failure the flag is still set and the buffer drained, so messages already
                    // waiting are sent with whatever meta could be built.
                    ubtInitSucceed = true;
                    handleNotInitMessage();
                    LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
                }
            }
        }, 8);
    }

    /**
     * The same version string is written into the common array of React error records in
     * wrapReactJSException.
     */
    public String getSdkVersion() {
        return "3.4.9.0";
    }

    /**
     * The lifecycle callbacks from UBTAgent have empty bodies here.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }
}
