/*
 * Shows a web page inside a fragment and ties the CorpWebView's lifecycle and load results to that
 * fragment. One of the initWebView overloads attaches the web view and wires its load-result and
 * hide-loading callbacks back here. onCreateView puts a navigation bar and the web view in a
 * column, and a loading overlay can be laid over the column. loadSuccess, loadFailed and
 * setLoadSuccessByJS hide that overlay and switch the activity's bad-network page. A lazy tab
 * keeps its URL in lazyLoadUrl until it is first shown. Home tabs record the URLs they open and
 * load in HomeTabManager.
 */
package com.ctrip.ct.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.ct.R;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.corpfoundation.base.LoadErrorInfo;
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.leoma.WebViewOperationDelegate;
import com.ctrip.ct.leoma.model.NavigationBarModel;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.ctrip.ct.util.H5PageIdManager;
import com.ctrip.ct.util.HomeTabManager;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One web page in a fragment: a CorpWebView (new or preloaded) under an optional navigation bar, with a
 * loading overlay; a home tab may load its URL lazily, when first shown.
 */
public class WebViewComponent extends Fragment implements IWebFragmentListener, WVLoadResultListener {
    /**
     * Set from outside; hostContext falls back to the activity while this is null, and
     * onCreateView fills it when it has to create the web view itself.
     */
    protected Context context;
    protected CorpWebView webView;
    /**
     * Keeps the first non-empty URL passed to initWebView(String, JsonObject) unless it was set
     * earlier; getUrl falls back to it while the web view has no load URL.
     */
    private String siteUrl;
    private String pendingUrl;
    /**
     * Consumed once: setIsHiddenTab clears it before loading, so showing the tab again does not
     * reload the page.
     */
    private String lazyLoadUrl;
    private int index;
    private String environmentConfig;
    private String environmentDetail;
    /**
     * Carries a loading request made before the view exists into onCreateView; hideFragmentLoading
     * clears it, which cancels a show still pending.
     */
    public boolean needShowLoadingAfterAdded;
    /**
     * Copied into webView.isHomeTab both when the view is attached and when this flag changes, so
     * setHomeTabLoad and initWebView may run in either order.
     */
    private boolean homeTabLoad;
    /**
     * A tab counts as hidden until it is told it is shown.
     */
    private boolean isHiddenTab = true;
    private OnBadNetWorkBackClickListener badNetWorkBackClickListener;

    /**
     * Null until onCreateView, and showFragmentLoading does nothing before then.
     */
    private FrameLayout root;
    private LinearLayout naviBar;
    private TextView naviTitle;
    private View loadingView;
    private View badNetworkView;

    public void setContext(Context context) {
        this.context = context;
    }

    protected Context hostContext() {
        return context != null ? context : getActivity();
    }

    /** A new web view for this page. */
    public void initWebView() {
        attachWebView(new CorpWebView(hostContext()));
    }

    /** A preloaded web view, already loading its page. */
    public void initWebView(CorpWebView preloaded) {
        preloaded.isPreLoadOpened = true;
        attachWebView(preloaded);
    }

    /**
     * Registers this fragment as the view's load-result listener and hide-loading listener, so the
     * page's callbacks reach loadSuccess, loadFailed and hideFragmentLoading.
     */
    protected void attachWebView(CorpWebView view) {
        webView = view;
        webView.setLoadResultListener(this);
        webView.setHideLoadingListener(this::hideFragmentLoading);
        webView.isHomeTab = homeTabLoad;
    }

    @Override
    public void initWebView(String url, JsonObject data) {
        // Creates a view if there is none; the data argument is not used. Example: calls with "a"
        // and then "b" keep siteUrl "a" but load "b". An empty url returns after siteUrl is set,
        // so nothing is loaded.
        if (webView == null) {
            initWebView();
        }
        if (TextUtils.isEmpty(siteUrl)) {
            siteUrl = url;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A home tab records the URL as opened before loading it; loadSuccess later records it as
        // loaded.
        if (homeTabLoad) {
            HomeTabManager.addOpenedTabUrl(url);
        }
        webView.loadUrl(url);
        pendingUrl = null;
    }

    public void setLazyLoadUrl(String url) {
        lazyLoadUrl = url;
    }

    public void setHomeTabLoad(boolean homeTabLoad) {
        this.homeTabLoad = homeTabLoad;
        if (webView != null) {
            webView.isHomeTab = homeTabLoad;
        }
    }

    /** A tab shown for the first time loads its lazy URL. */
    public void setIsHiddenTab(boolean hidden) {
        isHiddenTab = hidden;
        if (!hidden && !TextUtils.isEmpty(lazyLoadUrl)) {
            // The URL is cleared before anything loads, so a second call made during loading
            // cannot start a second load. The flag is set as well as the overlay, so if the view
            // is not created yet, onCreateView shows the overlay.
            String url = lazyLoadUrl;
            lazyLoadUrl = null;
            needShowLoadingAfterAdded = true;
            showFragmentLoading();
            initWebView(url, null);
        }
    }

    /** A home tab that the tab bar shows is told here: shown for the first time, it loads its lazy URL. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setIsHiddenTab(hidden);
    }

    public boolean isHiddenTab() {
        return isHiddenTab;
    }

    public String getLazyLoadUrl() {
        return lazyLoadUrl;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Used when the fragment is shown before anyone attached a web view: the fragment's own
        // context is adopted for the new view.
        Context ctx = requireContext();
        if (webView == null) {
            context = ctx;
            initWebView();
        }
        root = new FrameLayout(ctx);
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        naviBar = new LinearLayout(ctx);
        naviBar.setGravity(Gravity.CENTER);
        naviBar.setBackgroundColor(Color.WHITE);
        naviTitle = new TextView(ctx);
        naviTitle.setTextColor(Color.BLACK);
        naviTitle.setTextSize(17);
        naviBar.addView(naviTitle);
        // The bar is 48 dp high, turned into pixels; at density 3 that is 144 px.
        column.addView(naviBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * ctx.getResources().getDisplayMetrics().density)));
        // A preloaded or kept view may still sit in an earlier parent. addView throws
        // IllegalStateException for a view that already has a parent.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // A height of 0 with weight 1 gives the web view all the space below the bar.
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar is shown only when the arguments hold a NavigationBarModel under "KEY_BAR_DTO"
        // whose title is not empty.
        NavigationBarModel bar = getArguments() == null ? null : (NavigationBarModel) getArguments().getSerializable("KEY_BAR_DTO");
        boolean showBar = bar != null && !TextUtils.isEmpty(bar.getTitle());
        naviBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        if (showBar) {
            naviTitle.setText(bar.getTitle());
        }
        // Runs after the column is added, so the overlay is the top child and covers both the bar
        // and the page.
        if (needShowLoadingAfterAdded) {
            showFragmentLoading();
        }
        return root;
    }

    private void showFragmentLoading() {
        if (root == null) {
            return;
        }
        // The overlay is reused while it is still a child of the current root. After the view is
        // recreated with a new root, a new overlay is built.
        if (loadingView == null || loadingView.getParent() != root) {
            FrameLayout overlay = new FrameLayout(root.getContext());
            overlay.setBackgroundColor(Color.WHITE);
            overlay.addView(new ProgressBar(root.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = overlay;
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideFragmentLoading() {
        needShowLoadingAfterAdded = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isFragmentLoadingShown() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /** The page's own report of its load: success hides the loading, failure shows the bad-network page. */
    public void setLoadSuccessByJS(boolean success) {
        hideFragmentLoading();
        if (success) {
            hideBadNetwork();
        } else {
            showBadNetwork();
        }
    }

    private void showBadNetwork() {
        if (getActivity() instanceof BaseCorpActivity) {
            ((BaseCorpActivity) getActivity()).showBadNetworkView(() -> {
                // The retry handler runs the back listener only when there is no web view;
                // otherwise it reloads the page. Without a BaseCorpActivity host, nothing is
                // shown.
                if (badNetWorkBackClickListener != null && webView == null) {
                    badNetWorkBackClickListener.onBackClick();
                } else {
                    reloadWebView();
                }
            });
        }
    }

    private void hideBadNetwork() {
        if (getActivity() instanceof BaseCorpActivity) {
            ((BaseCorpActivity) getActivity()).hideBadNetworkView();
        }
    }

    /** Traces the page view again with the page's id (when a tab comes back into view). */
    public void compensateUBTH5PageId() {
        if (webView == null) {
            return;
        }
        // The page id comes from H5PageIdManager for the current load URL, or else from the view's
        // compensatedH5PageId. With no id, no trace is logged.
        String url = webView.getLoadUrl();
        H5PageIdManager.PageIdModel model = H5PageIdManager.getPageId(url);
        String pageId = model != null ? model.getPageId() : webView.compensatedH5PageId;
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageId", pageId);
        data.put("url", url);
        CtripActionLogUtil.logTrace("o_corp_h5_page_view", data);
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void executeJS(String js, ValueCallback<String> callback) {
        if (webView != null) {
            webView.executeJS(js, callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
        }
    }

    @Override
    public void loadSuccess(String url) {
        hideFragmentLoading();
        // Only home tabs with a non-empty URL are recorded as loaded.
        if (homeTabLoad && !TextUtils.isEmpty(url)) {
            HomeTabManager.addLoadedTabUrl(url);
        }
    }

    @Override
    public void loadFailed(String url, LoadErrorInfo loadErrorInfo) {
        hideFragmentLoading();
        showBadNetwork();
    }

    @Override
    public void goBack(String url, boolean loadFailed) {
        // Leaving a failed page takes down the bad-network page; leaving a page that loaded leaves
        // it as it is.
        if (loadFailed) {
            hideBadNetwork();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void reloadWebView() {
        if (webView != null) {
            // Reloads the last load URL; reload() is used only when the view reports none.
            String url = webView.getLoadUrl();
            if (TextUtils.isEmpty(url)) {
                webView.reload();
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public String getUrl() {
        if (webView != null && !TextUtils.isEmpty(webView.getLoadUrl())) {
            return webView.getLoadUrl();
        }
        return siteUrl;
    }

    @Override
    public boolean goBack() {
        // False when there is no web view; otherwise the result says whether the web view handled
        // the back press itself.
        return webView != null && webView.onBackPressed();
    }

    @Override
    public String getSiteUrl() {
        return siteUrl;
    }

    @Override
    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    @Override
    public void updateIndex(int index) {
        this.index = index;
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public WebViewOperationDelegate getWebViewListener() {
        return webView;
    }

    public CorpWebView getCorpWebView() {
        return webView;
    }

    @Override
    public void setOnBadNetWorkBackClickListener(OnBadNetWorkBackClickListener listener) {
        badNetWorkBackClickListener = listener;
    }

    @Override
    public String getEnvironmentConfig() {
        return environmentConfig;
    }

    @Override
    public void setEnvironmentConfig(String config) {
        environmentConfig = config;
    }

    @Override
    public String getEnvironmentDetail() {
        return environmentDetail;
    }

    @Override
    public void setEnvironmentDetail(String detail) {
        environmentDetail = detail;
    }

    @Override
    public void setNavigationBarBackgroundColor(int color) {
        if (naviBar != null) {
            naviBar.setBackgroundColor(color);
        }
    }

    @Override
    public void isDisplayNavigationBar(boolean display, String title) {
        // Before onCreateView this does nothing, and onCreateView then sets the bar from the
        // arguments, so earlier calls have no effect. A null title keeps the current text.
        if (naviBar == null) {
            return;
        }
        naviBar.setVisibility(display ? View.VISIBLE : View.GONE);
        if (title != null) {
            naviTitle.setText(title);
        }
    }

    @Override
    public void updateNaviTitle(String title) {
        if (naviTitle != null) {
            naviTitle.setText(title);
        }
    }
}
