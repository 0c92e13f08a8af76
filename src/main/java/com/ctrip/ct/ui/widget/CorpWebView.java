/*
 * Extends the platform WebView into a hybrid page host. It registers native bridge objects for
 * page scripts and, in shouldOverrideUrlLoading, sends navigations to other apps, the dialer or
 * home tabs, or refuses them. It can also fetch the main HTML document itself in
 * shouldInterceptRequest and prepend Leoma, site, geolocation and blank-screen scripts. Per-load
 * flags such as loadUrl, isLoadFailed, isLeomaInjected and isPageStarted are shared state:
 * loadUrl() and the override path reset them, onPageStarted and onPageFinished advance them, and
 * error callbacks funnel into showErrorPageIfNeed and notifyLoadFailed, which report to the
 * WVLoadResultListener. A BlankScreenChecker follows each load and the view's pause, resume and
 * destroy, and the hosting activity has to forward onActivityResult, onBackPressed, onPause,
 * onResume and onDestroy for these parts to work.
 */
package com.ctrip.ct.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ctrip.apm.uiwatch.CTUIWatch;
import com.ctrip.apm.uiwatch.WebviewWatchExecutor;
import com.ctrip.ct.R;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.config.DomainFilter;
import com.ctrip.ct.config.OfflineJSLoader;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.base.CorpEnv;
import com.ctrip.ct.corpfoundation.base.LoadErrorInfo;
import com.ctrip.ct.corpfoundation.listener.HideWebViewLoadingListener;
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.CorpPackageUtils;
import com.ctrip.ct.corpfoundation.utils.IOUtils;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.launch.BootPermissionManager;
import com.ctrip.ct.leoma.Leoma;
import com.ctrip.ct.leoma.LeomaInterface;
import com.ctrip.ct.leoma.WebViewOperationDelegate;
import com.ctrip.ct.leoma.model.CheckVersionResponse;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;
import com.ctrip.ct.mobileconfig.AwakenThirdAppManager;
import com.ctrip.ct.mobileconfig.CorpCommonConfigManager;
import com.ctrip.ct.mobileconfig.H5JumpSchemeMobileConfigManager;
import com.ctrip.ct.mobileconfig.SchemeDetail;
import com.ctrip.ct.model.http.HttpApis;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.model.hybird.H5AddressBookPlugin;
import com.ctrip.ct.model.hybird.H5AppUpdatePlugin;
import com.ctrip.ct.model.hybird.H5BusinessPlugin;
import com.ctrip.ct.model.hybird.H5EventPlugin;
import com.ctrip.ct.model.hybird.H5FacePlugin;
import com.ctrip.ct.model.hybird.H5LocatePlugin;
import com.ctrip.ct.model.hybird.H5LoginPlugin;
import com.ctrip.ct.model.hybird.H5MapPlugin;
import com.ctrip.ct.model.hybird.H5NaviPlugin;
import com.ctrip.ct.model.hybird.H5PayPlugin;
import com.ctrip.ct.model.hybird.H5StoragePlugin;
import com.ctrip.ct.model.hybird.H5UBTPlugin;
import com.ctrip.ct.model.hybird.H5URLPlugin;
import com.ctrip.ct.model.hybird.H5UtilPlugin;
import com.ctrip.ct.model.hybird.other.H5CommonPlugin;
import com.ctrip.ct.model.hybird.other.H5ScenePlugin;
import com.ctrip.ct.model.log.WebViewLogger;
import com.ctrip.ct.model.protocol.NaviBarUpdateBackListener;
import com.ctrip.ct.permission.PermissionUtil;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.BlankScreenChecker;
import com.ctrip.ct.util.CookieUtils;
import com.ctrip.ct.util.HomeTabManager;
import com.ctrip.ct.util.WVLoadMonitor;
import com.ctrip.ibu.localization.Shark;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.common.CommonConfig;
import ctrip.android.common.CorpConfig;
import ctrip.android.common.LoginConfig;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.foundation.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CorpWebView extends WebView implements WebViewOperationDelegate {
    private static final String TAG = CorpWebView.class.getSimpleName();
    /**
     * Prefix that executeJS adds to bare scripts, and the marker that dispatchHandler cuts out of
     * navi command parameters.
     */
    public final static String JAVASCRIPT_SCHEME = "javascript:";
    /**
     * Run once from the constructor; the guard makes it harmless when the page defines no
     * window.webViewOnCreate.
     */
    private static final String FUNC_ON_CREATE = "if (window.webViewOnCreate) window.webViewOnCreate()";
    /**
     * Request code of the file chooser intent; onActivityResult only handles results that carry
     * it, so the hosting activity has to pass its results through to this view.
     */
    public final static int FILE_CHOOSER_REQUEST_CODE = 1024;

    /**
     * Callback of a pending file chooser, held from permission grant until onActivityResult
     * delivers the picked URIs and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private AwakenThirdAppManager awakenThirdAppManager;
    /**
     * Address given to the last explicit load; execShouldInterceptRequest falls back to it when
     * loadUrl is empty or contains history.
     */
    private String originLoadUrl;
    /**
     * Address of the current main document, compared with intercepted and failing URLs to tell the
     * page from its subresources; loads, accepted overrides, onPageStarted and history matches in
     * isInterceptPageUrl all update it.
     */
    public String loadUrl;

    /**
     * Created on the first alipay scheme link; from then on every navigation is first offered to
     * its interceptor.
     */
    private PayTask aliPayTask;
    /**
     * Body and method flag of the last postUrl, kept so reload() repeats a POST instead of turning
     * it into a GET.
     */
    private byte[] postData;
    private boolean isPostMethod;

    /**
     * Set by onPageFinished and cleared when a page starts or an override is accepted; while
     * false, the picture listener hides the loading view on each new frame.
     */
    private boolean isPageFinished;
    /**
     * True once a failure has been reported for the current load, so showErrorPageIfNeed reports
     * at most once per load.
     */
    public boolean isLoadFailNotified;
    public boolean isLoadFailed;
    private long startLoadTime = 0l;
    /**
     * Set by proxy load errors and main-document errors; onPageStarted copies it into both failure
     * flags, so a failure found during interception survives the start of that page.
     */
    private boolean isReceivedHttpError;
    /**
     * Name of a page function that onBackPressed calls instead of navigating; cleared whenever a
     * new navigation starts.
     */
    private String jsBackMethod;
    /**
     * Value returned by the overridden getUrl(), so reload() repeats the last explicitly loaded
     * address rather than the view's current one.
     */
    private String redirectUrl;
    private HideWebViewLoadingListener mLoadingDisplayListener;
    private WVLoadResultListener loadResultListener;
    private NaviBarUpdateBackListener naviBarListener;
    private BlankScreenChecker blankScreenChecker;
    /**
     * These three decide whether onPageStarted runs a blank-screen check: the first start after
     * loadUrl, a start that follows an accepted override, or one that follows a proxied redirect.
     */
    private boolean isPageStarted;
    private boolean isOverrideUrlLoading;
    private boolean isHttpDirect;
    private List<String> backForwardUrlList;
    private boolean isLeomaInjected;//是否已注入 Leoma 接口
    private boolean isLeomaInjectChecked;//是否已确认 window.Leoma 存在
    /**
     * Geolocation hook script read from assets on first use and cached here; it stays empty until
     * the local switch allows the hook.
     */
    private String geolocationHookJs;

    public boolean isHomeTab;
    private boolean isTrackLoadTimeEnable = true;

    private AtomicBoolean isDestroyed;//防止重复销毁
    /**
     * While preloading, load failures are recorded but not reported, and the picture listener
     * leaves the loading view alone.
     */
    public boolean isPreload;
    public boolean isPreLoadOpened = false; //是否已经被打开过
    public String compensatedH5PageId;


    public CorpWebView(Context context) {
        super(context);

        isPageFinished = false;
        isReceivedHttpError = false;
        backForwardUrlList = new ArrayList<>();
        awakenThirdAppManager = new AwakenThirdAppManager(getContext());
        blankScreenChecker = new BlankScreenChecker(this);
        isDestroyed = new AtomicBoolean(false);
        geolocationHookJs = "";
        // Remote debugging follows CorpLog.dxFileExist here; setSettings can still switch it on
        // for debug builds.
        WebView.setWebContentsDebuggingEnabled(CorpLog.dxFileExist);
        // Bridges are added before any page loads, so scripts see them from the first document
        // onward.
        initJSInterface();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        WebSettings setting = getSettings();
        // The user agent is read before setSettings replaces it, so CorpConfig.webViewVersion
        // records the platform's own string, and only the first view to reach this point sets it.
        String userAgent = setting.getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            if (TextUtils.isEmpty(CorpConfig.webViewVersion)) {
                CorpConfig.webViewVersion = userAgent;
            }
        }

        setSettings();
        initWebViewClient();

        // The UI watch script is attached only when an activity is current.
        if (CorpEngine.currentActivity() != null)
            WebviewWatchExecutor.instance().addUIWatchJS(CorpEngine.currentActivity(), this);

        // Hides the loading view as soon as something is drawn, so the spinner does not wait for
        // onPageFinished; after the page finishes, or for a preloaded view, it does nothing.
        setPictureListener(new PictureListener() {
            @Override
            public void onNewPicture(WebView view, @Nullable Picture picture) {
                if (isPageFinished)
                    return;

                if (isPreload)
                    return;

                hideGifLoadingView();
            }
        });

        // Goes through executeJS, which posts to the UI thread when the view is built on another
        // thread.
        executeJS(FUNC_ON_CREATE, null);
    }

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    /**
     * True only for a preloaded view that has not been shown yet; notifyLoadFailed stays silent in
     * that state.
     */
    public boolean isPreloadBeforeOpened() {
        return isPreload && !isPreLoadOpened;
    }


    /**
     * Registers every page-callable bridge under the JavaScript name that pages use;
     * removeJSBridge removes the same names, so a new bridge needs an entry in both places.
     */
    private void initJSInterface() {
        //Leoma base interface
        addJavascriptInterface(new LeomaInterface(this), "LeomaCore");// 这个名字不能改
        addJavascriptInterface(new H5EventPlugin(this), "H5EventPlugin");
        addJavascriptInterface(new H5StoragePlugin(), "H5StoragePlugin");
        addJavascriptInterface(new H5BusinessPlugin(this), "Business_a");
        addJavascriptInterface(new H5MapPlugin(this), H5MapPlugin.class.getSimpleName());
        addJavascriptInterface(new H5AddressBookPlugin(this), H5AddressBookPlugin.class.getSimpleName());
        //业务插件按 App 区分
        if (CorpPackageUtils.isCorpTravel() || CorpPackageUtils.isChenQiTrip()) {
            addJavascriptInterface(new H5PayPlugin(), H5PayPlugin.class.getSimpleName());
            addJavascriptInterface(new com.ctrip.ct.model.hybird.H5CommonPlugin(this), "H5CommonPlugin");
            addJavascriptInterface(new com.ctrip.ct.model.hybird.H5ScenePlugin(this), "H5ScenePlugin");
        } else {
            addJavascriptInterface(new H5CommonPlugin(this), "H5CommonPlugin");
            addJavascriptInterface(new H5ScenePlugin(this), "H5ScenePlugin");
        }
        //Leoma functional interface
        addJavascriptInterface(new H5URLPlugin(), H5URLPlugin.class.getSimpleName());
        addJavascriptInterface(new H5NaviPlugin(this), H5NaviPlugin.class.getSimpleName());
        addJavascriptInterface(new H5FacePlugin(this), H5FacePlugin.class.getSimpleName());
        addJavascriptInterface(new H5LoginPlugin(this), H5LoginPlugin.class.getSimpleName());
        addJavascriptInterface(new H5UtilPlugin(), "Util_a");
        addJavascriptInterface(new H5UBTPlugin(this), "UBT_a");
        addJavascriptInterface(new H5LocatePlugin(this), H5LocatePlugin.class.getSimpleName());
        addJavascriptInterface(new H5AppUpdatePlugin(), H5AppUpdatePlugin.class.getSimpleName());
    }

    @Override
    public View getWebView() {
        return this;
    }

    /**
     * Resets the per-load flags, then routes by kind: apk links leave for the browser, javascript
     * URLs run without touching the tracked addresses, and anything else updates loadUrl,
     * originLoadUrl and redirectUrl before loading.
     */
    @Override
    public void loadUrl(String url) {
        CorpLog.d(TAG, "onPage_loadUrl: " + url);

        // Empty input is ignored, so no flag changes and no monitor event happen.
        if (TextUtils.isEmpty(url))
            return;

        WVLoadMonitor.webViewExecuteLoadUrl(url);
        startLoadTime = System.currentTimeMillis();
        isPostMethod = false;
        isReceivedHttpError = false;
        isLoadFailNotified = false;
        isLoadFailed = false;
        isLeomaInjected = false;
        isLeomaInjectChecked = false;

        // openBrowser also finishes the current activity after handing the link over.
        if (isApkUrl(url)) {
            openBrowser(url);
            return;
        }

        if (url.startsWith("javascript")) {
            super.loadUrl(url);
        } else {
            if (url.startsWith("/data"))
                url = "file://" + url;

            // PDF paths are shown through the web viewer page instead of being loaded directly.
            boolean isPdf = isPdfUrl(url);

            if (isPdf)
                url = genPDFRequestUrl(url);

            redirectUrl = url;
            originLoadUrl = url;
            loadUrl = url;
            isHttpDirect = false;
            isOverrideUrlLoading = false;
            // Cleared so that the next onPageStarted runs the blank-screen check for this load.
            isPageStarted = false;
            super.loadUrl(url);
        }
    }

    @Override
    public void updateH5PageId(String h5PageId) {
        compensatedH5PageId = h5PageId;
    }

    private boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        String urlPath = Uri.parse(url).getPath();
        return !StringUtil.isBlank(urlPath) && urlPath.endsWith(".apk");
    }

    /**
     * Same path-only test as isApkUrl, for the .pdf suffix.
     */
    private boolean isPdfUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        String urlPath = Uri.parse(url).getPath();
        return !StringUtil.isBlank(urlPath) && urlPath.endsWith(".pdf");
    }

    public static String genPDFRequestUrl(String url) {
        String result;
        if (url.startsWith("https"))
            result = String.format("https://m.travelapp.example/AppPDFWebApp/web/viewer.html?file=%s", Uri.encode(url));
        else result = String.format("http://m.travelapp.example/AppPDFWebApp/web/viewer.html?file=%s?disable_redirect_https=1", Uri.encode(url));
        return result;
    }

    /**
     * Unlike loadUrl, this path sets the tracked addresses and isPostMethod but leaves the failure
     * and Leoma flags as they are; the body is kept for reload. A javascript URL goes through
     * loadUrl and is still logged as a post.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        startLoadTime = System.currentTimeMillis();

        if (url.startsWith("javascript")) {
            loadUrl(url);
        } else {
            if (url.startsWith("/data")) {
                url = "file://" + url;
            }

            redirectUrl = url;
            originLoadUrl = url;
            loadUrl = url;
            isPostMethod = true;
            this.postData = postData;
            super.postUrl(url, postData);
        }

        CtripActionLogUtil.logDevTrace("o_webview_post_url", url);
    }

    /**
     * getUrl() returns redirectUrl, so this repeats the last explicit load, as a POST when that
     * load was a POST.
     */
    @Override
    public void reload() {
        if (isPostMethod)
            postUrl(getUrl(), postData);
        else loadUrl(getUrl());
    }

    /**
     * Used by onDestroy to drop the loading view and stop the page.
     */
    public void reset() {
        hideGifLoadingView();
        stopLoading();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setSettings() {
        WebSettings settings = getSettings();
        // Replaces the platform user agent with the app's own, built from the current settings.
        settings.setUserAgentString(AppUtils.getUserAgent(settings));
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setAppCachePath(CorpConfig.appContext.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File URLs may be loaded, but pages loaded from file URLs may not read other files or
        // other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // use cache if available
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (CorpEnv.isDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A fixed text zoom keeps page layout independent of the system font size.
        settings.setTextZoom(100);
        // Compatibility mode lets HTTPS pages load some HTTP subresources instead of blocking all
        // of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Media may start playing without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Cookies are accepted for this view, including file-scheme and third-party cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Called from both onDestroy and onDetachedFromWindow; it logs when the view goes away while
     * its home tab counts as opened but not yet loaded.
     */
    private void checkHomeTabUnexpectedDead() {
        if (TextUtils.isEmpty(loadUrl))
            return;

        if (HomeTabManager.isHomeTabUrl(loadUrl) && HomeTabManager.isTabOpened(loadUrl) && !HomeTabManager.isTabLoaded(loadUrl)) {
            //tab 已打开但未加载完成时上报
            CtripActionLogUtil.logDevTrace("o_corp_native_tab_unexpected_dead", getDefaultLogMap());

        }
    }

    /**
     * Asks the page whether window.Leoma exists. evaluateJavascript hands back the JSON form of
     * the value, so a missing object arrives as a string such as null and triggers
     * injectLeomaBackup. Only a present object sets isLeomaInjectChecked, so later resources and
     * page finishes keep checking until then.
     */
    private void checkWindowLeoma() {
        if (!isLeomaInjectChecked) {
            evaluateJavascript("window.Leoma;", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (value == null || value.equals("null") || value.equals("undefined") || TextUtils.isEmpty(value)) {
                        injectLeomaBackup();
                    } else {
                        isLeomaInjectChecked = true;
                    }
                }
            });
        }
    }

    /**
     * Injects the same scripts that injectJsToHtml puts into proxied HTML, but at run time through
     * executeJS, for pages that were not proxied or that lost the object. Marking injection done
     * makes onLoadResource switch to checking.
     */
    @Override
    public void injectLeomaBackup() {
        isLeomaInjected = true;

        executeJS(Leoma.getInstance().getInjectJs(), null);
        executeJS(Leoma.getInstance().getCurrentSiteInjectJs(), null);
        executeJS(getHookGeolocationJS(), null);

        String blankCheckInjectJs = blankScreenChecker.getBlankCheckInjectJs(loadUrl);
        executeJS(blankCheckInjectJs, null);

        CtripActionLogUtil.logDevTrace("o_corp_native_leoma_backup", null);
    }

    /**
     * Records the failure, then reports it to the listener unless the view is a preload that has
     * not been opened; in that case isLoadFailNotified stays false, so a later showErrorPageIfNeed
     * can still report it.
     */
    public void notifyLoadFailed(LoadErrorInfo errorInfo) {
        isLoadFailed = true;
        //预加载后尚未被打开时，不上报为加载失败
        if (isPreloadBeforeOpened())
            return;

        isLoadFailNotified = true;
        if (loadResultListener != null)
            loadResultListener.loadFailed(loadUrl, errorInfo);
    }

    /**
     * Clears both failure flags, so the next error on this view can be reported again.
     */
    public void notifyLoadSuccess() {
        isLoadFailed = false;
        isLoadFailNotified = false;

        WVLoadMonitor.webViewPageInteractive(loadUrl);

        if (loadResultListener != null)
            loadResultListener.loadSuccess(loadUrl);
    }

    /**
     * No blank-screen check once the load has already failed.
     */
    private void execBlackScreenCheck(String url) {
        if (isLoadFailed)
            return;

        blankScreenChecker.start(url);
    }

    /**
     * Adds the history filter of canGoBackOrForward to the platform check.
     */
    @Override
    public boolean canGoBack() {
        return super.canGoBack() && canGoBackOrForward(-1);
    }

    @Override
    public boolean canGoForward() {
        return super.canGoForward() && canGoBackOrForward(1);
    }

    /**
     * Snapshots the URLs from the first history entry up to and including the current one; entries
     * ahead of the current index are left out. isInterceptPageUrl uses this list to recognise back
     * navigations for proxying.
     */
    private void updateBackForwardList() {
        backForwardUrlList.clear();
        WebBackForwardList historyList = copyBackForwardList();
        int currentIndex = historyList.getCurrentIndex();
        for (int i = 0; i <= currentIndex; i++) {
            WebHistoryItem item = historyList.getItemAtIndex(i);
            backForwardUrlList.add(item.getUrl());
        }
    }

    /**
     * Moves steps from the current history index and refuses when there is no history, when the
     * target entry's URL contains CrossPageIn/CrossPageIn or MiddlePage, or when the target falls
     * outside the list. Example: with five entries and current index 2, steps -1 targets index 1
     * and is allowed unless that entry is one of those pages; steps -3 targets -1 and fails the
     * range check.
     */
    @Override
    public boolean canGoBackOrForward(int steps) {
        WebBackForwardList historyList = copyBackForwardList();
        if (historyList.getCurrentIndex() < 0) {
            return false;
        }

        final int newStepsPosition = historyList.getCurrentIndex() + steps;
        WebHistoryItem item = historyList.getItemAtIndex(newStepsPosition);
        if (item != null && (item.getUrl().contains("CrossPageIn/CrossPageIn")
                || item.getUrl().contains("MiddlePage"))) {
            return false;
        }

        return newStepsPosition >= 0 && newStepsPosition < historyList
                .getSize();
    }

    /**
     * Decides the response for one request: an offline JS copy first, then, in the older
     * HTML-injection mode, a proxied and script-injected main document for allowed domains, then a
     * proxied PDF. Null leaves the request to the WebView.
     */
    private WebResourceResponse execShouldInterceptRequest(WebView view, String url) {
        WebResourceResponse result = null;

        //loadUrl 为空或被 history 覆盖时恢复为原始地址
        if (TextUtils.isEmpty(loadUrl) || loadUrl.contains("history"))
            loadUrl = originLoadUrl;

        if (OfflineJSLoader.getInstance().isOfflineJsAvailable(url)) {
            result = OfflineJSLoader.getInstance().loadOfflineJsResource(url);

            if (result != null)
                return result;
        }

        // With enableNewLeomaInject the main document is never proxied; scripts are injected from
        // onLoadResource instead.
        boolean isInterceptPage = CorpCommonConfigManager.enableNewLeomaInject ? false : isInterceptPageUrl(url);
        // Pages marked disableLeoma and PDF addresses are never rewritten.
        if (isInterceptPage && DomainFilter.getInstance().isAllowInject(url) && !url.contains("disableLeoma") && !url.contains(".pdf")) {
            result = proxyInterceptRequest(url);
        } else if (isPdfUrl(url)) {
            result = proxyInterceptPdfRequest(url);
        }

        return result;
    }

    /**
     * Detects that OkHttp followed a redirect away from loadUrl: a prior response exists, the
     * final URL differs, and the prior status is in 301–309. It then logs both addresses, passes
     * the prior response's headers to HttpUtils and reloads the final address. Example: loadUrl A
     * answers 302 to B, so B is opened through openHomeOrLoad and the caller drops the body.
     */
    private boolean isProxyRedirect(Response response) {
        Response priorResponse = response.priorResponse();
        if (priorResponse == null)
            return false;

        String finalUrl = response.request().url().toString();
        if (finalUrl.equals(loadUrl))
            return false;

        int code = priorResponse.code();

        if (code >= 301 && code <= 309) {
            Map<String, String> redirect = new HashMap<>();
            redirect.put("origin_url", loadUrl);
            redirect.put("redirect_url", finalUrl);
            CtripActionLogUtil.logDevTrace("o_corp_native_web_load_redirect", redirect);
            HttpUtils.handleResponseHeader(priorResponse);
            // Posted because shouldInterceptRequest runs off the UI thread, while loadUrl and the
            // home switch have to run on it.
            ThreadUtils.runOnUIThread(() -> {
                openHomeOrLoad(finalUrl);
            });
            return true;
        }

        return false;
    }

    /**
     * A redirect into a home-tab page switches to that tab instead of loading the page in this
     * view.
     */
    private void openHomeOrLoad(String url) {
        if (HomeTabManager.homePageContains(url))
            AppUtils.gotoHome(HomeTabManager.getTabIndex(url));
        else
            loadUrl(url);
    }

    /**
     * Returns true when the navigation is consumed here. Checks run in a fixed order: configured
     * schemes, tel:, addresses containing history, known app schemes, apk files, the payment page
     * that needs a Referer, the pay interceptor, alipay schemes, leomacmd commands, the domain
     * filter, PDFs, home-tab pages, then any non-http scheme. Only an http(s) address that passes
     * all of them resets the per-load flags and becomes loadUrl.
     */
    private boolean executeShouldOverrideUrlLoading(String url) {
        CorpLog.d(TAG, "onPage_shouldOverrideUrlLoading: " + url);

        SchemeDetail schemeDetail = H5JumpSchemeMobileConfigManager.getSchemeDetail(url);

        if (schemeDetail != null) {
            // A missing needDialog setting counts as true, and the English app name replaces the
            // default one when the language is English and that name is set.
            boolean needDialog = schemeDetail.getNeedDialog() != null ? schemeDetail.getNeedDialog() : true;
            String appName = schemeDetail.getAppName();
            if (Config.CURRENT_LANGUAGE.startsWith("en") || Config.CURRENT_LANGUAGE.startsWith("EN")) {
                String tempAppName = schemeDetail.getAppNameEn();
                if (!TextUtils.isEmpty(tempAppName)) {
                    appName = tempAppName;
                }
            }
            String hint = Shark.getString("key.corp.scheme.uninstalled.tip",
                    new Object[]{appName});
            awakenThirdAppManager.awakenThirdApp(url, hint, needDialog);
            return true;
        }

        if (url.contains("tel:")) {
            try {
                if (url.contains("tel://")) {
                    url = url.replace("tel://", "tel:");
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            Map<String, String> data = new HashMap<>();
            data.put("url", url);
            CtripActionLogUtil.logDevTrace("o_corp_make_call_by_scheme", data);

            return true;
        }

        //拦截包含 history 的跳转
        if (url.contains("history"))
            return true;

        // Pay links use the pay-specific hint with no dialog; other weixin links show a dialog
        // first.
        if (url.startsWith("weixin://")) {
            boolean needDialog = false;
            String hint = getContext().getResources().getString(R.string.wechat_not_installed);

            if (url.startsWith("weixin://wap/pay")) {
                hint = getContext().getResources().getString(R.string.wechat_pay_not_installed);
            } else {
                needDialog = true;
            }

            awakenThirdAppManager.awakenThirdApp(url, hint, needDialog);
            return true;
        }

        if (url.startsWith("baiduboxlite://") || url.startsWith("baiduboxapp://")) {
            String hint = getContext().getResources().getString(R.string.adv_baidu_box_suggest);
            boolean needDialog = true;
            awakenThirdAppManager.awakenThirdApp(url, hint, needDialog);
            return true;
        }

        if (url.startsWith("upwrp://")) {
            boolean needDialog = true;
            awakenThirdAppManager.awakenThirdApp(url, null, needDialog);
            return true;
        }

        if (isApkUrl(url)) {
            openBrowser(url);
            return true;
        }

        //微信支付页需携带 Referer 加载
        if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://secure.travelapp.example/webapp/payment6/index");
            // This resolves to the platform's loadUrl with headers, not the override above, so the
            // per-load flags and tracked addresses stay unchanged.
            loadUrl(url, extraHeaders);
            return true;
        }

        //Alipay处理逻辑
        if (aliPayTask != null && aliPayTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                String returnUrl = result.getReturnUrl();
                CtripActionLogUtil.logDevTrace("o_corp_native_alipay_result_url", returnUrl);
                if (!TextUtils.isEmpty(returnUrl)) {
                    ThreadUtils.runOnUIThread(() -> loadPayReturnUrl(returnUrl));
                }
            }

            private void loadPayReturnUrl(String url) {
                loadUrl(url);
            }

        })) {
            return true;
        }

        // Creates the pay task on first use so later payment pages can be intercepted, then hands
        // the link to the other app without a dialog.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            if (aliPayTask == null) {
                aliPayTask = new PayTask(CorpEngine.currentActivity());
            }

            boolean needDialog = false;
            awakenThirdAppManager.awakenThirdApp(url, null, needDialog);
            return true;
        }

        boolean result = false;
        if (url.contains("leomacmd")) {
            try {
                String cmdText = URLDecoder.decode(url.substring(url.indexOf("leomacmd"), url.length()), "utf-8").replace("leomacmd", "http");
                URL reUrl = new URL(cmdText);
                String host = reUrl.getHost();
                String query = reUrl.getQuery();
                if (!TextUtils.isEmpty(host)) {
                    dispatchHandler(host, query);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These checks still run after a command was dispatched, and their true results win.
        if (!DomainFilter.getInstance().isAllowRedirect(url)) {
            CtripActionLogUtil.logDevTrace("o_corp_native_black_list_intercept", url);
            return true;
        } else if (isPdfUrl(url)) {
            loadUrl(url);
            return true;
        } else if (HomeTabManager.homePageContains(url) && LoginConfig.isLogined() && CorpEngine.currentActivity() != null) {
            Map<String, String> data = new HashMap<>();
            data.put("url", url);
            data.put("index", HomeTabManager.getTabIndex(url) + "");
            CtripActionLogUtil.logDevTrace("o_webview_load_tabbarurl_exception", data);
            AppUtils.gotoHome(HomeTabManager.getTabIndex(url));
            return true;
        }

        // Remaining non-http schemes are consumed and logged, never loaded.
        if (!url.startsWith("http")) {
            Map<String, String> data = new HashMap<>();
            data.put("url", url);
            CtripActionLogUtil.logDevTrace("o_corp_native_refuse_scheme", data);
            return true;
        }

        // The navigation goes ahead in this view, so per-load state restarts and loadUrl follows
        // the new address before onPageStarted and interception see it; result is still true if a
        // command was dispatched.
        isPageFinished = false;
        isLoadFailed = false;
        isLoadFailNotified = false;
        isReceivedHttpError = false;
        isLeomaInjected = false;
        isLeomaInjectChecked = false;
        loadUrl = url;

        return result;
    }

    /**
     * Clears the page's back handler, records home-tab loads and makes url the current document.
     * Both failure flags take isReceivedHttpError, so an error raised while proxying this document
     * counts as a failure already reported. A blank-screen check starts only on the first start
     * after loadUrl, after an accepted override or after a proxied redirect, and the three markers
     * are reset afterwards.
     */
    private void executeOnPageStarted(String url) {
        CorpLog.d(TAG, "onPageStarted: " + url);

        clearJsBackMethod();

        if (HomeTabManager.isHomeTabUrl(url)) {
            HomeTabManager.addLoadedTabUrl(url);
        }

        loadUrl = url;
        isLoadFailNotified = isLoadFailed = isReceivedHttpError;
        isPageFinished = false;
        isLeomaInjected = false;
        WVLoadMonitor.webViewLoadStart(url);
        showDebugWindowWhenURLChanged(url);

        if (!isPageStarted || isOverrideUrlLoading || isHttpDirect) {
            execBlackScreenCheck(url);
        }

        isPageStarted = true;
        isHttpDirect = false;
        isOverrideUrlLoading = false;
    }

    private boolean isInterceptPageUrl(String url) {
        if (url == null)
            return false;

        boolean isInterceptPage = url.equalsIgnoreCase(loadUrl);

        if (!isInterceptPage) {
            try {
                if (URLDecoder.decode(url, "UTF-8").equalsIgnoreCase(loadUrl) || URLDecoder.decode(loadUrl, "UTF-8").equalsIgnoreCase(url) || URLDecoder.decode(url, "UTF-8").equalsIgnoreCase(URLDecoder.decode(loadUrl, "UTF-8")))
                    isInterceptPage = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (!isInterceptPage) {
            try {
                if (backForwardUrlList.contains(url) || backForwardUrlList.contains(URLDecoder.decode(url, "UTF-8"))) {
                    loadUrl = url;
                    CorpLog.d(TAG, "onPage_History.back: " + url);
                    isInterceptPage = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isInterceptPage;
    }

    /**
     * Fetches a PDF itself with the view's cookies and 15 s connect and 20 s read timeouts, and
     * adds wildcard CORS headers so a page on another origin, such as the viewer, can read the
     * bytes. The MIME type comes from the URL extension; any failure returns null and the WebView
     * loads the file normally.
     */
    private WebResourceResponse proxyInterceptPdfRequest(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(20 * 1000);
            connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));

            InputStream inputStream = connection.getInputStream();
            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);//根据url获取文件名后缀
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
            WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "utf-8", inputStream);

            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            responseHeaders.put("Access-Control-Allow-Headers", "*");
            webResourceResponse.setResponseHeaders(responseHeaders);
            return webResourceResponse;
        } catch (Exception e) {
            CorpLog.e(TAG, "webview load pdf file error. url:" + url);
            e.printStackTrace();
            return null;
        }
    }

    private WebResourceResponse proxyInterceptRequest(String url) {
        String html = null;
        CorpLog.d(TAG, "onPage_shouldInterceptRequest: " + url);

        WVLoadMonitor.webViewInterceptLoad(loadUrl);
        Map<String, String> responseHeaders = new HashMap<>();

        if (loadUrl.startsWith("file:///")) {
            File template = new File(loadUrl.replace("file://", ""));
            try {
                FileInputStream inputStream = new FileInputStream(template);
                html = org.apache.commons.io.IOUtils.toString(inputStream, StandardCharsets.UTF_8);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 获取返回数据
            html = loadProxyRequest(responseHeaders, url);
        }

        if (TextUtils.isEmpty(html)) {
            WVLoadMonitor.discardCurrentMonitor(loadUrl);
            return null;
        }

        // The DOM has been fetched, so the blank checker treats content as present.
        blankScreenChecker.domDetected = true;
        // 向 html 中注入 Leoma 等脚本
        CorpLog.d(TAG, "onPage_Inject_leoma: " + url);
        html = injectJsToHtml(html, url);
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // declared encoding.
        InputStream isNews = new ByteArrayInputStream(html.getBytes());
        WebResourceResponse result = new WebResourceResponse("text/html", "utf-8", isNews);
        result.setResponseHeaders(responseHeaders);

        return result;
    }

    /**
     * Fetches loadUrl with the shared OkHttp client, headers built for url and cookies for
     * loadUrl; isInterceptPageUrl has already matched the two as the same page. The handled
     * response headers are copied into headers for the served response.
     */
    private String loadProxyRequest(Map<String, String> headers, String url) {
        String html = null;
        try {
            OkHttpClient okHttpClient = CtripHTTPClientV2.getInstance().getOkHttpClient();
            Request.Builder builder = new Request.Builder().url(loadUrl).get().headers(HttpApis.createHeaders(url));

            String cookie = CookieUtils.getCookiesByUrl(loadUrl);
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("cookie", cookie);
            }

            okhttp3.Call call = okHttpClient.newCall(builder.build());
            try (Response response = call.execute()) {
                WVLoadMonitor.webViewProxyLoad(url);

                headers.putAll(HttpUtils.handleResponseHeader(response));
                // Only a final 200 with a body yields HTML; after a followed redirect it marks
                // isHttpDirect so the next page start runs a blank check, and returns null.
                if (response.code() == 200 && response.body() != null) {
                    if (isProxyRedirect(response)) {
                        isHttpDirect = true;
                        return null;
                    }

                    html = response.body().string();
                }
            }
        } catch (Exception e) {
            // Any exception marks the load as failed, reports DomLoadFailed and interrupts the
            // blank checker for this request.
            e.printStackTrace();
            blankScreenChecker.domDetected = false;
            isReceivedHttpError = true;
            CtripActionLogUtil.logDevTrace("o_corp_native_webview_proxy_load_failed", e.getMessage());
            notifyLoadFailed(new LoadErrorInfo(loadUrl, "DomLoadFailed", url, "send load request error: " + e.getMessage()));
            blankScreenChecker.interrupt(url, e.getMessage());
        }

        return html;
    }

    /**
     * The names mirror initJSInterface; the pay bridge name is removed even for flavours that
     * never added it.
     */
    private void removeJSBridge() {
        removeJavascriptInterface("LeomaCore");//LeomaInterface
        removeJavascriptInterface("H5EventPlugin");
        removeJavascriptInterface("H5StoragePlugin");
        removeJavascriptInterface("Business_a");//H5BusinessPlugin
        removeJavascriptInterface("H5CommonPlugin");
        removeJavascriptInterface("H5ScenePlugin");
        removeJavascriptInterface(H5MapPlugin.class.getSimpleName());
        removeJavascriptInterface(H5AddressBookPlugin.class.getSimpleName());
        removeJavascriptInterface(H5PayPlugin.class.getSimpleName());
        removeJavascriptInterface(H5URLPlugin.class.getSimpleName());
        removeJavascriptInterface(H5NaviPlugin.class.getSimpleName());
        removeJavascriptInterface(H5FacePlugin.class.getSimpleName());
        removeJavascriptInterface(H5LoginPlugin.class.getSimpleName());
        removeJavascriptInterface("Util_a");//H5UtilPlugin
        removeJavascriptInterface("UBT_a");//H5UBTPlugin
        removeJavascriptInterface(H5LocatePlugin.class.getSimpleName());
        removeJavascriptInterface(H5AppUpdatePlugin.class.getSimpleName());
    }

    /**
     * Rebuilds the document as a fresh DOCTYPE followed by Leoma, site, geolocation and
     * blank-check scripts, then the original markup. When the exact text <!DOCTYPE html> is found,
     * it and anything before it are cut, 15 being its length; for example <!DOCTYPE html><html>…
     * becomes the new DOCTYPE, the scripts, then <html>…. A declaration written in other case is
     * not found and stays after the scripts.
     */
    private String injectJsToHtml(String html, String url) {
        html = html.trim();

        // The full HTML of the customer service page is sent to the trace log.
        if (url.contains("m/dy_3_CustomerServer/Home/Home")) {
            CtripActionLogUtil.logDevTrace("o_corp_native_web_load_customer", html);
        }

        // 去掉原有的 DOCTYPE 声明，在其后插入注入脚本
        String subHtml = html;
        int docStart = html.indexOf("<!DOCTYPE html>");
        if (docStart != -1) {
            subHtml = html.substring(docStart + 15, html.length());
        }

        final String jsInjectTemplate = "<!DOCTYPE html>\r\n<script>" + Leoma.getInstance().getInjectJs() + "</script>\r\n";
        final String siteInjectTemplate = "<script>" + Leoma.getInstance().getCurrentSiteInjectJs() + "</script>\r\n";
        final String blankCheckTemplate = "<script>" + blankScreenChecker.getBlankCheckInjectJs(url) + "</script>\r\n";
        final String geolocationTemplate = "<script>" + getHookGeolocationJS() + "</script>\r\n";

        // 修改后，返回结果
        html = jsInjectTemplate + siteInjectTemplate + geolocationTemplate + blankCheckTemplate + subHtml;

        return html;
    }

    /**
     * Returns the hook script only while the local switch allows it; the asset is read on first
     * use and cached in geolocationHookJs, and an empty read is retried on the next call.
     */
    private String getHookGeolocationJS() {
        CheckVersionResponse.LocalSwitchConfig localSwitchConfig = CommonConfig.localSwitchConfig;
        if (localSwitchConfig != null && localSwitchConfig.isAllowHookGeolocation()) {
            if (TextUtils.isEmpty(geolocationHookJs)) {
                geolocationHookJs = IOUtils.readStringFromAssets(CorpContextHolder.getContext(), "GeolocationHook.js");
            }

            return geolocationHookJs;
        }

        return "";
    }

    /**
     * The listener is set before loading, so failures of this load reach it.
     */
    public void loadUrl(String url, final WVLoadResultListener mWVLoadResultListener) {
        setLoadResultListener(mWVLoadResultListener);
        loadUrl(url);
    }

    /**
     * Loads HTML text directly; the tracked addresses are not changed.
     */
    @Override
    public void loadMidPage(String body){
        loadData(body, "text/html", "utf-8");
    }

    /**
     * Sets the tracked addresses without loading, so interception and error matching use url from
     * now on.
     */
    @Override
    public void setLoadUrl(String url) {
        redirectUrl = url;
        originLoadUrl = url;
        loadUrl = url;
    }

    @Override
    public String getLoadUrl() {
        return loadUrl;
    }

    /**
     * Overrides the platform's current URL with the last explicitly loaded address, which reload()
     * relies on.
     */
    @Override
    public String getUrl() {
        return redirectUrl;
    }

    @Override
    public long getStartLoadTime() {
        return startLoadTime;
    }

    @Override
    public void setHideLoadingListener(HideWebViewLoadingListener listener) {
        mLoadingDisplayListener = listener;
    }

    public void hideGifLoadingView() {
        if (mLoadingDisplayListener != null) {
            mLoadingDisplayListener.hideWebViewLoading();
        }
    }

    public void setLoadResultListener(WVLoadResultListener listener) {
        loadResultListener = listener;
    }

    public void setNaviBarListener(NaviBarUpdateBackListener listener) {
        naviBarListener = listener;
    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW and then finishes the current
     * activity.
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Activity currentActivity = CorpEngine.currentActivity();
        currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        currentActivity.finish();
    }

    /**
     * The blank checker resumes and pauses together with the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        blankScreenChecker.recover();
    }

    @Override
    public void onPause() {
        super.onPause();
        blankScreenChecker.pause();
    }

    /**
     * The atomic flag makes the cleanup run once even if this is called twice; bridges are removed
     * and loading stopped before destroy(), which comes last. The home-tab check runs on every
     * call.
     */
    @Override
    public void onDestroy() {
        if (isDestroyed.compareAndSet(false, true)) {
            removeJSBridge();
            removeAllViews();
            reset();//停掉页面加载
            backForwardUrlList.clear();
            CtripEventCenter.getInstance().unregisterAll(this);
            blankScreenChecker.destroy();
            CtripActionLogUtil.logDevTrace("o_corp_native_webview_onDestroy", getDefaultLogMap());
            destroy();
        }

        checkHomeTabUnexpectedDead();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CorpLog.d(TAG, "CorpWebView onDetachedFromWindow");
        CtripActionLogUtil.logDevTrace("o_corp_native_webview_onDetachedFromWindow", getDefaultLogMap());
        checkHomeTabUnexpectedDead();
    }

    /**
     * Prefixes javascript: when missing and evaluates on the UI thread, posting there when called
     * from another thread, since WebView methods have to run on that thread. Empty scripts are
     * dropped; the callback, if any, receives the JSON form of the result.
     */
    @Override
    public void executeJS(final String js, final ValueCallback<String> resultCallback) {
        if (TextUtils.isEmpty(js))
            return;

        String targetJs = js;
        if (!targetJs.startsWith(JAVASCRIPT_SCHEME)) {
            targetJs = JAVASCRIPT_SCHEME + targetJs;
        }

        if (Thread.currentThread() != CorpContextHolder.getUIHandler().getLooper().getThread()) {
            final String finalJs = targetJs;
            ThreadUtils.runOnUIThread(() -> {
                evaluateJs(finalJs, resultCallback);
            });
        } else {
            evaluateJs(targetJs, resultCallback);
        }
    }

    private void evaluateJs(String js, ValueCallback<String> resultCallback) {
        evaluateJavascript(js, resultCallback);
    }

    /**
     * Returns true when it handled back. A page back handler is called by name unless the load
     * failed; otherwise the view goes back in history when canGoBack allows, tells the listener,
     * and passes false to the navigation bar once no further back step exists. False leaves back
     * handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        HashMap<String, String> eventMap = new HashMap<>();
        if (!isLoadFailed && !TextUtils.isEmpty(getJsBackMethod())) {
            CorpLog.d(TAG, "onBackPressed:" + jsBackMethod + "()");
            executeJS((jsBackMethod + "()"), null);
            eventMap.put("type", "jsback");
            CtripActionLogUtil.logDevTrace("o_corp_swipe_right", eventMap);
            return true;
        } else if (canGoBack()) {
            goBack();
            if (loadResultListener != null)
                loadResultListener.goBack(loadUrl, isLoadFailed);
            eventMap.put("type", "cangobacck");
            CtripActionLogUtil.logDevTrace("o_corp_swipe_right", eventMap);
            if (naviBarListener != null && !canGoBack()) {
                naviBarListener.shouldUpdateBackText(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Delivers chooser results to the pending callback: a single data URI, or every item of
     * ClipData for multiple picks. A cancel or empty result passes null, which ends the request
     * for the WebView, and the callback is cleared either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (mFilePathCallback == null) return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                }
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    @Override
    public void setJsBackMethod(String method) {
        jsBackMethod = method;
    }

    @Override
    public String getJsBackMethod() {
        return jsBackMethod;
    }

    private void clearJsBackMethod() {
        jsBackMethod = null;
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {

            // Both overloads funnel into the string version.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Until boot permission is granted, navigation takes default handling and no
                // custom routing happens.
                if (!BootPermissionManager.isBootPermissionGranted) {
                    clearJsBackMethod();
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    WVLoadMonitor.webViewDecideOverrideStart(url);
                    boolean result = executeShouldOverrideUrlLoading(url);
                    // An accepted navigation marks isOverrideUrlLoading, so the next onPageStarted
                    // checks for a blank screen.
                    if (!result) {
                        isOverrideUrlLoading = true;
                        clearJsBackMethod();
                        showDebugWindowWhenURLChanged(url);
                        WVLoadMonitor.webViewDecideOverrideFinish(url);
                    }

                    return result;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                executeOnPageStarted(url);
                super.onPageStarted(view, url, favicon);
            }

            // In the newer mode the first resource of a page injects the scripts, and later
            // resources keep checking window.Leoma until it is confirmed; page starts and
            // overrides reset isLeomaInjected for each page.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (CorpCommonConfigManager.enableNewLeomaInject && !url.contains("disableLeoma")) {
                    if (!isLeomaInjected)
                        injectLeomaBackup();
                    else if (!isLeomaInjectChecked)
                        checkWindowLeoma();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CorpLog.d(TAG, "onPageFinished: " + url);

                // Marks the page finished, which stops the picture listener from hiding the
                // loading view again.
                isPageFinished = true;

                if (!url.contains("disableLeoma"))
                    checkWindowLeoma();

                WVLoadMonitor.webViewLoadFinished(url);
                // The history snapshot is refreshed so back navigations to these pages can be
                // recognised for proxying.
                updateBackForwardList();
                super.onPageFinished(view, url);
                view.clearFocus();
                view.requestFocus();

                if (naviBarListener != null) {
                    naviBarListener.shouldUpdateBackText(canGoBack());
                }

                hideGifLoadingView();

                Context context = getContext();
                if (context instanceof BaseCorpActivity) {
                    // The status bar is refreshed 800 ms later on the UI thread, and only for
                    // activities of the app's base type.
                    ThreadUtils.runOnUIThreadDelay(((BaseCorpActivity) context)::updateStatusBarUI, 800);
                }

                // Runs the UI watch script only while watching is on and the page has not opted
                // out with disableAutoCheckRender=1.
                if (CTUIWatch.getInstance().isWatchOpen() && !disableAutoCheckRender()) {
                    Activity curAct = CorpEngine.currentActivity();
                    JSONObject params = null;
                    if (curAct != null)
                        params = CTUIWatch.getInstance().getH5Options(curAct);

                    String options = params == null ? "" : params.toString();
                    evaluateJavascript("javascript:(function() {" + WebviewWatchExecutor.instance().getUiwatchJS(options) + "})()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            CorpLog.d(TAG, "CTUIWatch:" + s);
                        }
                    });
                }
            }

            // Older callback, also reached from the newer overload. PDF failures are logged but
            // never shown as a page error, and errors of the tracked UBT script get an extra
            // trace.
            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description, String url) {
                WVLoadMonitor.discardCurrentMonitor(url);//这里还需要关闭对应的监控
                String error = "url:" + url + ";errorcode:" + errorCode + ";description:" + description;
                CorpLog.d(TAG, "onReceivedError: " + error);
                WebViewLogger.getInstance().sendErrorLog(WebViewLogger.WebViewStatus.ConsoleMessage, url, error);
                super.onReceivedError(view, errorCode, description, url);
                if (!url.contains(".pdf")) {
                    showErrorPageIfNeed(url, error);
                }

                if (OfflineJSLoader.isTrackUbtJs(url)) {
                    CtripActionLogUtil.logDevTrace("o_corp_native_ubt_js_error", error);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                onReceivedError(view, error.getErrorCode(),
                        error.getDescription().toString(), request.getUrl().toString());
            }

            // HTTP errors can come from subresources; showErrorPageIfNeed only acts when the URL
            // is the main document or asks for showErrorTip.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                String url = request.getUrl().buildUpon().toString();
                String error = "url:" + url + ";errorcode:" + errorResponse.getStatusCode()
                        + ";description:" + errorResponse.getReasonPhrase();
                CorpLog.d(TAG, "onReceivedHttpError: " + error);
                WebViewLogger.getInstance().sendErrorLog(WebViewLogger.WebViewStatus.ConsoleMessage, url, error);
                showErrorPageIfNeed(url, error);
            }

            // Certificate errors are logged and the request is cancelled, so the resource does not
            // load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                CtripActionLogUtil.logDevTrace("o_corp_native_ssl_error", error.getUrl());
                handler.cancel();
            }

            // By the platform contract, returning false tells the system the app did not handle
            // the renderer loss, after which the system terminates the app.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                CtripActionLogUtil.logDevTrace("o_corp_webview_render_process_gone", null);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            // Interception is skipped before boot permission, for empty URLs and for apk links.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!BootPermissionManager.isBootPermissionGranted) {
                    return super.shouldInterceptRequest(view, url);
                }

                if (TextUtils.isEmpty(url)) {
                    return super.shouldInterceptRequest(view, url);
                }

                if (isApkUrl(url)) {
                    return super.shouldInterceptRequest(view, url);
                }

                WebResourceResponse result = execShouldInterceptRequest(view, url);

                if (result != null)
                    return result;
                return super.shouldInterceptRequest(view, url);
            }

        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Returning true takes ownership of filePathCallback: it is stored for
            // onActivityResult once permission is granted, or answered with null on denial.
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // request permission before opening the file chooser
                PermissionUtil.requestPermissions(1, 64, (allGranted, permissions) -> {
                    if (allGranted) {
                        mFilePathCallback = filePathCallback;
                        Activity activity = CorpEngine.currentActivity();
                        Intent chooserIntent = fileChooserParams.createIntent();
                        activity.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                });

                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants all requested resources only to origins the domain filter allows to be
                // injected; other origins, and requests without an origin, are denied.
                if (request.getOrigin() != null && DomainFilter.getInstance().isAllowInject(request.getOrigin().toString()))
                    request.grant(request.getResources());
                else
                    request.deny();
            }

            // Confirm and alert dialogs are never shown: they are logged and cancelled, so
            // confirm() returns false to the page.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                Map<String, String> confirm = new HashMap<>();
                confirm.put("url", url);
                confirm.put("message", message);
                CtripActionLogUtil.logDevTrace("o_corp_native_js_confirm", confirm);
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                Map<String, String> alert = new HashMap<>();
                alert.put("url", url);
                alert.put("message", message);
                CtripActionLogUtil.logDevTrace("o_corp_native_js_alert", alert);

                result.cancel();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin without remembering the decision.
                callback.invoke(origin, true, false);
            }

            // Non-empty messages are consumed; only Uncaught errors are logged, with an extra
            // trace when Leoma is not defined. Before boot permission, and for empty messages, the
            // default handling applies.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (!BootPermissionManager.isBootPermissionGranted)
                    return super.onConsoleMessage(consoleMessage);

                if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message())) {
                    if (consoleMessage.message().startsWith("Uncaught")) {
                        CtripActionLogUtil.logDevTrace("o_webview_consoleMessage", consoleMessage);

                        CorpLog.d(TAG, "onConsoleMessage: " + consoleMessage.message());

                        if (consoleMessage.message().contains("Uncaught ReferenceError: Leoma is not defined")) {
                            CtripActionLogUtil.logDevTrace("o_leoma_undefined", loadUrl);
                        }
                    }

                    return true;
                }


                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    @Override
    public boolean isTrackLoadTimeEnable() {
        return isTrackLoadTimeEnable;
    }

    @Override
    public void setTrackLoadTimeEnable(boolean trackLoadTimeEnable) {
        isTrackLoadTimeEnable = trackLoadTimeEnable;
    }

    /**
     * Pages opt out of the UI watch check with disableAutoCheckRender=1 anywhere in loadUrl.
     */
    public boolean disableAutoCheckRender() {
        return loadUrl != null && loadUrl.contains("disableAutoCheckRender=1");
    }

    /**
     * Maps the command host to a Leoma handler: navi to AppNavigator.init_frame, with everything
     * from javascript: onward cut off the parameter, and open_url to Business.open_url; other
     * hosts are ignored. The parameter has to parse as a JSON object; parse errors reach the
     * caller, which catches them.
     */
    private void dispatchHandler(String host, String param) {
        LeomaInteractionBean bean = new LeomaInteractionBean();
        String handler = "";
        if ("navi".equals(host)) {
            handler = "AppNavigator.init_frame";
            if (!TextUtils.isEmpty(param) && param.contains(JAVASCRIPT_SCHEME)) {
                param = param.substring(0, param.indexOf(JAVASCRIPT_SCHEME));
            }
        } else if ("open_url".equals(host)) {
            handler = "Business.open_url";
        }
        if (TextUtils.isEmpty(handler)) {
            return;
        }

        bean.setHandler(handler);
        bean.setInterAction(1);
        JsonObject params = new JsonParser().parse(param).getAsJsonObject();
        bean.setData(params);
        Leoma.getInstance().LeomaInterActionDispatcher(bean, null);
    }

    /**
     * Trace payload holding only the current loadUrl, used by destroy, detach and tab checks.
     */
    private Map<String, String> getDefaultLogMap() {
        Map<String, String> result = new HashMap<>();
        result.put("url", loadUrl);
        return result;
    }

    private void showDebugWindowWhenURLChanged(String url) {
    }

    @Override
    public boolean isDirectConnect() {
        return true;
    }

    private void showErrorPageIfNeed(String url, String error) {
        if (isLoadFailNotified)
            return;

        if (TextUtils.isEmpty(url))
            return;

        boolean isErrorModelShow = url.contains("showErrorTip");
        boolean isErrorShow = url.equalsIgnoreCase(loadUrl);
        if (!isErrorShow) {
            try {
                if (URLDecoder.decode(url, "UTF-8").equalsIgnoreCase(loadUrl) || URLDecoder.decode(loadUrl, "UTF-8").equalsIgnoreCase(url))
                    isErrorShow = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isErrorShow || isErrorModelShow) {
            isReceivedHttpError = true;
            isLoadFailed = true;
            notifyLoadFailed(new LoadErrorInfo(loadUrl, isErrorShow ? "DomLoadFailed" : "ResourceError", url, error));
            blankScreenChecker.domDetected = !isErrorShow ? true : false;
            blankScreenChecker.interrupt(loadUrl, error);
        }
    }
}
