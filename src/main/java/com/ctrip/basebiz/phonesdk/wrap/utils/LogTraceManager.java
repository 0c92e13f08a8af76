/*
 * Wraps an optional UBT analytics SDK that it reaches only through reflection, so the app still
 * runs when that SDK's classes are absent. A lazily built singleton looks up the SDK agent class
 * and its instance once. init() then picks a mode from CommonUtils: skip UBT, assume the host app
 * already started it, or start it here through initAppEnvironment, which also seeds and sends this
 * app's traffic byte counters. The static hasUBTInit flag gates tracing, page-view and URL calls,
 * and freeUBTEnv clears it again. Reflective calls swallow their exceptions, so a missing class or
 * method turns the call into a no-op.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射调用UBT SDK的打点封装
 */
public class LogTraceManager {
    /**
     * Built at most once by getInstance; volatile so a thread that reads it as non-null also sees
     * the constructor's writes to clazz and object.
     */
    private static volatile LogTraceManager instance;

    /**
     * Passed as the second argument of the SDK's five-parameter init call in initAppEnvironment.
     */
    public static final String AppID = "5069";

    /**
     * Left null when the agent class is not on the classpath; methods using clazz and object
     * either check for null first or rely on their catch to turn the resulting exception into a
     * no-op.
     */
    private Class<?> clazz = null;
    private Object object;
    /**
     * Runs once per process through getInstance. The network type is set up before the lookup, so
     * that step still happens when the SDK is missing. If forName succeeds but the static
     * getInstance call fails, clazz stays set while object stays null.
     */
    private LogTraceManager() {
        try {
            LogTraceUtils.initNetworkType();
            clazz = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Method methodIns = clazz.getMethod("getInstance");
            // A null target is allowed here because getInstance is a static method of the agent
            // class.
            object = methodIns.invoke(null); // static
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * LogTrace单例对象
     */
    public static LogTraceManager getInstance() {
        // PatchProxy.proxy asks changeQuickRedirect whether to take over this call; when it
        // reports isSupported, its result is returned and the body is skipped. Every method below
        // opens with the same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1468, new Class[0], LogTraceManager.class);
        if (proxyResult.isSupported) {
            return (LogTraceManager) proxyResult.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (LogTraceManager.class) {
                if (instance == null) {
                    instance = new LogTraceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取收到的流量
     */
    private static long getReceivedBytes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1470, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // The counters are per app uid, so traffic from all processes running under this uid is
        // counted.
        int uid = Process.myUid();
        // TrafficStats.UNSUPPORTED is mapped to 0, so the SDK is never handed a negative byte
        // count.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED? 0: TrafficStats.getUidRxBytes(uid);
    }

    /**
     * 获取已经发送的流量
     */
    private static long getSentBytes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1471, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        int uid = Process.myUid();
        // Same rule as getReceivedBytes, applied to transmitted bytes.
        return TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED? 0: TrafficStats.getUidTxBytes(uid);
    }


    /**
     * 发现ubtSDK时，初始化SDK环境
     */
    private void initAppEnvironment(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1476, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        String deviceId = DeviceUtils.getDeviceId(context);
        String packageName = DeviceUtils.getProcessName(context);
        // True only when the current process name equals the package name, that is, in the app's
        // main process; the SDK receives this as the fourth init argument.
        boolean env = packageName.equals(context.getPackageName());
        try {
            // Debug client environments map to the SDK's DEV constant and all others to PRD.
            // Enum.valueOf throws if the SDK enum lacks that name, and the catch then leaves UBT
            // uninitialised.
            String env_name = (CommonUtils.getClientEnvironment() == ClientEnvironment.DEBUG)?"DEV":"PRD";
            Class<?> typeClass = Class.forName("com.ctrip.ubt.mobile.Environment");
            Enum type = Enum.valueOf(((Class<Enum>)typeClass),env_name);
            Class[] parameterTypes = null;
            if (clazz!=null) {
                // The five-argument init overload, matching the arguments passed below.
                for (Method method : clazz.getDeclaredMethods()) {
                    // The first matching declared method wins, and reflection defines no order for
                    // declared methods; getMethod below additionally requires that overload to be
                    // public.
                    if ("init".equals(method.getName()) && method.getParameterTypes().length == 5) {
                        parameterTypes = method.getParameterTypes();
                        break;
                    }
                }
            }
            // Stays null when clazz is null or has no such overload; in that case nothing is
            // initialised and hasUBTInit keeps its previous value.
            if (parameterTypes != null) {
                Method met = clazz.getMethod("init",parameterTypes);
                met.invoke(object, context, AppID, deviceId, env, type);
                // Set only after init returned normally, so a failed lookup or invoke leaves the
                // trace and page-view calls disabled.
                hasUBTInit = true;
                // Seeds both traffic metrics with the current counters; logNativeDataFlow then
                // sends the same two metric names.
                initNativeDataFlow(); // 初始化环境
                logNativeDataFlow();
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * 初始化客户端流量环境
     */
    private void initNativeDataFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1472, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both values are cumulative bytes for this uid, cast to double because the SDK method
        // takes a double parameter.
        long receivedBytes = getReceivedBytes();
        long sentBytes = getSentBytes();
        try {
            Method met = clazz.getMethod("initDeltaMetric", String.class, double.class);
            met.invoke(object, "fx.ubt.mobile.pv.receivedBytes", (double) receivedBytes); // 客户端流量
            met = clazz.getMethod("initDeltaMetric", String.class, double.class);
            met.invoke(object, "fx.ubt.mobile.pv.sentBytes", (double) sentBytes); // 客户端流量
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * 上传客户端流量环境
     */
    private void logNativeDataFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // net flow快照(单位byte)
        long receivedBytes = getReceivedBytes();
        long sentBytes = getSentBytes();
        try {
            // One lookup serves both sends. The null third argument means no tags, whereas
            // logHybridDataFlowWithTags sends the same two metrics with the caller's tags.
            Method met = clazz.getMethod("sendDeltaMetric", String.class, double.class, Map.class);
            met.invoke(object, "fx.ubt.mobile.pv.receivedBytes", (double) receivedBytes, null); // 客户端流量
            met.invoke(object, "fx.ubt.mobile.pv.sentBytes", (double) sentBytes, null); // 客户端流量
        } catch (Exception e) {
        }
    }

    /**
     * UBT已初始化(由App或本SDK)时为true
     */
    public static boolean hasUBTInit = false;

    /**
     * 初始化方法
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only USEUBT_SDK touches the SDK here. USEUBT_APP just marks UBT as ready, because, per
        // the hasUBTInit comment, the flag also covers initialisation done by the app.
        UBTModeType ubtModeType = CommonUtils.getUbtModeType();
        LogWriter.logDebugInfo("enter logtrace init method; ubtModeType = " + ubtModeType);
        // Calling init again in NOUSEUBT mode turns tracing off by clearing the shared flag.
        switch (ubtModeType) {
            case NOUSEUBT:
                hasUBTInit = false;
                break;
            case USEUBT_APP:
                hasUBTInit = true;
                break;
            case USEUBT_SDK:
                Context context = CommonUtils.getContext();
                // hasUBTInit becomes true only if initAppEnvironment finds and calls the SDK's
                // init.
                initAppEnvironment(context);
                break;
        }
    }


    /**
     * 打点接口
     *
     * @param key   打点主题
     * @param value 打点所附带的信息
     */
    public void logTrace(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1479, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        logTrace(key, value, null);
    }

    /**
     * 打点接口
     *
     * @param key      打点主题
     * @param value    打点值
     * @param customTag 扩展字段
     */
    public void logTrace(String key, Object value, Map<String, String> customTag) {
        if (PatchProxy.proxy(new Object[]{key, value, customTag}, this, changeQuickRedirect, false, 1480, new Class[]{String.class, Object.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        LogWriter.logDebugInfo("enter logtrace method; hasUBTInit = " + hasUBTInit + ", class = " + clazz + ", object = " + object);
        // All three conditions are needed: in USEUBT_APP mode the flag is true even when the agent
        // lookup failed, so the null checks stop trace from being invoked on a missing class or
        // instance.
        if (hasUBTInit && clazz != null && object != null) {
            try {
                final Method met = clazz.getMethod("trace", String.class, Object.class, Map.class);
                met.invoke(object, key, value, customTag);

            } catch (Exception e) {
                //do nothing
            }
        }
        // The local log line is written whether or not UBT received the event. It requires a
        // non-empty key and a non-null value, so value.toString() is never called on null.
        if (!TextUtils.isEmpty(key) && value != null) {
            LogWriter.i("ubt_log", String.format("ubt_log, trace id: %s, trace data: %s", key, value.toString()));
        }
    }


    /**
     * Static hook read by every PatchProxy.proxy guard in this class; while it is null, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建PV
     *
     */
    public int createPageviewIdentify() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1473, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        Object obj = null;
        try {
            // There is no hasUBTInit or null check here. A null clazz raises an exception that is
            // caught and returns 0, the same result as a null or non-Integer reply from the SDK.
            Method met = clazz.getMethod("createPageviewIdentify");
            obj = met.invoke(object);
            if (obj != null && obj instanceof Integer) {
                return ((Integer) obj).intValue();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 通知UBT SDK应用结束，释放UBT环境
     */
    public void freeUBTEnv() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only USEUBT_SDK mode ends the SDK session, since in USEUBT_APP mode this class never
        // started it. The flag is cleared only after appTerminated returns normally, so a failing
        // call leaves it set.
        if (!hasUBTInit || CommonUtils.getUbtModeType() != UBTModeType.USEUBT_SDK) {
            return;
        }
        try {
            Method met = clazz.getMethod("appTerminated");
            met.invoke(object);
            hasUBTInit=false;
        } catch (Exception e) {

        }
    }

    /**
     * 上报带标签的Hybrid流量
     *
     * @param tags 标签
     */
    public void logHybridDataFlowWithTags(HashMap<String, String> tags) {
        if (PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 1475, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // net flow快照(单位byte)
        long receivedBytes = getReceivedBytes();
        long sentBytes = getSentBytes();
        try {
            // Sends whenever the SDK method is found, regardless of hasUBTInit; a null clazz ends
            // in a caught exception.
            Method met = clazz.getMethod("sendDeltaMetric", String.class, double.class, Map.class);
            met.invoke(object, "fx.ubt.mobile.pv.receivedBytes", (double) receivedBytes, tags); // 客户端流量
            met.invoke(object, "fx.ubt.mobile.pv.sentBytes", (double) sentBytes, tags); // 客户端流量
        } catch (Exception e) {

        }
    }

    /**
     * 增加全局变量
     *
     * @param globalVars 全局变量
     */
    private void setEnvironmentWithParams(Map<String, Object> globalVars) {
        if (PatchProxy.proxy(new Object[]{globalVars}, this, changeQuickRedirect, false, 1478, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Passes the map straight to the SDK's setGlobalVars. Like the traffic methods, it
            // relies on the catch rather than a null check when the SDK is missing.
            Method met = clazz.getMethod("setGlobalVars", Map.class);
            met.invoke(object, globalVars);
        } catch (Exception e) {

        }
    }

    /**
     * View开始
     *
     * @param viewId 页面标识
     */
    public void startPageView(String viewId) {
        if (PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 1481, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the same readiness check as in logTrace. endPageView and processURL repeat it,
        // so all three do nothing until init succeeded or the app mode declared UBT ready.
        if (hasUBTInit&&clazz != null && object != null) {
            try {
                Method met = clazz.getMethod("startPageView", String.class);
                met.invoke(object, viewId);
            } catch (Exception e) {

            }
        }
    }

    /**
     * View结束
     */
    public void endPageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hasUBTInit&&clazz != null && object != null) {
            try {
                Method met = clazz.getMethod("endPageView");
                met.invoke(object);
            } catch (Exception e) {

            }
        }
    }

    /**
     * URL调用
     *
     * @param URL 地址
     */
    public void processURL(String URL) {
        if (PatchProxy.proxy(new Object[]{URL}, this, changeQuickRedirect, false, 1483, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hasUBTInit && clazz != null && object != null) {
            try {
                Method met = clazz.getMethod("processURL", String.class);

                met.invoke(object, URL);
            } catch (Exception e) {

            }
        }
    }

}
