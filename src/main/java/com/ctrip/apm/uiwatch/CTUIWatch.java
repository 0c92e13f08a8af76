/*
 * Measures how long each activity or fragment takes to render and reports the result as metrics.
 * init stores the config, registers activity lifecycle callbacks, and applies the remote
 * PageContentLoadCheck switch and blacklist once that config arrives. init has to run before any
 * onHost method, because those methods read watchConfig.ignoreClasses. Each host method looks up
 * the per-activity WatchEntry by the activity's hashCode and starts, resumes or ends a check on
 * it. When Watch reports a finished check through the wrapper from doLog, the entry becomes a flat
 * string map that a one-shot LogRenderSender sends as o_page_render_check, while
 * LogRenderMemCollector keeps peak heap values on the entry.
 */
package com.ctrip.apm.uiwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对外暴露的核心类
 */
public class CTUIWatch {

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static CTUIWatch ctuiWatch;
    /**
     * Listeners added through addOutWatchCallback and told about every reported check. The
     * copy-on-write list lets a listener add or remove itself while notifyRenderCheck is
     * iterating.
     */
    private List<WatchCallback> outWatchCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set by init. onHostCreated, onHostResume, onHostStop and onHostDestory all read
     * ignoreClasses from it.
     */
    private CTUIWatchConfig watchConfig;

    /**
     * Stays true only until the remote config arrives. After that, a config without an "enable"
     * key turns watching off.
     */
    private boolean watchOpen = true;  //默认开启
    /**
     * This flag and useJSContent below are passed unchanged to every Watch.startWatch call. The
     * remote config overwrites both, and a missing key leaves them true.
     */
    private boolean useContentPlan = true;
    private boolean useJSContent = true;
    /**
     * Length of the current run of failed first-page CRN checks. Any successful CRN check, or any
     * CRN check that is not a first page, sets it back to zero.
     */
    private int globalCRNCheckFailCount = 0;
    /**
     * This counter and the next one are static. getCrnLoadStepInfo adds to them according to the
     * errorType it picks, and they are reset together with globalCRNCheckFailCount.
     */
    private static int globalCRNCheckFailFrameworkErrorCount = 0;
    private static int globalCRNCheckFailBusinessErrorCount = 0;
    /**
     * Set once o_crn_render_muti_fail has gone out, so that the next streak reset sends
     * o_crn_render_muti_fail_reset once.
     */
    private boolean hasSendCRNRenderMutiFail = false;
    /**
     * Product names of the failed pages in the current streak, in order, duplicates included. Its
     * toString form is what the streak metric reports.
     */
    private List<String> globalCRNCheckFailPackages = new ArrayList<>();

    /**
     * Called only once the streak reaches two failures. It reports only a timeout, or a user
     * leaving after more than 5 s, and only when no text view was counted. Example: errorType
     * "user-leave-page", totalTime 6.2, textViewCount 0 and a count of 2 sends the metric with
     * value 2. The same call with totalTime 4.0 sends nothing.
     */
    private void logCRNRenderCheckMultiTimes(String errorType, double totalTime, int textViewCount) {
        if (("user-leave-page".equals(errorType) && totalTime > 5) || ("check-time-out".equals(errorType))) {
            if (textViewCount < 1) {
                Map<String, String> errorMap = new HashMap<>();
                errorMap.put("errorCount", globalCRNCheckFailCount+"");
                errorMap.put("errorPackages", globalCRNCheckFailPackages.toString());
                errorMap.put("frameworkErrorCount", globalCRNCheckFailFrameworkErrorCount+"");
                errorMap.put("businessErrorCount", globalCRNCheckFailBusinessErrorCount+"");
                UBTLogUtil.logMetric("o_crn_render_muti_fail", globalCRNCheckFailCount, errorMap);
                hasSendCRNRenderMutiFail = true;
            }
        }
    }

    /**
     * Turns the last recorded CRN load step into lastStep, failReason, failReasonCode and
     * errorType, adding one to exactly one static counter. An empty step returns null. An unknown
     * step returns empty strings with errorType "framework-error" and counts nothing. Example:
     * step "crn_page_show", instance state not "Error", fetch fail count 3 gives 7002,
     * "business-error", the business counter plus one, and crnFetchFailCount "3".
     */
    private static Map<String, String> getCrnLoadStepInfo(String s, WatchEntry mWatchEntry) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Map<String, String> resultMap = new HashMap<>();
        String lastStep = "";
        // This default is also what the 7003 case reports, since that case does not set errorType
        // itself.
        String errorType = "framework-error";
        String failReason = "";
        String failReasonCode = "";
        if ("crn_create_view".equals(s)) {
            lastStep = "crn_create_view";
            // A request for a newer package separates "could not fetch the newest package" (1002)
            // from "package missing" (1001).
            if (mWatchEntry != null && mWatchEntry.isCrnIsRequestNewPkg()) {
                failReasonCode = "1002";
                failReason = "get-newest-package-fail";
            } else {
                failReasonCode = "1001";
                failReason = "package-not-exist";
            }
            errorType = "framework-error";
            globalCRNCheckFailFrameworkErrorCount ++;
        } else if ("crn_package_exist".equals(s)) {
            lastStep = "crn_package_exist";
            failReasonCode = "2001";
            failReason = "crn-get-instance-fail";

            errorType = "framework-error";
            globalCRNCheckFailFrameworkErrorCount ++;
        } else if ("crn_start_load".equals(s)) {
            lastStep = "crn_start_load";
            // An instance state of "Error" means the JS code threw. Without it, the failure is
            // blamed on the load event.
            if (mWatchEntry != null && "Error".equals(mWatchEntry.getCrnInstanceState())) {
                failReasonCode = "3002";
                errorType = "framework-error";
                failReason = "js-code-execute-fail";
            } else {
                failReasonCode = "3001";
                errorType = "framework-error";
                failReason = "ToggleLoadModule-event-fail";
            }
            globalCRNCheckFailFrameworkErrorCount ++;

        } else if ("crn_require_bu_page".equals(s)) {
            lastStep = "crn_require_bu_page";
            if (mWatchEntry != null && "Error".equals(mWatchEntry.getCrnInstanceState())) {
                failReasonCode = "4002";
                errorType = "framework-error";
                failReason = "js-code-execute-fail";
            } else {
                failReasonCode = "4001";
                errorType = "framework-error";
                failReason = "insert-root-subview-fail";
            }
            globalCRNCheckFailFrameworkErrorCount ++;

        } else if ("crn_load_success".equals(s)) {
            // This is the only step where the instance state changes which counter is raised. A JS
            // error counts as a business error, while a plain missing mount counts as a framework
            // error.
            lastStep = "crn_load_success";
            if (mWatchEntry != null && "Error".equals(mWatchEntry.getCrnInstanceState())) {
                failReasonCode = "6001";
                errorType = "business-error";
                failReason = "js-code-execute-fail";
                globalCRNCheckFailBusinessErrorCount ++;
            } else {
                failReasonCode = "6002";
                errorType = "framework-error";
                failReason = "componentDidMount-execute-fail";
                globalCRNCheckFailFrameworkErrorCount ++;
            }
        } else if ("crn_load_fail".equals(s)) {
            lastStep = "crn_load_fail";
            errorType = "business-error";
            failReasonCode = "5001";
            failReason = "js-code-execute-fail";

            globalCRNCheckFailBusinessErrorCount ++;
        } else if ("crn_page_show".equals(s)) {
            lastStep = "crn_page_show";
            if (mWatchEntry != null && "Error".equals(mWatchEntry.getCrnInstanceState())) {
                failReasonCode = "7001";
                errorType = "business-error";
                failReason = "js-code-execute-fail";

                globalCRNCheckFailBusinessErrorCount ++;
            } else if (mWatchEntry != null && mWatchEntry.getCrnFetchFailCount() > 0) {
                globalCRNCheckFailBusinessErrorCount ++;

                lastStep = "crn_page_show";
                failReasonCode = "7002";
                errorType = "business-error";
                failReason = "network-request–fail";
            } else {
                globalCRNCheckFailFrameworkErrorCount ++;

                failReasonCode = "7003";
                failReason = "framework-render-fail";

            }
        }
        resultMap.put("lastStep", lastStep);
        resultMap.put("failReason", failReason);
        resultMap.put("failReasonCode", failReasonCode);
        resultMap.put("errorType", errorType);
        // This literal must stay identical to the one assigned in the crn_page_show branch, dash
        // included, or crnFetchFailCount is never added.
        if ("network-request–fail".equals(failReason)) {
            resultMap.put("crnFetchFailCount", String.valueOf((mWatchEntry != null ? mWatchEntry.getCrnFetchFailCount() : 0)));
        }
        return resultMap;
    }

    /**
     * Guesses the bundle format from files next to the url. It cuts off the query, keeps the
     * directory before the last '/', and probes four files in order, returning v3 whenever nothing
     * can be probed or found. Example: "/data/pkg/index.html?x=1" becomes "/data/pkg", and
     * "/data/pkg/rn_business.hbcbundle" is checked first.
     */
    private static String getCRNPackageVersion(String url) {
        if (TextUtils.isEmpty(url)) {
            return "v3";
        }

        // The query is cut first, so that a '/' inside the query string cannot move the directory
        // cut.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
            url.trim();
            if (TextUtils.isEmpty(url)) {
                return "v3";
            }
        }

        if (!url.contains("/")) {
            return "v3";
        }

        // A url with only a leading slash, such as "/index.html", leaves an empty prefix and falls
        // back to v3.
        String polidUrl = url.substring(0, url.lastIndexOf('/'));
        polidUrl.trim();
        if (TextUtils.isEmpty(polidUrl)) {
            return "v3";
        }

        //v6:hbc, v5: js, v4:crn4, v3:crn3
        File crnBundle = new File(polidUrl + "/rn_business.hbcbundle");
        // The first file found wins, so a directory holding both an hbc and a js bundle reports
        // v6.
        if (crnBundle.exists()) {
            return "v6";
        }
        crnBundle = new File(polidUrl + "/rn_business.jsbundle");
        if (crnBundle.exists()) {
            return "v5";
        }

        crnBundle = new File(polidUrl + "/_crn_config_v4");
        if (crnBundle.exists()) {
            return "v4";
        }
        crnBundle = new File(polidUrl + "/_crn_config_v3");
        if (crnBundle.exists()) {
            return "v3";
        }
        return "v3";
    }


    /**
     * Passed from startWatch to Watch.getInstance().startWatch, which decides when to invoke it.
     */
    public interface StartWatchCallback{
        void startWatch();
    }

    /**
     * The global switch and the class-name blacklist are checked first. A platform or androidx
     * fragment is watched only if the fragment, or failing that its activity, implements
     * CTUIWatchFragmentConfig and allows it, and the fragment's answer takes precedence. Every
     * other host, including null, is enabled.
     */
    private boolean enable(Activity activity,Object mHost,String className){
        if (!watchOpen || Watch.getInstance().isBlackListUrl(className)) {
            return false;
        }

        if (mHost != null && (mHost instanceof Fragment || mHost instanceof androidx.fragment.app.Fragment)) {
            if (mHost instanceof CTUIWatchFragmentConfig) {
                return ((CTUIWatchFragmentConfig) mHost).enableFragmentWatch();
            }
            if (activity instanceof CTUIWatchFragmentConfig) {
                return ((CTUIWatchFragmentConfig) activity).enableFragmentWatch();
            }
            return false;
        }
        return true;
    }

    /**
     * 获取 CTUIWatch 单例对象
     * @return CTUIWatch 单例
     */
    public static CTUIWatch getInstance(){
        // Created on first use, with no locking, so first access is expected from one thread.
        if(null==ctuiWatch){
            ctuiWatch=new CTUIWatch();
        }
        return ctuiWatch;
    }

    /**
     * 方法中进行一些初始化工作和基础配置,如果不调用此方法可能导致某些功能失效
     * @param application        传入Application即可,必须
     * @param watchConfig        配置类
     * @param watchCallback       监听回调
     */
    @SuppressLint("NewApi")
    public void init(Application application,CTUIWatchConfig watchConfig,final WatchCallback watchCallback) {
        // Stored first because the lifecycle callbacks registered below can call host methods that
        // read it.
        this.watchConfig = watchConfig;

        // Runs asynchronously. Until it fires, the field defaults apply, and the blacklist holds
        // only the entries from watchConfig.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("PageContentLoadCheck", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel model) {

                if (model == null) {
                    return;
                }
                JSONObject json = model.configJSON();
                if (json == null) {
                    return;
                }
                // Boolean.valueOf is true only for "true" in any case, so a value such as "1" or
                // "yes" switches the feature off.
                String enable = json.optString("enable", "false");
                String useContent = json.optString("useContent", "true");
                String useJSContent = json.optString("useJSContent", "true");
                CTUIWatch.this.watchOpen = Boolean.valueOf(enable);
                CTUIWatch.this.useContentPlan = Boolean.valueOf(useContent);
                CTUIWatch.this.useJSContent = Boolean.valueOf(useJSContent);

                //读取黑名单列表
                JSONArray blackArray = json.optJSONArray("blackList");
                // Remote entries are added to the blacklist from watchConfig, not swapped in for
                // it. An absent array adds an empty set.
                HashSet<String> blackSet = new HashSet<>();
                if (blackArray != null) {
                    for (int i=0; i < blackArray.length(); i++) {
                        blackSet.add(blackArray.optString(i));
                    }
                }
                Watch.getInstance().addBlackListUrls(blackSet);
            }
        }, true);

        Watch.DEBUG = watchConfig.debug;
        if (watchConfig.watchBlackList != null)
            Watch.getInstance().addBlackListUrls(watchConfig.watchBlackList);
        Watch.crnClasses = watchConfig.crnBaseClasses;
        Watch.h5Classes = watchConfig.h5BaseClasses;
        Watch.flutterClasses = watchConfig.flutterBaseClasses;

        // Watch calls this wrapper when a check finishes. The caller's own callback runs first
        // inside it.
        Watch.getInstance().setWatchCallback(doLog(watchCallback));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // One key is shared by all activities, so each create overwrites the previous
                // timestamp. The resume that follows then measures from the most recently created
                // activity.
                startTimes.put("startTime", System.currentTimeMillis());
                // Activities that ask to be skipped get no host calls here, but they still get the
                // native load timing below.
                if(!needToSkipUIWatch(activity)){
                    onHostCreated(activity,activity,activity.getClass().getName(),false,true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            private boolean needToSkipUIWatch(Activity activity) {
                if(activity instanceof CTUIWatchSkipInterface && ((CTUIWatchSkipInterface) activity).needToSkipUIWatch()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                if(!needToSkipUIWatch(activity)) {
                    onHostResume(activity,activity,activity.getClass().getName());
                }
                // The value is read before posting, so the background task still has it even if
                // onActivityStopped removes the key before the task runs.
                final Object startTimeValue = startTimes.get("startTime");
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (startTimeValue != null) {
                                long startTime = (long)startTimeValue;
                                long endTime = System.currentTimeMillis();
                                // Example: created at 1000 ms and resumed at 1850 ms gives 0.85 s.
                                // A zero or negative span is not reported.
                                double nativeSuccess = (endTime - startTime)/1000.0;
                                if (nativeSuccess <= 0)
                                    return;
                                Map<String, String> logStats = new HashMap<>();
                                logStats.put("className", (activity == null) ? "" : activity.getClass().getName());
                                logStats.put("thransactionID", PerformanceUtil.thransactionID);
                                UBTLogUtil.logMetric("o_native_load_success",nativeSuccess,logStats);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Because this runs on stop and destroy, a later resume without a fresh create, such
            // as returning from another screen, logs no native load metric.
            private void removeStartTime() {
                try {
                    if (startTimes != null && startTimes.containsKey("startTime")) {
                        startTimes.remove("startTime");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(!needToSkipUIWatch(activity)) {
                    onHostStop(activity, activity, activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                removeStartTime();
            }
            public Map<String, Object> startTimes = new HashMap<>();
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeStartTime();
                if(!needToSkipUIWatch(activity)) {
                    onHostDestory(activity, activity, activity.getClass().getName());
                }
            }
        });
    }

    public String  getPageType(Class<?> klass){
        return Watch.getInstance().getPageType(klass);
    }

    //androidx can be here
    public void onHostCreated(final Activity activity, Object mHost, String className, boolean coverExsitPage, boolean clearStatus){

        if(!enable(activity, mHost, className)){
            LogUtil.i("CTUIWatch","Ignore 1 "+className);
            return;
        }

        // With coverExsitPage true and a check already running, that check is ended first through
        // onUserLeavePage. A fragment whose coverWatchingFragment returns false keeps the running
        // check instead.
        if(!isFragmentCoverDisabled(mHost) && coverExsitPage && Watch.isWatching(activity)){
            cancelWatch(activity);
        }

        if(!watchConfig.ignoreClasses.contains(className)) {
            // The entry is keyed by the activity's hashCode, so an activity and its fragments
            // share one entry.
            WatchEntry watchEntry=Watch.getInstance().getCurrentEntry(activity.hashCode());
            // Skip activities do not reach here from the lifecycle callbacks, but direct calls do.
            // For them, the pre-render delays survive the reset so they can still be reported.
            if ((activity instanceof CTUIWatchSkipInterface) && ((CTUIWatchSkipInterface)activity).needToSkipUIWatch()) {
                long preRenderDelay = watchEntry.getPreRenderDelayMs();
                long preRenderRealDelay = watchEntry.getRealPreRenderDelayMs();
                watchEntry.reset(clearStatus);
                watchEntry.setPreRenderDelayMs(preRenderDelay);
                watchEntry.setRealPreRenderDelayMs(preRenderRealDelay);
            } else {
                watchEntry.reset(clearStatus);
            }
            watchEntry.setActive(true);
            watchEntry.setStartTime(System.currentTimeMillis());
            watchEntry.setTimeOffset(0);
            watchEntry.setClassName(className);
            recordCurrentMemory(watchEntry);
            if(mHost!=null && mHost instanceof CTUIWatchInfoProvider){
                CTUIWatchInfoProvider provider=(CTUIWatchInfoProvider)mHost;
                watchEntry.setEdgeIgnoreTop(provider.getWatchEdgeTopIgnore());
                watchEntry.setEdgeIgnoreBottom(provider.getWatchEdgeBottomIgnore());
            }

            // On API 23 and lower the start is posted. On newer versions it runs inline, before
            // this method returns.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Watch.getInstance().startWatch(activity, isAutoUIWatchDisabled(activity), useContentPlan, true, useJSContent, null); //需要post一下
                    }
                });
            } else {
                Watch.getInstance().startWatch(activity, isAutoUIWatchDisabled(activity), useContentPlan, true, useJSContent, null);
            }

        }else{
            LogUtil.i("CTUIWatch","Ignore 2 "+className);
        }
    }

    /**
     * 记录当前内存
     * @param watchEntry
     */
    public void recordCurrentMemory(WatchEntry watchEntry) {
        // These fields start as a baseline. The collector later raises them to any higher sample,
        // so when the sender runs they hold the peak seen since this call.
        watchEntry.setCurrentUsedMemForNativeHeap(DeviceUtil.getUsedNativeHeapMem());
        watchEntry.setCurrentUsedMemForJavaHeap(DeviceUtil.getUsedJavaHeapMem());
        // A collector is created only if none exists, so repeated calls on the same entry do not
        // start a second sampling loop.
        if (watchEntry.getLogRenderMemCollector() == null) {
            watchEntry.setLogRenderMemCollector(new LogRenderMemCollector(watchEntry));  //监控内存峰值
        }
    }

    //androidx can be here
    public void onHostDestory(Activity activity, Object mHost, String className){

        if(!enable(activity, mHost, className)){
            LogUtil.i("CTUIWatch","Ignore onActivityDestroyed "+className);
            return;
        }

        if(!watchConfig.ignoreClasses.contains(className)) {
            WatchEntry watchEntry = Watch.getInstance().getCurrentEntry(activity.hashCode());
            watchEntry.setBackground(true);
            //防止没有渲染检测而没有打日志的情况
            if (watchEntry.getLogRenderSender() != null) {
                // Sends a success report still waiting for its 2 s delay. It does nothing if the
                // report has already gone out.
                watchEntry.getLogRenderSender().doLog(true);
            }
            // An inactive entry skips both the leave handling and clearWatchEntry, so it stays in
            // Watch.
            if(!watchEntry.isActive()) {
                return;
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    Watch.getInstance().onUserLeavePage(activity);
                    getInstance().clearWatchEntry(activity);
                }
            });
        }
    }

    //androidx can be here
    public void onHostResume(Activity activity, Object mHost, String className){

        if(!enable(activity, mHost, className)){
            LogUtil.i("CTUIWatch","Ignore onActivityResumed "+className);
            return;
        }

        if(!watchConfig.ignoreClasses.contains(className)) {
            WatchEntry watchEntry=Watch.getInstance().getCurrentEntry(activity.hashCode());
            if(!watchEntry.isActive()) {
                return;
            }
            watchEntry.setResumedTime(System.currentTimeMillis());
            Watch.getInstance().getCurrentEntry(activity.hashCode()).setBackground(false);
        }
    }

    //androidx can be here
    public void onHostStop(Activity activity, Object mHost, String className){

        if(!enable(activity, mHost, className)){
            LogUtil.i("CTUIWatch","Ignore onActivityDestroyed "+className);
            return;
        }

        if(!watchConfig.ignoreClasses.contains(className)) {
            WatchEntry watchEntry=Watch.getInstance().getCurrentEntry(activity.hashCode());
            watchEntry.setBackground(true);
            //防止没有渲染检测而没有打日志的情况
            if (watchEntry.getLogRenderSender() != null) {
                watchEntry.getLogRenderSender().doLog(true);
            }
            if(!watchEntry.isActive()) {
                return;
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    Watch.getInstance().onUserLeavePage(activity);
                }
            });
        }
    }

    /**
     * True only for a host that implements CTUIWatchCustomInterface and turns automatic watching
     * off. Null and every other host give false.
     */
    public boolean isAutoUIWatchDisabled(Object mHost) {

        if(mHost == null){
            return false;
        }

        if (mHost instanceof CTUIWatchCustomInterface
                && !((CTUIWatchCustomInterface) mHost).enableAutoUIWatch()) {
            return true;
        }

        return false;
    }

    /**
     * True only when the host implements CTUIWatchFragmentConfig and refuses to let a new check
     * replace the running one.
     */
    public boolean isFragmentCoverDisabled(Object mHost) {
        if(mHost == null){
            return false;
        }

        if (mHost instanceof CTUIWatchFragmentConfig
                && !((CTUIWatchFragmentConfig) mHost).coverWatchingFragment()) {
            return true;
        }

        return false;
    }

    /**
     * Manual start. It is ignored when watching is off, when the activity is null, or when a check
     * is already running. timeOffset is added to every elapsed time in doLog. Example: start 10000
     * ms, finish 11500 ms and offset 300 give totalTime 1.8 s.
     */
    public void startWatch(Activity activity,boolean enableTextViewCount,long timeOffset,float edgeIgnoreTop,float edgeIgnoreBottom,StartWatchCallback startWatchCallback) {
        if(!watchOpen || activity == null) {
            return;
        }
        if (Watch.isWatching(activity)) {
            return;
        }
        WatchEntry watchEntry=Watch.getInstance().getCurrentEntry(activity.hashCode());
        //防止startWatch -> onUserLeavePage -> doLog两个循环调用
        if(watchEntry.getLogRenderSender() != null) {
            watchEntry.getLogRenderSender().doLog(true);
        }
        watchEntry.setActive(true);
        watchEntry.setErrorType("");
        // checkTimes is reset so that the reported count covers only this run.
        watchEntry.checkTimes = 0;
        watchEntry.setStartTime(System.currentTimeMillis());
        watchEntry.setTimeOffset(timeOffset);
        // -1 marks "not drawn yet". doLog leaves out drawTime and postDrawTime while they stay -1.
        watchEntry.setDrawTime(-1);
        watchEntry.setPostAndDrawTime(-1);
        watchEntry.setEdgeIgnoreTop(edgeIgnoreTop);
        watchEntry.setEdgeIgnoreBottom(edgeIgnoreBottom);
        recordCurrentMemory(watchEntry);

        // Always posted, unlike onHostCreated on newer API levels, so the entry fields above are
        // set before Watch starts.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Watch.getInstance().startWatch(activity, enableTextViewCount,useContentPlan ,false, useJSContent, startWatchCallback);
            }
        });
    }

    public void cancelWatch(Activity activity) {
        Watch.getInstance().onUserLeavePage(activity);
    }

    /**
     * Ends a check at the caller's request. A null params is replaced by a new map. Otherwise the
     * caller's map itself gains isCustomStop "1". After finishWatch, any sender on the entry is
     * flushed at once instead of waiting 2 s.
     */
    public void customWatchStop(Activity activity, Map<String, String> params){
        if(activity == null) {
            return;
        }
        WatchEntry watchEntry=Watch.getInstance().getCurrentEntry(activity.hashCode());
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("isCustomStop", "1");
        watchEntry.setExtParams(params);
        Watch.getInstance().finishWatch(activity.hashCode());
        if(watchEntry.getLogRenderSender() != null) {
            watchEntry.getLogRenderSender().doLog(true);
        }
    }

    /**
     * Ends a check with a result chosen by the caller. params replaces the entry's ext params even
     * when it is null. Because doLog judges success only by errorType, a false isSuccess still
     * reports success unless an errorType was already set on the entry.
     */
    public void customWatchEnd(Activity activity,boolean isSuccess,Map<String, String> params) {
        if(activity == null) {
            return;
        }
        WatchEntry watchEntry=Watch.getInstance().getCurrentEntry(activity.hashCode());
        watchEntry.cancelTimeout();
        watchEntry.setExtParams(params);
        watchEntry.setSuccess(isSuccess);
        if (isSuccess) {
            watchEntry.setErrorType("");
        }
        Watch.getInstance().finishWatch(activity.hashCode());
    }

    /**
     * Builds the callback that Watch invokes when a check finishes. It runs the caller's callback,
     * builds the metric map from the entry, updates the CRN failure streak, replaces the entry's
     * sender, and notifies listeners.
     */
    public WatchCallback doLog(final WatchCallback callback) {
        return new WatchCallback() {
            @Override
            public void callback(WatchEntry watchEntry) {
                // The caller's exceptions are swallowed, so a faulty callback cannot stop the
                // report.
                try {
                    if(callback != null){
                        callback.callback(watchEntry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> logStats = new HashMap<>();
                // Example: start 10000, finish 12345 and offset 0 give 2.345 s. A negative span
                // drops the whole report, including the listener notification.
                double totalTime = (watchEntry.getFinishTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                if (totalTime < 0)
                    return; // 极少数情况里有时间差为负数
                double resumedTime = (watchEntry.getResumedTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                // Times are capped at 15 s before formatting. The capped totalTime is also what
                // the sender and the listeners receive. Example: 20.3 s becomes 15.0 and is
                // written as "15".
                if (resumedTime > 15) {
                    resumedTime = 15.0;
                }
                // format returns "" for zero or negative values, so such a time is left out of the
                // map.
                if (!TextUtils.isEmpty(format(resumedTime))) {
                    logStats.put("resumedTime", format(resumedTime));
                }
                if (totalTime > 15) {
                    totalTime = 15.0;
                }
                if (!TextUtils.isEmpty(format(totalTime))) {
                    logStats.put("totalTime", format(totalTime));
                }
                double drawTime = -1.0f;
                if (watchEntry.getDrawTime() != -1) {
                    drawTime = (watchEntry.getDrawTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                }
                if (drawTime != -1.0f) {
                    logStats.put("drawTime", format(drawTime));
                }
                double postAndDrawTime = -1.0f;
                if (watchEntry.getPostAndDrawTime() != -1) {
                    postAndDrawTime = (watchEntry.getPostAndDrawTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                }
                if (postAndDrawTime != -1.0f) {
                    logStats.put("postDrawTime", format(postAndDrawTime));
                }
                // Unlike the times, counts are always put. A count of zero is stored as an empty
                // string.
                logStats.put("textViewCount",format(watchEntry.getTextViewsCount())  );
                logStats.put("directViewCount",format(watchEntry.getDirectViewsCount()  ));
                // Ext params are added after the keys above, so they can overwrite them. The keys
                // written below, such as className and url, overwrite ext params in turn.
                if (watchEntry.getExtParams() != null) {
                    logStats.putAll(watchEntry.getExtParams());
                }
                String className = watchEntry.getClassName();
                if(!TextUtils.isEmpty(className)){
                    logStats.put("className", className);
                }
                if(!TextUtils.isEmpty(watchEntry.getPageName())){
                    logStats.put("pageName", watchEntry.getPageName());
                }
                String url = watchEntry.getUrl();
                if(!TextUtils.isEmpty(url)){
                    logStats.put("url", url);
                }
                String businessUrl = watchEntry.getFormatUrl();
                if(!TextUtils.isEmpty(businessUrl)){
                    // Example: "hotel/list" becomes "/hotel/list". Values starting with "/" or
                    // "http" are kept as they are.
                    if(!businessUrl.startsWith("/")&&!businessUrl.startsWith("http")){
                        businessUrl="/"+businessUrl;
                    }
                    logStats.put("formatUrl", businessUrl);
                }
                // A non-empty errorType alone marks the check as failed, and it is reported as
                // errorMsg.
                String errorType = watchEntry.getErrorType();
                boolean success = true;
                String pageType = watchEntry.getPageType();
                if (!TextUtils.isEmpty(errorType)) {
                    logStats.put("errorMsg", errorType);
                    logStats.put("isSuccess", "false");
                    success = false;
                    LogUtil.i("CTUIWatch", pageType+"页面计算失败：" + errorType);
                } else  {
                    LogUtil.i("CTUIWatch", pageType+"页面计算成功：" + (watchEntry.getFinishTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0f + "，" + "textViewCount:" + watchEntry.getTextViewsCount() + ", directViews" + watchEntry.getDirectViewsCount());
                    logStats.put("isSuccess", "true");
                }
                if(!TextUtils.isEmpty(watchEntry.getExceptionPage())){
                    logStats.put("exceptionPage", watchEntry.getExceptionPage());
                }
                logStats.put("pageType",pageType);
                long pkgLoadTime = watchEntry.getPkgLoadTime();
                // The package load time is reported only for a first page, converted from ms to
                // seconds.
                if (pkgLoadTime > 0 && watchEntry.isFirstPage()) {
                    logStats.put("pkgLoadTime", pkgLoadTime / 1000.0 + "");
                }
                if ("CRN".equals(pageType)) {
                    logStats.put("initialPage", watchEntry.getInitialPage());
                    logStats.put("isFirstPage",  watchEntry.isFirstPage() ? "1" : "0");
                    // The business type wins when set. Otherwise the version is guessed by probing
                    // files next to the url on disk.
                    logStats.put("_crn_pkg_version", !TextUtils.isEmpty(watchEntry.getCRNLoadBusinessType()) ? watchEntry.getCRNLoadBusinessType() : getCRNPackageVersion(url) );
                    logStats.put("instanceState", watchEntry.getCrnInstanceState() );
                    logStats.put("instanceID", watchEntry.getCrnInstanceID() );
                    logStats.put("hasJSError", "Error".equals(watchEntry.getCrnInstanceState()) ? "1" : "0");

                    if (!success && watchEntry.isFirstPage()) { //只有首页报错，才报错更为详细的错误
                        // The streak grows and the step info is computed before the threshold
                        // check, so logCRNRenderCheckMultiTimes reads counters that already
                        // include this failure. Example: a second consecutive first-page failure
                        // makes the count 2 and may send the streak metric.
                        globalCRNCheckFailCount ++;
                        if (!TextUtils.isEmpty(watchEntry.getProductName())) {
                            globalCRNCheckFailPackages.add(watchEntry.getProductName());
                        }
                        Map<String, String> crnStepInfo = getCrnLoadStepInfo(watchEntry.getCrnLoadStep(), watchEntry);
                        if (crnStepInfo != null) {
                            logStats.putAll(crnStepInfo);
                        }

                        if (globalCRNCheckFailCount >= 2) {
                            logCRNRenderCheckMultiTimes(errorType, totalTime, watchEntry.getTextViewsCount()); //系列问题
                        }

                    } else {  //清除globalCRNCheckFailCount
                        // The reset metric goes out only if a streak metric was sent, carrying the
                        // length the streak reached.
                        if (hasSendCRNRenderMutiFail) {
                            hasSendCRNRenderMutiFail = false;
                            UBTLogUtil.logMetric("o_crn_render_muti_fail_reset", globalCRNCheckFailCount, null);
                        }
                        globalCRNCheckFailCount = 0;
                        globalCRNCheckFailFrameworkErrorCount = 0;
                        globalCRNCheckFailBusinessErrorCount = 0;
                        globalCRNCheckFailPackages.clear();
                    }
                    // Later reports from this entry count as non-first pages unless something sets
                    // the flag back.
                    watchEntry.setFirstPage(false);
                }
                logStats.put("isBackground",String.valueOf(watchEntry.isBackground()));
                String productName = watchEntry.getProductName();
                if(!TextUtils.isEmpty(productName)) {
                    logStats.put("productName",productName);
                }
                int checkTimes = watchEntry.checkTimes;
                // Only repeated checks are reported. A checkTimes value of 0 or 1 is left out.
                if(checkTimes > 1) {
                    String checkTimesStr = format(checkTimes);
                    if (!TextUtils.isEmpty(checkTimesStr)) {
                        logStats.put("checkTimes",checkTimesStr);
                    }
                }
                double pageRenderTime = totalTime;
                // Native pages report the capped totalTime. Other page types measure from
                // startRenderTime, with no cap.
                if(!"Native".equals(pageType)) {
                    pageRenderTime = (watchEntry.getFinishTime() - watchEntry.getStartRenderTime() + watchEntry.getTimeOffset()) / 1000.0;
                }
                if (!TextUtils.isEmpty(format(pageRenderTime))) {
                    logStats.put("pageRenderTime", format(pageRenderTime));
                }
                long delay = watchEntry.getPreRenderDelayMs();
                // A negative value means unset. A long goes through format(double), so 0 is stored
                // as "" and 1200 as "1200".
                if (delay >= 0) {
                    logStats.put("preRenderDelayTime", format(delay));
                }

                long realDelay = watchEntry.getRealPreRenderDelayMs();
                if (realDelay >= 0) {
                    logStats.put("preRenderRealDelayTime", format(realDelay));
                }

                // The previous sender is flushed before it is replaced, so an earlier pending
                // result for this entry is not lost.
                if (watchEntry.getLogRenderSender() != null) {
                    watchEntry.getLogRenderSender().doLog(true);
                }
                LogRenderSender logRenderSender = new LogRenderSender(watchEntry, totalTime, logStats);
                logRenderSender.logInfo = productName + ", " + className + ", " + errorType + "," + totalTime;
                watchEntry.setLogRenderSender(logRenderSender);
                watchEntry.getLogRenderSender().doLog(!success); // 失败立即发送，成功则延迟发送
                // Listeners are told right away, even while a success report is still waiting for
                // its delay.
                notifyRenderCheck(totalTime, watchEntry);

            }

            @Override
            public void startCheck() {
                try {
                    if(callback != null){
                        callback.startCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The entry's own event runs first, then the listeners in the order they were added. A
     * listener's exception is not caught here and ends the wrapper's callback.
     */
    private void notifyRenderCheck(double totalTime, WatchEntry watchEntry) {
        if(watchEntry.getWatchEvent()!=null)
            watchEntry.getWatchEvent().onCheckFinish(totalTime,watchEntry);
        for(WatchCallback outCallback:outWatchCallbacks){
            outCallback.callback(watchEntry);
        }
    }

    /**
     * Null is ignored. List.remove drops only the first matching occurrence.
     */
    public void removeOutWatchCallback(WatchCallback callback){
        if(callback!=null){
            outWatchCallbacks.remove(callback);
        }
    }

    /**
     * Null is ignored, and the same listener can be added more than once, in which case it is
     * notified once per copy.
     */
    public void addOutWatchCallback(WatchCallback callback){
        if(callback!=null){
            outWatchCallbacks.add(callback);
        }
    }

    //更新page参数使用
    public void setPageName(Activity activity, String pageName){
        // doLog reads the page name when the check reports. This and the setters below fill the
        // entry that the activity's hashCode maps to.
        Watch.getInstance().getCurrentEntry(activity.hashCode()).setPageName(pageName);
    }

    //设置业务参数（如orderid）
    public void setPageID(Activity activity,String pageID){
        // Read by LogRenderSender. When the page id is empty, the sender falls back to the current
        // page from UBTMobileAgent.
        Watch.getInstance().getCurrentEntry(activity.hashCode()).setPageId(pageID);
    }

    //设置烧车页面logicCode+productID
    public void setExtPageUserInfo(Activity activity,Map<String,String> params){
        // Replaces any ext params already set. customWatchStop and customWatchEnd also replace
        // them.
        Watch.getInstance().getCurrentEntry(activity.hashCode()).setExtParams(params);
    }
    //set webView params from h5page using javascript automatically
    public void setH5Options(Activity activity,JSONObject properties){
        Watch.getInstance().getCurrentEntry(activity.hashCode()).setH5Options(properties);
    }

    public JSONObject getH5Options(Activity activity){
        JSONObject properties=Watch.getInstance().getCurrentEntry(activity.hashCode()).getH5Options();
        return properties;
    }

    /**
     * 清除activity对应的watchEntry
     * @param activity
     */
    public void clearWatchEntry(Activity activity){
        // After removal, later calls that look up an entry for this activity get whatever
        // getCurrentEntry returns for a missing key.
        Watch.getInstance().removeEntry(activity.hashCode());
    }

    public void enableWatch(Activity activity,boolean watching) {
        // The Watch flag and the entry's active flag are set together. An inactive entry is
        // ignored by onHostResume, onHostStop and onHostDestory.
        Watch.getInstance().setWatching(activity.hashCode(), watching);
        Watch.getInstance().getCurrentEntry(activity.hashCode()).setActive(watching);
    }

    public void crnErrorCallback(Activity activity){
        Watch.getInstance().onCrnLoadFailed(activity);
    }

    public void h5ErrorCallback(Activity activity){
        Watch.getInstance().onH5LoadFailed(activity);
    }


    /**
     * Returns null for a null activity instead of looking up an entry.
     */
    public WatchEntry getWatchEntry(Activity activity) {
        if (activity == null)
            return null;
        return Watch.getInstance().getCurrentEntry(activity.hashCode());
    }

    public boolean isWatchOpen() {
        return watchOpen;
    }

    public void setUIWatchJsProvider(WebviewWatchExecutor.UIWatchJSProvider provider) {
        WebviewWatchExecutor.instance().setUIWatchJsProvider(provider);
    }

    // 零值和 "null" 返回空字符串
    private static String format(String hi) {
        // String.valueOf turns a null argument into "null", which the switch then matches. The
        // match is done on the trimmed value, but a non-zero value is returned untrimmed.
        String str = String.valueOf(hi);
        switch (str.trim()) {
            case "0":
            case "0.0":
            case "0.00":
            case "null":
                return "";
            default:
                return str;
        }
    }

    private static String format(int hi) {
        // Zero and negative ints give "".
        if (hi <= 0)
            return "";
        String num = "" + hi;
        return format(num);
    }

    /**
     * Zero and negative values give "". Whole numbers are written without a fraction, so 15.0
     * becomes "15" while 2.345 stays "2.345".
     */
    private static String format(double hi) {
        if (hi <= 0)
            return "";
        if ((int)hi == hi) {
            return format("" + ((int)hi));
        } else {
            return format("" + hi);
        }
    }

    /**
     * Plain holder read by init and the host methods. watchBlackList may be null, which init
     * checks for. ignoreClasses has to be non-null because the host methods call contains on it.
     */
    public static class CTUIWatchConfig{

        public boolean debug;

        public Set<String> watchBlackList;

        public Set<Class> crnBaseClasses;

        public Set<Class> h5BaseClasses;

        public Set<Class> flutterBaseClasses;

        public Set<String> ignoreClasses;

        public CTUIWatchConfig(boolean debug, Set<String> watchBlackList, Set<Class> crnBaseClasses, Set<Class> h5BaseClasses, Set<Class> flutterBaseClasses,Set<String> ignoreClasses) {
            this.debug = debug;
            this.watchBlackList = watchBlackList;
            this.crnBaseClasses = crnBaseClasses;
            this.h5BaseClasses = h5BaseClasses;
            this.flutterBaseClasses = flutterBaseClasses;
            this.ignoreClasses=ignoreClasses;
        }
    }

    /**
     * Starts every set except watchBlackList as empty, so a built config always has a non-null
     * ignoreClasses. build hands over these same set objects, so adding to the builder afterwards
     * also changes the config.
     */
    public static class CTUIWatchConfigBuilder {
        public boolean debug = false;
        public Set<Class> crnBaseClasses = new HashSet<>();
        public Set<Class> h5BaseClasses = new HashSet<>();
        public Set<Class> flutterBaseClasses = new HashSet<>();
        public HashSet<String> watchBlackList;
        public Set<String> ignoreClasses = new HashSet<>();

        public CTUIWatchConfigBuilder() {
        }

        public CTUIWatchConfigBuilder setDEBUG(boolean DEBUG) {
            this.debug = DEBUG;
            return this;
        }

        public CTUIWatchConfigBuilder setWatchBlackList(HashSet<String> watchBlackList) {
            this.watchBlackList = watchBlackList;
            return this;
        }

        public CTUIWatchConfigBuilder addCrnBaseClass(Class<?> crnBaseClass) {
            crnBaseClasses.add(crnBaseClass);
            return this;
        }

        public CTUIWatchConfigBuilder addH5BaseClass(Class<?> h5BaseClass) {
            h5BaseClasses.add(h5BaseClass);
            return this;
        }

        public CTUIWatchConfigBuilder addFlutterBaseClass(Class<?> flutterBaseClass) {
            flutterBaseClasses.add(flutterBaseClass);
            return this;
        }

        public CTUIWatchConfigBuilder addIgnoreClass(String ignoreClass) {
            ignoreClasses.add(ignoreClass);
            return this;
        }

        public CTUIWatchConfig build() {
            return new CTUIWatchConfig(debug, watchBlackList, crnBaseClasses, h5BaseClasses, flutterBaseClasses,ignoreClasses);
        }
    }

    /**
     * Sends one o_page_render_check metric for a finished check. params is the map built in doLog,
     * and sending adds memory and page keys to it.
     */
    public static class LogRenderSender {
        public Map<String, String> params;
        public String logInfo;
        /**
         * Set after the metric is sent. Every later run returns at once, so each sender reports at
         * most once.
         */
        private boolean areadySenderd = false;
        private Runnable sendRunnable;

        public LogRenderSender(final WatchEntry watchEntry, final double renderTime, Map<String, String> logParams) {
            this.params = logParams;
            // Order when sending: the memory collector is stopped first so the peak values stop
            // changing, then the deltas and memory keys are added, then firstRenderTime and
            // pageId, and last the copy is sent.
            sendRunnable = new Runnable() {
                @Override
                public void run() {
                    if (areadySenderd) {
                        return ;
                    }
                    long javaHeap = 0;
                    long nativeHeap = 0;

                    if (watchEntry.getLogRenderMemCollector() != null) {
                        watchEntry.getLogRenderMemCollector().stop();
                    }

                    // Each delta is the current reading minus the stored peak, divided by 1024
                    // twice. Example: a difference of 52428800 gives 50.0.
                    javaHeap = DeviceUtil.getUsedJavaHeapMem() - watchEntry.getCurrentUsedMemForJavaHeap();
                    nativeHeap = DeviceUtil.getUsedNativeHeapMem() - watchEntry.getCurrentUsedMemForNativeHeap();
                    float txtJavaHeapUsed = javaHeap / 1024.0f / 1024.0f;
                    float txtNativeHeapUsed = nativeHeap / 1024.0f / 1024.0f;
                    float totalHeapUsed = (watchEntry.getCurrentUsedMemForJavaHeap() + watchEntry.getCurrentUsedMemForNativeHeap()) / 1024.0f / 1024.0f;

                    LogUtil.e("UIWatch-END", logInfo + ",memJavaDelta:" + txtJavaHeapUsed + ", memNativeDelta:" + txtNativeHeapUsed);
                    params.put("pageUsedMemory", "" + (txtJavaHeapUsed + txtNativeHeapUsed)); // 本页面导致的增量内存
                    params.put("pageInitMemory", "" + totalHeapUsed); // 初始总内存
                    params.put("pageInitJavaMemory", "" + (watchEntry.getCurrentUsedMemForJavaHeap() / 1024.0f / 1024.0f)); // 初始java
                    params.put("pageInitNativeMemory", "" + (watchEntry.getCurrentUsedMemForNativeHeap() / 1024.0f / 1024.0f)); // 初始native
                    params.put("pageUsedJavaHeapMemory", "" + txtJavaHeapUsed); // 本页面导致的增量内存
                    params.put("pageUsedNativeHeapMemory", "" + txtNativeHeapUsed); // 本页面导致的增量内存
                    params.put("thransactionID", PerformanceUtil.thransactionID);
                    if (watchEntry.getStartTime() > 0 && watchEntry.getResumedTime() > 0) {
                        double time = (watchEntry.getResumedTime() - watchEntry.getStartTime()) / 1000.0;
                        // Measured from the start time to the resume time, with no offset. An
                        // existing value is kept, except on a first CRN page, where it is always
                        // rewritten.
                        if (!params.containsKey("firstRenderTime") || ("1".equals(params.get("isFirstPage")) && "CRN".equals(watchEntry.getPageType()))) {
                            params.put("firstRenderTime", time + "");
                        }
                    }
                    if(!TextUtils.isEmpty(watchEntry.getPageId())) {
                        params.put("pageId", watchEntry.getPageId());
                    }else{
                        Map<String, String> pageMap = UBTMobileAgent.getInstance().getCurrentPage(true);
                        if(pageMap != null) {
                            // format turns "0" and "null" into "". A null page map leaves pageId
                            // unset.
                            params.put("pageId", format(pageMap.get("page")));
                        }
                    }
                    Map<String,String> outParams = new HashMap<>();
                    // The copy gives H5 pages the extra ContextType key only in the sent metric,
                    // not in the stored params.
                    outParams.putAll(params);
                    if("H5".equals(watchEntry.getPageType())){
                        outParams.put("ContextType", "ContextTypeSection");
                    }
                    UBTLogUtil.logMetric("o_page_render_check", renderTime, outParams);

                    areadySenderd = true;
                }
            };

        }

        /**
         * Any queued run is removed first, so at most one delayed send is pending. With
         * immediately true, the send runs on the calling thread. Otherwise it runs after 2000 ms.
         */
        public void doLog(boolean immediately) {
            if (sendRunnable != null) {
                ThreadUtils.removeCallback(sendRunnable);
            }

            if (immediately) {
                sendRunnable.run();
            } else {
                ThreadUtils.postDelayed(sendRunnable, 1000 * 2);
            }

        }
    }

    /**
     * Samples heap usage until stopped, so the entry holds peak values rather than the values at
     * the start.
     */
    public static class LogRenderMemCollector {
        private Runnable collectRunnable; //循环调用
        private boolean stop = false;

        /**
         * The first sample comes 500 ms after construction. Each run then schedules the next one,
         * until stop is called.
         */
        public LogRenderMemCollector(final WatchEntry watchEntry) {
            //延迟调用
            collectRunnable = new Runnable() {
                @Override
                public void run() {
                    if(stop) {
                        return;
                    }

                    long currentJavaHeap = DeviceUtil.getUsedJavaHeapMem();
                    // Stored values only go up, never down. Example: stored 40, then sampled 45
                    // and 42, leaves 45.
                    if (currentJavaHeap > watchEntry.getCurrentUsedMemForJavaHeap()) {
                        watchEntry.setCurrentUsedMemForJavaHeap(currentJavaHeap);
                    }

                    long currentNativeHeap = DeviceUtil.getUsedNativeHeapMem();
                    if (currentNativeHeap > watchEntry.getCurrentUsedMemForNativeHeap()) {
                        watchEntry.setCurrentUsedMemForNativeHeap(currentNativeHeap);
                    }
                    LogUtil.e("UIWatch-END", watchEntry.getClassName() + ":当前 java:" + DeviceUtil.getUsedJavaHeapMem() + ", native:" + DeviceUtil.getUsedNativeHeapMem());

                    ThreadUtils.postDelayed(collectRunnable, 500);
                }
            };
            ThreadUtils.postDelayed(collectRunnable, 500);
        }

        public void stop() {
            // The flag makes a run already queued return without rescheduling, and removeCallback
            // drops a queued run.
            LogUtil.e("UIWatch-END", "结束");
            stop = true;
            ThreadUtils.removeCallback(collectRunnable);
            collectRunnable = null;
        }

    }
}
