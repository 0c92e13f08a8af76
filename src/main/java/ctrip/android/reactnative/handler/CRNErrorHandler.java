/*
 * Routes React Native error reports into metric logging, per-instance and per-product error
 * counting, and developer red-box dialogs. A single shared listener takes fatal and soft JS
 * exceptions and passes them to logRNErrorMessage. That method resolves an instance manager and
 * hands off to logError, which fills a HashMap with package, device and instance details before
 * sending it to metric and UBT reporters. Product error counts live in a static concurrent map:
 * increaseJSError fills it, and cleanWorkDirWhenJSErrorBoom reads it to delete a product's work
 * directory. Native log lines tagged as fatal go into a six-entry ring buffer that is attached to
 * fatal reports, and a nested handler catches native module call exceptions for one attached
 * instance manager.
 */
package ctrip.android.reactnative.handler;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.devsupport.JSException;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.util.LimitQueue;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.android.reactnative.tools.CRNDebugTool;
import ctrip.android.reactnative.utils.CRNLogUtil;
import ctrip.android.reactnative.utils.RNUtils;
import ctrip.crn.error.CRNErrorReportListener;
import ctrip.crn.instance.JSExecutorType;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description:CRN error handler class
 */
public class CRNErrorHandler {
    /**
     * Capacity of sCRNLogErrorSaver; once it holds this many entries, putFatalErrorLog drops the
     * oldest before adding a new one.
     */
    private static final int  MAX_LOG_SIZE = 6;
    private static final String kNativeErrorMsg = "NativeErrorMsg";

    /**
     * Product name mapped to an error count. It is static, so counts outlive individual instances
     * for the life of the process.
     */
    private static Map<String, Integer> productErrorCache = new ConcurrentHashMap<>();
    /**
     * Only touched inside the synchronized static methods getFatalErrorLog and putFatalErrorLog,
     * so access is serialized on the class lock.
     */
    private static ArrayList<String> sCRNLogErrorSaver = new ArrayList<>(MAX_LOG_SIZE);

    /**
     * One listener object is shared by every caller of getErrorReportListener, so its two fields
     * keep duplicate-detection state across all instances.
     */
    private static CRNErrorReportListener errorReportListener = new CRNErrorReportListener() {
        // Last fatal message and the ID of the instance that sent it, used to drop an immediate
        // repeat of the same fatal report.
        private String mErrorMessage =  null;
        private String mInstanceID = null;

        @Override
        public void reportFatalException(ReactInstanceManager instance, String message, ReadableArray stack, int errorCookie) {

                // A report is skipped only when both the message and the instance ID match the
                // previous fatal report. A null instance or missing instance info never matches,
                // so those reports are always processed.
                if (!TextUtils.isEmpty(mErrorMessage) && instance != null && instance.getCRNInstanceInfo() != null &&
                        mErrorMessage.equals(message) && mInstanceID != null && mInstanceID.equals(instance.getCRNInstanceInfo().instanceID)) {
                    return;
                }

                // If the new report has no instance info, the previous instance ID is kept while
                // the message is still replaced below.
                if (instance != null && instance.getCRNInstanceInfo() != null) {
                    mInstanceID = instance.getCRNInstanceInfo().instanceID;
                }

                mErrorMessage = message;

                handleReportError(instance, message, stack, false);

                // Only Hermes instances with a current activity are reloaded after a fatal error;
                // reports from other executors are logged and counted but not reloaded.
                if (instance != null && instance.getCurrentActivity() != null &&
                    instance.getCRNInstanceInfo() != null &&
                    instance.getCRNInstanceInfo().jsExecutorType == JSExecutorType.HERMES) {
                    Activity activity = instance.getCurrentActivity();
                    // A CRNBaseActivity exposes its fragment directly; for any other activity the
                    // fragment lookup may return null, in which case no reload happens.
                    if (activity instanceof CRNBaseActivity) {
                        ((CRNBaseActivity)activity).getCRNBaseFragment().reloadReactInstanceWhenError(message, "native-fatal-error");
                    } else {
                        CRNBaseFragment baseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
                        if (baseFragment != null) {
                            baseFragment.reloadReactInstanceWhenError(message, "native-fatal-error");
                        }
                    }

                }
        }

        @Override
        public void reportSoftException(ReactInstanceManager instance, String message, ReadableArray stack, int errorCookie) {
            // Soft exceptions bypass duplicate detection and reload, and only go through logging
            // and counting.
            handleReportError(instance, message, stack, true);
        }

        @Override
        public void updateExceptionMessage(ReactInstanceManager reactInstanceManager, String js, ReadableArray stack, int exceptionId){

            // This callback only writes to the Android log and feeds no counters or reporters.
            Log.e("UpdateException", js + (stack != null ? JSON.toJSONString(stack): ""));
        }

        // Works in three stages: report the error, update instance and product counters, then show
        // a red box outside production.
        private void handleReportError(final ReactInstanceManager instance, final String message, final ReadableArray stack, boolean isSoft) {

            // Reports are sent only in the production environment of the MCD package, or when xlg
            // logging is enabled.
            if (isProductEnv() || LogUtil.xlgEnabled()) {
                // An empty list replaces a failed conversion; logRNErrorMessage leaves the stack
                // key out when the list is empty.
                ArrayList arrayStack = ReactNativeJson.toArrayList(stack);
                if (arrayStack == null) arrayStack = new ArrayList();
                // The name found from the stack is only used by logRNErrorMessage when no instance
                // manager can be found.
                String productName = productNameFromCRNJSCallStack(stack);

                if (isSoft) {
                    CRNErrorHandler.logRNErrorMessage(instance, message, arrayStack, "o_crn_soft_error", productName, false);
                } else {
                    CRNErrorHandler.logRNErrorMessage(instance, message, arrayStack, "js-fatal-error", productName, false);
                }
            }

            if (instance != null && instance.getCRNInstanceInfo() != null) {
                // Soft errors increment this counter too, because both listener callbacks share
                // this method. The error is logged above before this increment, so logError sees
                // the previous count: the fifth error arrives with a count of 4 and is not
                // reported.
                instance.getCRNInstanceInfo().countJSFatalError++;
                String inUseProductName = instance.getCRNInstanceInfo().inUseProductName;

                // When deleteDirWhenError returns true, the instance's UI-wrong listener, if set,
                // is told with code -510.
                if (CRNInstanceManager.deleteDirWhenError(message, inUseProductName, instance)) {
                    // For -510 error code
                    if (instance.getCRNInstanceInfo().uiWrongReportListener != null)
                        instance.getCRNInstanceInfo().uiWrongReportListener.onUIWrongReport(instance, message, "-510");
                }

                // Only an instance's first error adds to the product count, so one instance with
                // many errors counts once toward the deletion threshold.
                if (instance.getCRNInstanceInfo().countJSFatalError == 1) {
                    increaseJSError(inUseProductName);
                }
            }

            // Shown whenever isProductEnv is false, which includes every non-MCD package.
            if (!isProductEnv()) CRNDebugTool.showRedBoxDialog(new RuntimeException(message), StackTraceHelper.convertJsStackTrace(stack), true);
        }
    };

    // 熔断
    public  static void cleanWorkDirWhenJSErrorBoom(String productName) {
        // Empty names and rn_common are exempt, so the common package's directory is never deleted
        // here.
        if (TextUtils.isEmpty(productName)) return;
        if (StringUtil.equalsIgnoreCase(productName, "rn_common")) return;

        Integer errorCount = productErrorCache.get(productName);

        // Deletion starts at a count of 2, for example two instances that each hit their first JS
        // error. Each native module exception also adds one to this count.
        if (errorCount != null && errorCount >= 2) {
            PackageManager.deleteWorkDirForProductName(productName);
        }

    }

    /**
     * With no fragment given, it falls back to the fragment of the configured current activity,
     * and returns null if neither yields one.
     */
    private static ReactInstanceManager getCurrentReactInstanceManager(CRNBaseFragment baseFragment) {

        if (baseFragment == null) {
            baseFragment = CRNBaseFragment.getCRNBaseFragment(CRNConfig.getContextConfig().getCurrentActivity());
        }

        if (baseFragment == null) return null;

        return baseFragment.getReactInstanceManager();
    }

    public static CRNErrorReportListener getErrorReportListener() {
        return errorReportListener;
    }

    /**
     * Joins the buffered entries, each followed by a newline; returns an empty string when nothing
     * has been stored.
     */
    public synchronized static String getFatalErrorLog() {

        if (sCRNLogErrorSaver == null || sCRNLogErrorSaver.isEmpty()) return "";

        StringBuilder builder = new StringBuilder();
        for (String item : sCRNLogErrorSaver) {
            builder.append(item);
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * A new handler is built on each call, so each one holds its own manager reference.
     */
    public static NativeModuleCallExceptionHandler getNativeExceptionHandler() {
        return new CRNNativeModuleCallExceptionHandler();
    }

    /**
     * Only two tags are acted on: the native fatal tag (level 1) and the JS error detail tag
     * (level 2). All other tags return early.
     */
    public static void handleFBLogError(String tag, String message) {

        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) return;

        // FATAL ERROR
        int level = 0;       // 0:未知，1:native错误，2：js错误
        // Only native fatal messages are kept in the ring buffer; JS detail messages are not
        // stored.
        if ("CRN_FATAL_ERROR".equalsIgnoreCase(tag)) {
            putFatalErrorLog(message);
            level = 1;
        } else if ("CRN_JS_ERROR_DETAIL".equalsIgnoreCase(tag)) {
            level = 2;
        }

        if (level <= 0) return;

        // only pre production environment
        String fullMessage;
        // Outside production a human-readable notice chosen by level is put before the message; in
        // production the raw message is used.
        if (isProductEnv()) fullMessage = message;
        else if (level == 1) fullMessage = "Native代码报错，无法继续执行，请记录相应操作和APP环境\n\n" + message;
        else fullMessage = "JS代码执行报错，无法被JS运行环境Catch，请记录相应操作和APP环境\n\n" + message;

        String messageJS = null;
        StackFrame[] stack = null;
        // Text before the marker becomes the message and text after it is parsed into stack
        // frames. Because split drops trailing empty strings, "msgCRN_JS_ERROR_STACK" yields one
        // item and takes the else branch, so the message is "msg" with no frames.
        if (fullMessage.contains("CRN_JS_ERROR_STACK")) {
            String[] items = fullMessage.split("CRN_JS_ERROR_STACK");
            if (items.length >= 2 && !TextUtils.isEmpty(items[0])) {
                messageJS = items[0];
                stack = StackTraceHelper.convertJsStackTrace(items[1]);
            } else {
                messageJS = fullMessage.replace("CRN_JS_ERROR_STACK", "");
            }
        } else {
            messageJS = fullMessage;
        }
        Exception exception = new Exception(messageJS);

        if (isProductEnv() || LogUtil.xlgEnabled()) {
            ReactInstanceManager manager = CRNErrorHandler.getCurrentReactInstanceManager(null);
            // Messages starting with NativeViewHierarchyManager are only written locally; they are
            // neither counted nor reported.
            if (message.startsWith("NativeViewHierarchyManager")) {
                LogUtil.e("CRN Error:" + message);
            } else {
                if (manager != null && manager.getCRNInstanceInfo() != null) {
                    manager.getCRNInstanceInfo().countLogFatalError++;
                }
                // With no instance, stack or product name supplied, logRNErrorMessage resolves the
                // current instance itself.
                CRNErrorHandler.logRNErrorMessage(manager, exception.getMessage(), null, "log-fatal-error", null, false);
            }
        }

        if (!isProductEnv()) {
            // This check uses contains, while the reporting branch above uses startsWith, so the
            // two filters can differ for the same message.
            if (message.contains("NativeViewHierarchyManager")) {
                LogUtil.e("CRN Error:" + message);
            } else {
                CRNDebugTool.showRedBoxDialog(exception, stack, false);
            }
        }
    }
    public static void handleFBLogVerbose(final String message) {
        if (TextUtils.isEmpty(message)) return;

        boolean load_ok = false;
        boolean handle = false;
        // The two markers indicate whether the common script loaded; any other verbose message is
        // ignored.
        if (message.contains("___load_android_common___suc")) {
            handle = true;
            load_ok = true;
        } else if (message.contains("___load_android_common___fail")) {
            handle = true;
            load_ok = false;
        }

        if (handle) {
            final boolean loadCommonSuc = load_ok;
            // Posted through ThreadUtils. When it runs, the metric is dropped if there is no
            // current instance or it has no instance info.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    ReactInstanceManager manager = CRNErrorHandler.getCurrentReactInstanceManager(null);
                    if (manager == null || manager.getCRNInstanceInfo() == null) return;

                    HashMap<String, Object> extroInfo = new HashMap<String, Object>();
                    extroInfo.put("loadCommonSuc", loadCommonSuc);
                    CRNLogUtil.logCRNMetrics(manager, null, "o_crn_load_script_finished", 1, extroInfo);
                }
            });
        }
    }

    /**
     * A product with no entry starts at 0, so the first call stores 1. Empty names are ignored.
     */
    private static void increaseJSError(String productName) {
        if (TextUtils.isEmpty(productName))
            return;

        int errorCount = 0;
        if (productErrorCache.containsKey(productName)) {
            errorCount = productErrorCache.get(productName);
        }

        errorCount += 1;
        productErrorCache.put(productName, errorCount);
    }

    /**
     * True only for the MCD package running in the production environment; any other package
     * counts as non-production here.
     */
    private static boolean isProductEnv() {
        if (ctrip.android.basebusiness.env.Package.isMCDPackage()) {
            if (Env.isProductEnv()) return true;
        }
        return false;
    }

    /**
     * Uses Env.isProductEnv directly rather than isProductEnv, so outside production the details
     * are only written locally. In production, info is enriched step by step and sent unless an
     * early return applies.
     */
    public static void logError(ReactInstanceManager instance, String productName, HashMap<String, Object> info, boolean fatal, boolean promise) {
        if (!Env.isProductEnv()) {
            LogUtil.e("CRN_Dev_Error", "product:" + productName + ", info:" + info.toString());
            return;
        }

        int countJSFatalError = 0;
        int countNativeFatalError = 0;

        if (instance != null) {
            info.put("mngDestroyed", "" + instance.isReactInstanceDestroyed());

            if (instance.getCRNInstanceInfo() != null) {
                // When instance info exists, its in-use product name replaces the name passed in.
                productName = instance.getCRNInstanceInfo().inUseProductName;
                countJSFatalError = instance.getCRNInstanceInfo().countJSFatalError;
                countNativeFatalError = instance.getCRNInstanceInfo().countNativeFatalError;
            }
        }

        // Both counters start at 0, so each instance reports at most four errors of each kind
        // before further reports stop here.
        if (countJSFatalError > 3 || countNativeFatalError > 3) {
            if (instance != null) {
                // Reaching here with a nonzero count means instance info was present, because both
                // counts stay 0 otherwise.
                LogUtil.e("CRN instance:" + instance.getCRNInstanceInfo().instanceID
                        + ", meet native error:" + countNativeFatalError + ", js error:" + countJSFatalError + ", return!");
            }
            return;
        }

        if (!StringUtil.emptyOrNull(productName)) {
            String inUsePkgIdFromFile = PackageUtil.inUsePkgIdForProduct(productName);
            String inAppPkgId = PackageUtil.inAppFullPkgIdForProduct(productName);

            info.put("productName", productName);
            // A missing in-use package ID on file is reported as "0".
            info.put("inUsePkgIdFromFile", StringUtil.isEmpty(inUsePkgIdFromFile) ? "0" : inUsePkgIdFromFile);
            info.put("inAppPkgId", inAppPkgId);

            if (instance != null && instance.getCRNInstanceInfo() != null) {
                info.put("inUsePkgId", instance.getCRNInstanceInfo().inUseProductPkgId);
            } else {
                info.put("inUsePkgId", "0");
            }

        }

        // Draining the LimitQueue with poll empties it, so each set of recent UI operations is
        // reported once. Any failure, such as a null instance or context, is caught and the field
        // is left out.
        if (!promise) {
            try {

                @SuppressWarnings("unchecked")
                LimitQueue<String> limitQueue = instance.getCurrentReactContext().getNativeModule(UIManagerModule.class).getUIViewOperationQueue().getLimitQueue();
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String op = limitQueue.poll();
                    if (op == null) break;
                    sb.append(op);
                    sb.append("\n");
                }
                LogUtil.e("CRN Log Error,", sb.toString());
                info.put("recentOperations", sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        info.put("inUseCommonPkgId", PackageUtil.inUsePkgIdForProduct("rn_common"));   //当前常用指令增加rn_common信息
        info.put("inAppCommonPkgId", PackageUtil.inAppFullPkgIdForProduct("rn_common"));   //当前常用指令增加rn_common信息
        // Total memory is divided by 1024 three times, so 4294967296 becomes 4.0.
        info.put("memsize", ((float)DeviceUtil.getTotalMemorySize()) / 1024/1024/1024);
        CRNLogUtil.wrapInstancePerformanceStatistic(instance, info);

        // The user-info helper gets the larger of the two counts; for 2 JS errors and 1 native
        // error it gets 2.
        info.putAll(UBTLogUtil.wrapErrorUserInfo(productName, Math.max(countJSFatalError, countNativeFatalError)));

        if (instance != null && instance.getCRNInstanceInfo() != null) {
            info.put("instanceID", instance.getCRNInstanceInfo().instanceID);
            info.put("jsRuntime", instance.getCRNInstanceInfo().jsExecutorType == null ? "NONE" :instance.getCRNInstanceInfo().jsExecutorType.name());
            if (instance.getCatalystInstance() != null) {
                // The version label depends on the executor and combined-bundle mode: Hermes gives
                // v6 when combined and v4 otherwise; any other executor gives v5 or v3.
                boolean bundleVersion = instance.getCatalystInstance().isCombineBundleMode();
                if (instance.getCRNInstanceInfo().jsExecutorType == JSExecutorType.HERMES) {
                    info.put("_crn_pkg_version", bundleVersion ? "v6" : "v4");
                } else {
                    info.put("_crn_pkg_version", bundleVersion ? "v5" : "v3");
                }
            }

        }

        // When the instance is marked as having left its page, only the after-leave metric is sent
        // and the method returns before the fatal/soft metric and the UBT call.
        if (instance != null && instance.getCRNInstanceInfo() != null && instance.getCRNInstanceInfo().extroInfo != null) {
            String leavePage = instance.getCRNInstanceInfo().extroInfo.get("leavePage");
            if (!TextUtils.isEmpty(leavePage)){
                LogUtil.e("CRN_Dev_Error-leavePage", "product:" + instance.getCRNInstanceInfo().inUseProductName + ", info:" + info.toString());
                UBTLogUtil.logMetric("o_crn_error_after_leave_page", 1, info);
                return;
            }
        }

        if (!promise) {
            // Fatal reports carry the buffered native fatal log lines when there are any.
            if (fatal && info != null) {
                String log = getFatalErrorLog();
                if (!TextUtils.isEmpty(log))
                    info.put("fatalErrorTrack", log);
            }

            // The metric value is the time in seconds since the view was entered, for example 2500
            // ms giving 2.5, or 0 without instance info.
            CRNLogUtil.logCRNMetrics(instance, null, fatal ? "o_crn_fatal_error" : "o_crn_soft_error",
                    (instance != null && instance.getCRNInstanceInfo() != null ? (System.currentTimeMillis() - instance.getCRNInstanceInfo().enterViewTime) / 1000.0f : 0), info);
        } else {
            // Promise errors skip the metric and are only tagged before going to UBT.
            info.put("type", "crn-promise-error");
        }

        // Every report not stopped by an earlier return reaches this call.
        UBTMobileAgent.getInstance().wrapReactJSException(info);

    }

    private static void logRNErrorMessage(ReactInstanceManager instance, String message, ArrayList stack, String errorFrom, String productName, boolean promise) {
        // Empty messages are dropped before anything is built or counted.
        if (TextUtils.isEmpty(message)) return;

        HashMap<String, Object> info = new HashMap<String, Object>();
        if (stack != null && stack.size() > 0) info.put("stack", stack);
        info.put("message", message);
        info.put("errorFrom", errorFrom);

        final ReactInstanceManager mManager;
        // A null instance is replaced by the current fragment's manager, which may still be null.
        if (instance == null) {
            mManager = CRNErrorHandler.getCurrentReactInstanceManager(null);
        } else {
            mManager = instance;
        }

        // the product name from the JS stack is only used when no instance is available
        String logProductName = null;
        // The stack-derived product name is only forwarded when no manager was found; otherwise
        // logError takes the name from the instance.
        if (mManager == null) logProductName = productName;

        PackageLogUtil.logFileInfoForErrorIfNeed(message, logProductName);
        // Fatal only when errorFrom equals js-fatal-error, ignoring case; every other source is
        // reported as soft.
        boolean fatal = errorFrom != null && "js-fatal-error".equalsIgnoreCase(errorFrom);
        logError(mManager, logProductName, info, fatal, promise);
    }

    /**
     * Passes promise as true, so although errorFrom is js-fatal-error, logError skips the
     * recent-operations and metric steps and tags the report crn-promise-error.
     */
    public static void logRNErrorMessageByJSStack(ReactInstanceManager instance, String message, ReadableArray stack) {

        ArrayList arrayStack = ReactNativeJson.toArrayList(stack);
        if (arrayStack == null) arrayStack = new ArrayList();

        logRNErrorMessage(instance, message, arrayStack, "js-fatal-error", productNameFromCRNJSCallStack(stack), true);
    }

    /**
     * Returns the product of the first frame whose file maps to a product other than rn_common,
     * and falls back to rn_common when there is no stack or no such frame.
     */
    private static String productNameFromCRNJSCallStack(ReadableArray stack) {
        if (stack == null) return "rn_common";
        for (int i = 0; i < stack.size(); i++) {
            ReadableMap mm = stack.getMap(i);
            String file = mm.getString("file");
            if (file != null) {
                String nameTmp = CRNURL.getProductName(file);
                if (nameTmp != null && !"rn_common".equalsIgnoreCase(nameTmp)) {
                    return nameTmp;
                }
            }
        }

        return "rn_common";
    }

    public synchronized static void putFatalErrorLog(String message) {

        // When the buffer already holds six entries, adding a seventh first removes the oldest.
        if (sCRNLogErrorSaver.size() >= MAX_LOG_SIZE) {
            sCRNLogErrorSaver.remove(0);
        }
        // Each entry records the time, the thread name and ID, and the message.
        sCRNLogErrorSaver.add(String.format("[%s] [%s:%d]: %s", RNUtils.getCurrentTime(), Thread.currentThread().getName(), Thread.currentThread().getId(), message));

    }

    /**
     * 处理 rn bridge 错误
     */
    public static class CRNNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {
        /**
         * Soft reference to the attached manager, so this handler does not keep it strongly
         * reachable.
         */
        private SoftReference<ReactInstanceManager> mReactManagerRef;

        private CRNNativeModuleCallExceptionHandler() {
        }

        @Override
        public void attachReactInstanceManager(ReactInstanceManager manager) {
            // The first live manager is kept; later attach calls are ignored until detach is
            // called or the reference has been cleared.
            if (mReactManagerRef == null || mReactManagerRef.get() == null) {
                mReactManagerRef = new SoftReference<ReactInstanceManager>(manager);
            }
        }

        @Override
        public void detachReactInstanceManager(ReactInstanceManager manager) {
            // Clears the reference whatever manager is passed in.
            if (mReactManagerRef != null) {
                mReactManagerRef.clear();
                mReactManagerRef = null;
            }
        }

        @Override
        public void handleException(Exception e) {

            try {
                ReactInstanceManager mReact = null;
                if (this.mReactManagerRef != null) {
                    mReact = mReactManagerRef.get();
                }

                // Nothing happens unless an exception was given and a manager is still attached.
                if (e != null && mReact != null) {
                    if (mReact.getCRNInstanceInfo() != null) {
                        // Each native exception adds to both the instance's native count and the
                        // product count, unlike JS errors, which count once per instance.
                        mReact.getCRNInstanceInfo().countNativeFatalError++;
                        increaseJSError(mReact.getCRNInstanceInfo().inUseProductName);
                    }

                    if (mReact.getCurrentActivity() != null) {
                        Activity current = mReact.getCurrentActivity();

                        // The track is the exception text, then each stack frame after a blank
                        // line, then the JS stack when the exception is a JSException.
                        StringBuilder nativeTrack = new StringBuilder();
                        nativeTrack.append(e.toString());

                        StackTraceElement[] stackTraceElements = e.getStackTrace();
                        for (StackTraceElement ee : stackTraceElements){
                            nativeTrack.append("\n\n").append(ee.toString());
                        }

                        if (e instanceof JSException) {
                            nativeTrack.append("\n\n").append(((JSException) e).getStack());
                        }
                        boolean isUseHermes = mReact.getCRNInstanceInfo() != null && mReact.getCRNInstanceInfo().jsExecutorType == JSExecutorType.HERMES;

                        // The track is handed to the fragment's invokeError as a native fatal
                        // error, together with whether the instance runs on Hermes.
                        if (current instanceof CRNBaseActivity) {
                            ((CRNBaseActivity) current).getCRNBaseFragment()
                                    .invokeError(nativeTrack.toString(), "native-fatal-error", true, isUseHermes);
                        } else {
                            CRNBaseFragment baseFragment = CRNBaseFragment.getCRNBaseFragment(current);
                            if (baseFragment != null) {
                                baseFragment.invokeError(nativeTrack.toString(), "native-fatal-error", true, isUseHermes);
                            }
                        }


                    }

                    // no red box in release version unless logging is enabled
                    if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage() || LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
                        CRNDebugTool.showRedBoxDialog(e);
                    }
                }
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
    }
}
