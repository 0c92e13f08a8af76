/*
 * Holds the measurements and state of one watched page: timestamps, page identity and URL, view
 * counts, heap usage, CRN and H5 load data, edge ratios and a pending timeout task. Most members
 * are plain accessors. A few derive values: the elapsed time, a shortened URL cached in formatUrl,
 * the initialPage query value, and a success flag that falls back on errorType. reset returns the
 * entry to its starting values so it can be reused. scheduleTimeout and cancelTimeout post and
 * remove one stored task through ThreadUtils, and several methods first ask PatchProxy whether
 * changeQuickRedirect takes the call.
 */
package com.ctrip.apm.uiwatch;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 性能监控（Watch）数据结构，每个页面对应一个实例
 */
public class WatchEntry {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when it takes a call, the
     * method returns right after that check and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes stored in errorType; while success is unset, any non-empty errorType makes isSuccess
     * return false.
     */
    public interface ErrorType {
        String USER_LEAVE_PAGE = "user-leave-page";

        String USER_STOP_WATCH = "user-stop-watch";
        /**
         * 检测超时
         */
        String CHECK_TIME_OUT = "check-time-out";

        String CRN_LOAD_FAIL = "crn-load-fail";

        String H5_LOAD_FAIL = "h5-load-fail";
    }

    /**
     * Values for pageType; Native is both the field's initial value and what reset restores.
     */
    public interface PageType {
        String Native = "Native";
        String H5 = "H5";
        String Flutter = "Flutter";
        String CRN = "CRN";
    }

    /**
     * Stage names for CRN loading; crnLoadStep itself is a plain string that setCrnLoadStep
     * accepts unchecked and reset empties.
     */
    public interface CRNLoadStep {
        String CRN_START_LOAD = "crn_start_load";//开始加载CRN全流程
        String CRN_PKG_EXIST = "crn_package_exist";
        String CRN_GET_INSTANCE = "crn_get_instance";
        String CRN_LOAD_FAIL = "crn_load_fail";
        String CRN_CREATE_VIEW = "crn_create_view";
        String CRN_REQUIRE_BU_PAGE = "crn_require_bu_page";
        String CRN_PAGE_SHOW = "crn_page_show";
        String CRN_LOAD_SUCCESS = "crn_load_success";
    }

    /**
     * Callback taking a score together with the entry it belongs to; an instance is kept in
     * watchEntryEvent through setWatchEvent.
     */
    public interface WatchEntryEvent {
        void onCheckFinish(double score, WatchEntry watchEntry);
    }

    /**
     * Default edge fractions for top and bottom; hasSetCustomerEdgeIgnore compares the current
     * ratios against these exact float values.
     */
    private static final float defaultEdgeIgnoreTop = 0.3f;
    private static final float defaultEdgeIgnoreBottom = 0.15f;
    private long startTime;
    /**
     * -1 means unset, in which case getStartRenderTime falls back on startTime.
     */
    private long startRenderTime = -1;
    private long resumedTime;
    private long finishTime;
    private String pageType = PageType.Native; //Native-默认,CRN,Flutter,H5
    private String productName;
    private String pageId;
    private String pageName;
    private String className;
    private String url = "";

    /**
     * Starts empty, is filled by getFormatUrl, and is emptied again by setUrl and reset.
     */
    private String formatUrl = "";//缓存着
    private String exceptionPage;
    private String errorType;
    private WatchEntryEvent watchEntryEvent;
    /**
     * Set by setInitialPage, restored by reset and printed by toString; getInitialPage derives its
     * result from url instead of this field.
     */
    private String initialPage = "defaultPage";
    /**
     * 监测次数，默认0次
     */
    public volatile int checkTimes;
    /**
     * -1 默认
     **/
    @SuppressWarnings("FieldCanBeLocal")
    private int textViewsCount = -1;
    /**
     * -1 默认
     **/
    @SuppressWarnings("FieldCanBeLocal")
    private int directViewsCount = -1;
    /**
     * -1 until a draw time is set; reset restores -1.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private long drawTime = -1;

    /**
     * Tri-state: null lets isSuccess decide from errorType, while TRUE or FALSE overrides it.
     */
    @SuppressWarnings("FieldCanBeLocal")

    private Boolean success;
    /**
     * 首页标记
     **/
    private boolean isFirstPage = true;
    /**
     * 当前Java内存占用
     */
    private long currentUsedMemForJavaHeap = -1;
    /**
     * 当前NativeHeap内存占用
     */
    private long currentUsedMemForNativeHeap = -1;

    /**
     * 业务自定义的额外参数
     */
    private Map<String, String> extParams;
    /**
     * -1 marks both pre-render delays as not recorded; reset restores -1 to each.
     */
    private long mPreRenderDelayMs = -1L;
    private long mRealPreRenderDelayMs = -1L;
    private long postAndDrawTime = -1;
    private boolean isBackground = false;
    private boolean isActive = false;
    /**
     * Stays 0 unless set; reset puts it back to 0.
     */
    private long timeOffset = 0;
    private long pkgLoadTime;
    /**
     * Task posted by scheduleTimeout; only one is held, and cancelTimeout and reset remove it from
     * ThreadUtils and clear it.
     */
    private Runnable timeoutRunnable = null;
    /**
     * Fractions kept within [0, 1], because the setters drop values outside that range.
     */
    private float edgeIgnoreTop = defaultEdgeIgnoreTop;
    private float edgeIgnoreBottom = defaultEdgeIgnoreBottom;
    /**
     * Not touched by reset, so it keeps its value when the entry is reused.
     */
    private boolean customWatch = false;

    private String crnLoadStep = "";

    private String crnInstanceState = "";
    private String crnInstanceID = "";

    private CTUIWatch.LogRenderMemCollector logRenderMemCollector;
    private CTUIWatch.LogRenderSender logRenderSender;
    private JSONObject h5Options;

    /**
     * reset sets this flag, the fetch fail count and the business type back to false, 0 and empty.
     */
    private boolean crnIsRequestNewPkg = false;
    private int crnFetchFailCount = 0;
    private String mCRNLoadBusinessType = "";

    /**
     * After reset both are -1, so this gives 0; with startTime 1000 and finishTime still -1, the
     * result is -1001.
     */
    public long getTime() {
        return finishTime - startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getResumedTime() {
        return resumedTime;
    }

    public void setResumedTime(long resumedTime) {
        this.resumedTime = resumedTime;
    }

    public long getCurrentUsedMemForJavaHeap() {
        return currentUsedMemForJavaHeap;
    }

    public void setCurrentUsedMemForJavaHeap(long currentUsedMemForJavaHeap) {
        // When the hook takes the call, the field is not stored and the log line is not written.
        if (PatchProxy.proxy(new Object[]{new Long(currentUsedMemForJavaHeap)}, this, changeQuickRedirect, false,
                470, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.currentUsedMemForJavaHeap = currentUsedMemForJavaHeap;
        LogUtil.e("UIWatch-END", className + ":当前Java Heap Use:" + currentUsedMemForJavaHeap);
    }

    public long getCurrentUsedMemForNativeHeap() {
        return currentUsedMemForNativeHeap;
    }

    public void setCurrentUsedMemForNativeHeap(long currentUsedMemForNativeHeap) {
        if (PatchProxy.proxy(new Object[]{new Long(currentUsedMemForNativeHeap)}, this, changeQuickRedirect, false,
                471, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.currentUsedMemForNativeHeap = currentUsedMemForNativeHeap;
        LogUtil.e("UIWatch-END", className + ":当前Native Heap Use:" + currentUsedMemForNativeHeap);
    }

    public boolean isCustomWatch() {
        return customWatch;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    public String getCrnLoadStep() {
        return crnLoadStep;
    }

    public void setCrnLoadStep(String crnLoadStep) {
        this.crnLoadStep = crnLoadStep;
    }

    public String getCrnInstanceState() {
        return crnInstanceState;
    }

    public void setCrnInstanceState(String crnInstanceState) {
        this.crnInstanceState = crnInstanceState;
    }

    public String getCrnInstanceID() {
        return crnInstanceID;
    }

    public void setCrnInstanceID(String crnInstanceID) {
        this.crnInstanceID = crnInstanceID;
    }

    public long getStartRenderTime() {
        // Example: startRenderTime -1 and startTime 500 give 500, while startRenderTime 650 gives
        // 650.
        return startRenderTime == -1 ? startTime : startRenderTime;
    }

    /**
     * 标记是否为自定义性能监控
     */
    public void setCustomWatch(boolean customWatch) {
        this.customWatch = customWatch;
    }

    public void setLogRenderSender(CTUIWatch.LogRenderSender logRenderSender) {
        if (this.logRenderSender != null) {
            this.logRenderSender = null;// release old
        }

        this.logRenderSender = logRenderSender;
    }

    public void setLogRenderMemCollector(CTUIWatch.LogRenderMemCollector logRenderMemCollector) {
        this.logRenderMemCollector = logRenderMemCollector;
    }

    public CTUIWatch.LogRenderMemCollector getLogRenderMemCollector() {
        return logRenderMemCollector;
    }

    public CTUIWatch.LogRenderSender getLogRenderSender() {
        return logRenderSender;
    }

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Takes the text count first and the direct count second, the reverse of the order of the two
     * assignments below.
     */
    public void setViewsCount(int textsCount, int dirRendersCount) {
        this.directViewsCount = dirRendersCount;
        this.textViewsCount = textsCount;
    }

    public int getTextViewsCount() {
        return textViewsCount;
    }

    public int getDirectViewsCount() {
        return directViewsCount;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Clears the cached short URL so the next getFormatUrl call rebuilds it from the new url.
        formatUrl = "";
        this.url = url;
    }

    public String getFormatUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 466,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Works on a copy, so url itself is not altered; a null url yields an empty builder.
        StringBuilder sbUrl = new StringBuilder();
        if (url != null) {
            sbUrl.append(url);
        }

        // A non-empty cached result is returned as is; an empty result is never treated as cached,
        // so it is recomputed on each call.
        if (!TextUtils.isEmpty(formatUrl))
            return formatUrl;

        // A '?' at index 0 is ignored, because the test is pos > 0.
        int pos = sbUrl.indexOf("?");
        if (pos > 0) {
            String initialPage = null;

            try {
                // The kept piece runs from the 'initialPage' key to the next '&' or the end, key
                // included; 'a/b?x=1&initialPage=home&y=2' keeps 'initialPage=home'.
                int posInitialPage = sbUrl.indexOf("initialPage");
                if (posInitialPage > 0) {
                    int posStart = sbUrl.indexOf("&", posInitialPage);
                    int posEnd = posStart < 0 ? sbUrl.length() : posStart;
                    initialPage = sbUrl.substring(posInitialPage, posEnd);
                }
            } catch (Exception e) {
                if (Watch.DEBUG) {
                    LogUtil.i("CTUIWatch", "WatchEntry::====未发现initialPage参数:" + e.getMessage());
                }
            }

            // Drops the whole query and then re-appends only the initialPage piece, giving
            // 'a/b?initialPage=home' in that example.
            sbUrl.delete(pos, sbUrl.length());
            if (!TextUtils.isEmpty(initialPage)) {
                sbUrl.append("?");
                sbUrl.append(initialPage);
            }
        }
        final String ctripViews = "/ctrip.android.view/";
        pos = sbUrl.indexOf(ctripViews);
        if (pos > 0) {
            pos += ctripViews.length();
            try {
                sbUrl.delete(0, pos);
                // Only a '/' after index 0 triggers the second cut, so a remainder with no further
                // '/' is kept whole.
                pos = sbUrl.indexOf("/");
                if (pos > 0) {
                    pos += 1;
                    sbUrl.delete(0, pos);
                }
            } catch (Exception e) {
                if (Watch.DEBUG) {
                    LogUtil.i("CTUIWatch", "WatchEntry::====url 解析异常:" + e.getMessage());
                }
            }
        }

        // Cached until setUrl or reset empties it.
        formatUrl = sbUrl.toString();
        return formatUrl;
    }

    public String getExceptionPage() {
        return exceptionPage;
    }

    public void setExceptionPage(String exceptionPage) {
        this.exceptionPage = exceptionPage;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public String getInitialPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 465,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Reads the value after 'initialPage=' up to the next '&' or the end:
        // 'a?initialPage=home&b=1' gives 'home'. A key at index 0, a missing key or an empty url
        // gives 'defaultPage'.
        if (!TextUtils.isEmpty(url)) {
            int posInitial = url.indexOf("initialPage=");
            if (posInitial > 0) {
                int posStart = posInitial + "initialPage=".length();
                int posEnd = url.indexOf("&", posInitial);
                posEnd = posEnd < 0 ? url.length() : posEnd;
                return url.substring(posStart, posEnd);
            }
        }

        return "defaultPage";
    }

    public void setInitialPage(String initialPage) {
        this.initialPage = initialPage;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getPostAndDrawTime() {
        return postAndDrawTime;
    }

    public void setPostAndDrawTime(long postAndDrawTime) {
        this.postAndDrawTime = postAndDrawTime;
    }

    public void setPreRenderDelayMs(long preRenderDelayTime) {
        this.mPreRenderDelayMs = preRenderDelayTime;
    }

    public long getPreRenderDelayMs() {
        return mPreRenderDelayMs;
    }

    public long getRealPreRenderDelayMs() {
        return mRealPreRenderDelayMs;
    }

    public void setRealPreRenderDelayMs(long realPreRenderDelay) {
        this.mRealPreRenderDelayMs = realPreRenderDelay;
    }

    public boolean isSuccess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 468,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // An explicit TRUE or FALSE wins; otherwise a null or empty errorType means success, so a
        // freshly reset entry reports true.
        if (success != null) {
            return success.booleanValue();
        }

        return TextUtils.isEmpty(errorType);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public long getPkgLoadTime() {
        return pkgLoadTime;
    }

    public void setPkgLoadTime(long pkgLoadTime) {
        this.pkgLoadTime = pkgLoadTime;
    }

    public void scheduleTimeout(final long timeoutDelayMillis, Runnable timeoutRunnable) {
        if (PatchProxy.proxy(new Object[]{new Long(timeoutDelayMillis), timeoutRunnable}, this,
                changeQuickRedirect, false, 463, new Class[]{Long.TYPE, Runnable.class},
                Void.TYPE).isSupported) {
            return;
        }

        // The first task is kept until cancelTimeout or reset clears it; a later call with another
        // task posts the stored one again and ignores the new argument.
        if (this.timeoutRunnable == null) {
            this.timeoutRunnable = timeoutRunnable;
        }

        ThreadUtils.postDelayed(this.timeoutRunnable, timeoutDelayMillis);
    }

    public void cancelTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 464, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        // Clearing the field lets the next scheduleTimeout store a new task.
        ThreadUtils.removeCallback(this.timeoutRunnable);
        this.timeoutRunnable = null;
    }

    /**
     * Restores starting values so the entry can serve another watch; with forceReinit false,
     * extParams and pageName survive. isFirstPage, customWatch, watchEntryEvent,
     * logRenderMemCollector, logRenderSender, pkgLoadTime, both heap figures and the CRN instance
     * state and ID are not touched here.
     */
    public void reset(boolean forceReinit) {
        startTime = -1;
        resumedTime = -1;
        startRenderTime = -1;
        finishTime = -1;
        checkTimes = 0;
        pageType = PageType.Native;
        productName = "";
        pageId = "";
        className = "";
        url = "";
        formatUrl = "";
        exceptionPage = "";
        errorType = "";
        success = null;
        isBackground = false;
        initialPage = "defaultPage";
        isActive = false;
        drawTime = -1;
        postAndDrawTime = -1;
        textViewsCount = -1;
        directViewsCount = -1;
        mPreRenderDelayMs = -1;
        mRealPreRenderDelayMs = -1;
        timeOffset = 0;
        // Takes any pending timeout task off ThreadUtils before dropping the reference, so it is
        // not left queued for the reused entry.
        ThreadUtils.removeCallback(timeoutRunnable);
        timeoutRunnable = null;
        if (forceReinit) {
            extParams = null;
            pageName = "";
        }

        edgeIgnoreTop = defaultEdgeIgnoreTop;
        edgeIgnoreBottom = defaultEdgeIgnoreBottom;
        h5Options = null;
        crnLoadStep = "";
        mCRNLoadBusinessType = "";
        crnIsRequestNewPkg = false;
        crnFetchFailCount = 0;
    }

    public void setEdgeIgnoreTop(float edgeIgnoreTop) {
        // Out-of-range values are dropped without notice: 1.2 or -0.1 leaves the previous value,
        // while 0 and 1 are accepted.
        if (edgeIgnoreTop > 1 || edgeIgnoreTop < 0) {
            return;
        }
        this.edgeIgnoreTop = edgeIgnoreTop;
    }

    public void setEdgeIgnoreBottom(float edgeIgnoreBottom) {
        if (edgeIgnoreBottom > 1 || edgeIgnoreBottom < 0) {
            return;
        }
        this.edgeIgnoreBottom = edgeIgnoreBottom;
    }

    public float getEdgeIgnoreTop() {
        return edgeIgnoreTop;
    }

    public float getEdgeIgnoreBottom() {
        return edgeIgnoreBottom;
    }

    public boolean hasSetCustomerEdgeIgnore() {
        // True if either ratio differs from its default; explicitly setting 0.3 and 0.15 counts as
        // not customised, since only the values are compared.
        return edgeIgnoreTop != defaultEdgeIgnoreTop || edgeIgnoreBottom != defaultEdgeIgnoreBottom;
    }

    public void setH5Options(JSONObject options) {
        h5Options = options;
    }

    public JSONObject getH5Options() {
        return h5Options;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    /**
     * 业务额外添加的参数
     */
    public void setExtParams(Map<String, String> extParams) {
        if (PatchProxy.proxy(new Object[]{extParams}, this, changeQuickRedirect, false, 469,
                new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        // The first non-null map is stored by reference; later maps are merged into it with
        // putAll, with their entries overwriting equal keys, and null is ignored. A null first
        // call leaves the field null, so the next map becomes the stored one.
        if (this.extParams == null) {
            this.extParams = extParams;
            return;
        }

        if (extParams != null) {
            this.extParams.putAll(extParams);
        }
    }

    public WatchEntryEvent getWatchEvent() {
        return watchEntryEvent;
    }

    public void setWatchEvent(WatchEntryEvent watchEvent) {
        this.watchEntryEvent = watchEvent;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 467,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // formatUrl is printed as cached, so it stays empty until getFormatUrl has run since the
        // last setUrl or reset.
        return "WatchEntry{" +
                "startTime=" + startTime +
                ", startRenderTime=" + startRenderTime +
                ", resumedTime=" + resumedTime +
                ", finishTime=" + finishTime +
                ", checkTimes=" + checkTimes +
                ", pageType='" + pageType + '\'' +
                ", productName='" + productName + '\'' +
                ", pageId='" + pageId + '\'' +
                ", className='" + className + '\'' +
                ", url='" + url + '\'' +
                ", formatUrl='" + formatUrl + '\'' +
                ", exceptionPage='" + exceptionPage + '\'' +
                ", errorType='" + errorType + '\'' +
                ", isBackground=" + isBackground +
                ", initialPage='" + initialPage + '\'' +
                ", isActive=" + isActive +
                ", drawTime=" + drawTime +
                ", postAndDrawTime=" + postAndDrawTime +
                ", textViewsCount=" + textViewsCount +
                ", directViewsCount=" + directViewsCount +
                ", timeoutRunnable=" + timeoutRunnable +
                ", pkgLoadTime=" + pkgLoadTime +
                ", crnInstanceState=" + crnInstanceState +
                ", crnInstanceID=" + crnInstanceID +
                ", extParams=" + extParams +
                '}';
    }

    public void setCrnIsRequestNewPkg(boolean crnIsRequestNewPkg) {
        this.crnIsRequestNewPkg = crnIsRequestNewPkg;
    }

    public boolean isCrnIsRequestNewPkg() {
        return this.crnIsRequestNewPkg;
    }

    public void setCrnFetchFailCount(int crnFetchFailCount) {
        this.crnFetchFailCount = crnFetchFailCount;
    }

    public int getCrnFetchFailCount() {
        return crnFetchFailCount;
    }

    public String getCRNLoadBusinessType() {
        return mCRNLoadBusinessType;
    }

    public void setCRNLoadBusinessType(String businessType) {
        this.mCRNLoadBusinessType = businessType;
    }
}
