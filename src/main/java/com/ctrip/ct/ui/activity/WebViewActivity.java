/*
 * Hosts a stack of web page fragments inside one activity, giving each fragment an absolute index
 * that continues on from the number of web activities the navigator holds. Each navigation request
 * arrives as an InitFrame, either from the intent in onCreate or through startNavigation.
 * processPage then runs it in four steps: createContainer builds or finds the target fragment,
 * configEnvironment prepares the URL and injected scripts, executeLoadUrl starts loading, and
 * navigateTransaction commits the fragment change and clears per-navigation state. fragmentMap
 * counts the fragments on the back stack, and each fragment's tag is its index as a string. The
 * back key pops to a lower index, or hands the press to the navigator when only one fragment
 * remains.
 */
package com.ctrip.ct.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ctrip.ct.R;
import com.ctrip.ct.common.BaseCorpWebActivity;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.config.CorpSiteConfigManager;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.ConvertUtils;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.leoma.Leoma;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.leoma.model.NavigationBarModel;
import com.ctrip.ct.leoma.model.NavigationType;
import com.ctrip.ct.leoma.model.Platform;
import com.ctrip.ct.mobileconfig.CorpCommonConfigManager;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.ui.WebViewPreloadManager;
import com.ctrip.ct.ui.fragment.WebViewComponent;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.Utils;
import com.ctrip.ct.util.WVLoadMonitor;
import com.google.gson.JsonObject;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.common.CorpConfig;
import ctrip.android.reactnative.utils.RNUtils;
import ctrip.android.view.h5.url.H5URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/Business/WebViewActivity")
public class WebViewActivity extends BaseCorpWebActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Maps a fragment's site URL to its absolute index, and its size is the fragment count that
     * getIndex, getCurrentFragment and back handling rely on. Keys are compared by reference, as
     * IdentityHashMap does, so equal URL strings held in distinct objects form separate entries.
     */
    private final Map<String, Integer> fragmentMap = new IdentityHashMap<>();
    public InitFrame mInitFrame;
    /**
     * Fragment targeted by the navigation in progress; set in createWebView and cleared by
     * finishNavigation.
     */
    private IWebFragmentListener loadingWebView;
    /**
     * True for a backward navigation that carries a frame; initFrame then pushes the fragment's
     * stored scripts to Leoma instead of generating new ones.
     */
    private boolean needReload;
    private JsonObject siteData;
    private String url;
    /**
     * Absolute index a backward navigation pops to; navigateBackAndFinish reads it.
     */
    private int pushToIndex;
    private NavigationBarModel navigationBar;
    /**
     * Set when a preloaded web view exists for the site, which makes executeLoadUrl skip its load
     * calls.
     */
    private boolean isPreload;
    private boolean isAnimFromBottom = false;
    private boolean supportImmersive = false;
    /**
     * Set when a navigation arrives while the activity is in the background; onResume then runs
     * processPage.
     */
    private boolean isNavigationPending = false;
    private String currentPageUrl;
    /**
     * True when onCreate got a saved state, which lets generateWebView reuse the restored
     * container fragment.
     */
    private boolean isRecreated = false;

    /**
     * Must run after createContainer, which sets pushToIndex. A backward target below this
     * activity's first index finishes the activity; for example, with a web activity size of 3 the
     * first index is 2, so a pushToIndex of 1 finishes it. Otherwise initFrame prepares the URL
     * and scripts.
     */
    private void configEnvironment() {
        //main process
        initPlatform();
        int webActivitySize = CorpActivityNavigator.getInstance().getWebActivitySize();
        if (mInitFrame.isBackward() && pushToIndex < webActivitySize - 1) {
            finish();
        } else {
            if (mInitFrame.isBackward() && mInitFrame.getFrame() != null) {
                needReload = true;
            }
            initFrame();
        }
    }

    private void createContainer() {
        if (mInitFrame != null) {
            navigationBar = mInitFrame.getBar();
        }
        createWebView();
        // corp hybrid上报
        WVLoadMonitor.containerCreated((mInitFrame != null && mInitFrame.getFrame() != null) ? mInitFrame.getFrame().getSite() : null);
    }

    /**
     * Returns the fragment tagged with index only when some fragmentMap entry records that index,
     * so a fragment the manager still holds but the map no longer lists gives null.
     */
    private IWebFragmentListener getWebFragment(int index) {
        for (String o : fragmentMap.keySet()) {
            Integer intValue = fragmentMap.get(o);
            if (intValue != null && intValue == index) {
                return (IWebFragmentListener) getSupportFragmentManager().findFragmentByTag("" + index);
            }
        }
        return null;
    }

    /**
     * Next free absolute index: this activity starts at webActivitySize - 1, and each recorded
     * fragment adds one. For example, 2 web activities and 3 fragments give 1 + 3 = 4, so the top
     * fragment is 3 and getIndex() - 2 = 2 is the page under it.
     */
    private int getIndex() {
        return CorpActivityNavigator.getInstance().getWebActivitySize() - 1 + fragmentMap.keySet().size();
    }

    private void createWebView() {
        if (mInitFrame.isBackward()) {
            // By default a backward navigation targets the page directly under the top one.
            pushToIndex = getIndex() - 2;
            // Integer.MAX_VALUE means the frame names no index; an explicit index replaces the
            // default and is logged together with the current and target pages.
            if (mInitFrame.getIndex() != Integer.MAX_VALUE) {
                pushToIndex = mInitFrame.getIndex();
                if (loadingWebView != null && getWebFragment(pushToIndex) != null) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("currentPage", loadingWebView.getUrl());
                    args.put("backPage", getWebFragment(pushToIndex).getUrl());
                    CtripActionLogUtil.logDevTrace("o_corp_native_webview_crossed_backward", args);
                }
            }
            // Only a target inside this activity can be reused. A lower target returns without
            // setting a fragment, and configEnvironment then finishes the activity for the same
            // condition.
            if (pushToIndex >= CorpActivityNavigator.getInstance().getWebActivitySize() - 1) {
                loadingWebView = getWebFragment(pushToIndex);
                CorpLog.d(TAG, "toIndex is " + pushToIndex);
            } else {
                return;
            }
        } else {
            // A tab replaces the top page and so takes its index, getIndex() - 1, kept at 0 or
            // more; a push takes the next free index. Other navigation types create no fragment
            // here.
            if (mInitFrame.isTab()) {
                loadingWebView = generateWebView(navigationBar, Math.max(getIndex() - 1, 0));
            } else if (mInitFrame.isPush()) {
                loadingWebView = generateWebView(navigationBar, getIndex());
            }
            // The flag is only turned on here; it goes off again only through
            // switchImmersiveStatusBar or onDestroy.
            if (!supportImmersive && loadingWebView != null && CorpConfig.supportImmersiveUrl.contains(loadingWebView.getSiteUrl())) {
                supportImmersive = true;
            }
            CorpLog.d(TAG, "createWebView(), supportImmersive == " + (supportImmersive ? "true" : "false"));
            if (supportImmersive) {
                CtripStatusBarUtil.setTransparentForWindow(this);
                CtripStatusBarUtil.setLightStatuBar(this);
            }
        }
        if (loadingWebView != null) {
            // The bad-network view's back click behaves like the back key.
            loadingWebView.setOnBadNetWorkBackClickListener(() -> simulateBackPress());
        }
    }

    /**
     * A preloaded view loads nothing here. A non-empty url starts a fresh load with siteData;
     * otherwise only a backward navigation with a frame reloads the existing view.
     */
    private void executeLoadUrl() {
        CorpLog.d(TAG, "WebViewActivity executeLoadUrl " + url);
        if (!isPreload && loadingWebView != null) {
            if (!TextUtils.isEmpty(url)) {
                loadingWebView.initWebView(url, siteData);
            } else {
                if (mInitFrame.isBackward() && mInitFrame.getFrame() != null) {
                    loadingWebView.reloadWebView();
                }
            }
        }
        // For this one URL, compared ignoring case, the page code is set to a fixed value.
        if ("https://travel.example/activitysetupapp/mkt/index/hxsj?popup=close".equalsIgnoreCase(url)) {
            PageCode = "10650082904";
        }
    }

    /**
     * Resets only per-navigation state so the next processPage starts fresh; fragmentMap,
     * pushToIndex, mInitFrame and siteData are kept.
     */
    private void finishNavigation() {
        loadingWebView = null;
        url = null;
        navigationBar = null;
        needReload = false;
        isPreload = false;
    }

    private IWebFragmentListener generateWebView(NavigationBarModel barModel, int index) {
        // Uses the frame's site, or "" when there is no frame or the site is empty.
        String site = (mInitFrame != null && mInitFrame.getFrame() != null && !TextUtils.isEmpty(mInitFrame.getFrame().getSite())) ? mInitFrame.getFrame().getSite() : "";
        boolean isHybridUrl = AppUtils.isHybridUrl(site);
        if (isHybridUrl) {
            CtripActionLogUtil.logDevTrace("o_corp_native_load_hybrid_url", site);
            String hybridModuleURL = H5URL.getHybridModuleURL(null);
            // One trailing slash is dropped from the hybrid base before the site is appended, so
            // bases with and without a final slash give the same result.
            if (hybridModuleURL.endsWith("/")) {
                hybridModuleURL = hybridModuleURL.substring(0, hybridModuleURL.length() - 1);
            }
            site = hybridModuleURL + site;
        }
        // Writes the resolved site back into the frame, which must be non-null here; initFrame
        // later reads this full URL from it.
        mInitFrame.getFrame().setSite(site);
        if (mInitFrame.isSupportImmersive()) {
            CorpConfig.supportImmersiveUrl.add(site);
        }
        // After recreation with the config flag on, the restored fragment in the container is
        // reused. Its index is parsed from its tag, or the given index is used when it has no tag.
        if (isRecreated && getSupportFragmentManager().findFragmentById(R.id.webView_container) != null && CorpCommonConfigManager.enableRecreatedWebView) {
            IWebFragmentListener fragment = (IWebFragmentListener) getSupportFragmentManager().findFragmentById(R.id.webView_container);
            if (fragment != null) {
                fragment.setSiteUrl(url);
                fragment.updateIndex(fragment.getFragment().getTag() != null ? Integer.parseInt(fragment.getFragment().getTag()) : index);
                return fragment;
            }
        }
        IWebFragmentListener fragment = CorpEngine.getInstance().createWebFragment(this, site, isHybridUrl, index, barModel);
        // A preloaded view for the site marks the navigation as preloaded. Otherwise a
        // WebViewComponent with a listener shows the loading animation until the listener hides
        // it, and clicking that view acts as back.
        if (mInitFrame.getFrame() != null && !TextUtils.isEmpty(mInitFrame.getFrame().getSite()) && WebViewPreloadManager.getInstance().getWebView(mInitFrame.getFrame().getSite()) != null) {
            isPreload = true;
        } else if (fragment instanceof WebViewComponent && fragment.getWebViewListener() != null) {
            fragment.getWebViewListener().setHideLoadingListener(this::hideGifLoadingView);
            showGifLoadingView(true, v -> onLoadingViewClick(v));
        }
        return fragment;
    }

    private void navigateTransaction() {
        startNavigation();
        finishNavigation();
    }

    private void simulateBackPress() {
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * An InitFrame under pageData always wins. Otherwise a frame is built from KEY_EXTRA_DATA only
     * when none exists yet, so onNewIntent without pageData keeps the previous frame. An empty
     * extra leaves the site unset.
     */
    private void parseData() {
        Object obj = getIntent().getSerializableExtra("pageData");
        if (obj instanceof InitFrame) {
            mInitFrame = (InitFrame) obj;
            supportImmersive = mInitFrame.isSupportImmersive();
        } else {
            if (mInitFrame == null) {
                FrameInfo frameInfo = new FrameInfo();

                String url = getIntent().getStringExtra("KEY_EXTRA_DATA");
                if (!TextUtils.isEmpty(url)) {
                    frameInfo.setSite(url);
                }

                mInitFrame = new InitFrame();
                mInitFrame.setFrame(frameInfo);
            }
        }
    }

    private void processPage() {
        // Cleared first so onResume does not run this navigation a second time. The later steps
        // depend on this order, because each one consumes fields that the step before it sets.
        isNavigationPending = false;
        createContainer();
        configEnvironment();
        executeLoadUrl();
        navigateTransaction();
    }

    private void onLoadingViewClick(View v) {
        hideGifLoadingView();
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    private void scheduleStatusBarUpdate() {
        updateStatusBarUI();
    }

    @Override
    public boolean getAllowSendPageCode() {
        return false;
    }

    /**
     * Frames that are not isNow commit nothing; the fragment built for them is dropped by
     * finishNavigation.
     */
    private void startNavigation() {
        if (mInitFrame.isNow()) {
            if (mInitFrame.isBackward()) {
                navigateBackAndFinish();
            } else {
                navigateImmediately();
            }
        }
    }

    private void navigateBackAndFinish() {
        // With a single fragment and target 0 there is nothing to pop.
        if (fragmentMap.keySet().size() == 1 && pushToIndex == 0) {
            return;
        }
        try {
            IWebFragmentListener fragment = getWebFragment(pushToIndex);
            if (fragment != null) {
                Fragment webView = fragment.getFragment();
                // Flag 0 pops every entry above the named one and keeps the target on top; the
                // back-stack entry names match the tags set in navigateImmediately.
                getSupportFragmentManager().popBackStack(webView.getTag(), 0);
            }
        } catch (Exception e) {
            // A failed pop is only printed, and the map is still trimmed below.
            e.printStackTrace();
        }

        // Drops every entry above the target and keeps the target's URL for the immersive check.
        // For example, indices 2, 3 and 4 with target 2 remove 3 and 4, leaving size 1.
        ArrayList<String> list = new ArrayList<>(fragmentMap.size());
        String key = "";
        for (String s : fragmentMap.keySet()) {
            Integer integer = fragmentMap.get(s);
            if (integer == null) continue;
            if (integer > pushToIndex) {
                list.add(s);
            } else if (integer == pushToIndex) {
                key = s;
            }
        }
        for (String s : list) {
            fragmentMap.remove(s);
        }
        if (!supportImmersive && CorpConfig.supportImmersiveUrl.contains(key))
            supportImmersive = true;

        CorpLog.v(TAG, "navigateBackAndFinish(), supportImmersive == " + (supportImmersive ? "true" : "false"));
        if (supportImmersive) {
            CtripStatusBarUtil.setTransparentForWindow(this);
            Utils.setStatusBarTextColor(this, getContentTopBackgroundColor());
        } else {
            // The non-immersive status bar update is posted to the UI thread.
            ThreadUtils.runOnUIThread(() -> scheduleStatusBarUpdate());
        }
    }

    @Override
    public void updateStatusBarUI() {
        // In immersive mode only the text colour is set, to suit the white top. Otherwise the base
        // update runs and then the bar is forced to opaque white.
        if (supportImmersive) {
            Utils.setStatusBarTextColor(this, getContentTopBackgroundColor());
        } else {
            super.updateStatusBarUI();
            disableImmersive();
        }
    }

    private int getContentTopBackgroundColor() {
        return Color.WHITE;
    }

    private int getDisableImmersiveStatusBarColor() {
        return Color.WHITE;
    }

    private void navigateImmediately() {
        if (mInitFrame.isPush() || mInitFrame.isModal()) {
            // A modal or push slides in from the bottom when the frame's animation direction is 1
            // or the lowercased url contains showtype=present; isAnimFromBottom later selects
            // modalBack on back.
            if (mInitFrame.getAnimDirectionType() == 1 || RNUtils.toLowerCase(url).contains("showtype=present")) {
                this.isAnimFromBottom = true;
                overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_splash_out);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag and the back-stack name are both the index string, which lets
            // findFragmentByTag and popBackStack find this page by its index.
            transaction.replace(R.id.webView_container, loadingWebView.getFragment(), "" + loadingWebView.index());
            transaction.addToBackStack("" + loadingWebView.index());
            transaction.commitAllowingStateLoss();
        } else if (mInitFrame.isTab()) {
            // The top fragment is captured before the pop; its map entry is then removed, so the
            // new page reuses the same index and the count stays the same.
            IWebFragmentListener topFragment = getCurrentFragment();
            getSupportFragmentManager().popBackStackImmediate();
            if (topFragment != null) {
                fragmentMap.remove(topFragment.getSiteUrl());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.webView_container, loadingWebView.getFragment(), "" + loadingWebView.index());
            transaction.addToBackStack("" + loadingWebView.index());
            transaction.commitAllowingStateLoss();
        }
        // Recorded for every type, so getIndex and the back handling count the new page.
        fragmentMap.put(loadingWebView.getSiteUrl(), loadingWebView.index());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before parseData and processPage because generateWebView reads it during this first
        // navigation.
        isRecreated = savedInstanceState != null;
        parseData();
        processPage();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_webview);
    }

    private void initFrame() {
        // With no target fragment, as for a backward target outside this activity, nothing is
        // prepared.
        if (loadingWebView == null) return;
        String siteInject = null;
        if (mInitFrame.getFrame() != null && !TextUtils.isEmpty(mInitFrame.getFrame().getInjectSiteData())) {
            siteInject = mInitFrame.getFrame().getInjectSiteData();
        }
        if (mInitFrame.getFrame() != null) {
            // The site URL is stored on the fragment before any site-config rewrite, so url may
            // later differ from the fragment's site URL.
            url = ConvertUtils.toUtf8String(mInitFrame.getFrame().getSite());
            loadingWebView.setSiteUrl(url);
            JSONObject siteConfig = CorpSiteConfigManager.getInstance().getCorpSiteConfig();
            // A site listed in the config gets its entrance URL as url. Otherwise url stays the
            // site URL, and only the scripts are prepared.
            if (siteConfig != null && siteConfig.has(url)) {
                url = CorpEngine.getCorpSiteEntranceAndGenerateSiteInjectJs(url, siteInject, loadingWebView.index());
            } else {
                if (!needReload) {
                    // The home location string is removed from the URL before lookup; the return
                    // value is not used, because the scripts are read from Leoma just below.
                    CorpEngine.getCorpSiteEntranceByUrlAndGenerateSiteInjectJs(url.replace(CorpEngine.homeLocation().toString(), ""), siteInject, loadingWebView.index());
                } else {
                    Leoma.getInstance().setCurrentSiteInjectJs(loadingWebView.getEnvironmentConfig());
                    Leoma.getInstance().setCurrentSiteEnvironmentJs(loadingWebView.getEnvironmentDetail());
                }
            }
            loadingWebView.setEnvironmentConfig(Leoma.getInstance().getCurrentSiteInjectJs());
            loadingWebView.setEnvironmentDetail(Leoma.getInstance().getCurrentSiteEnvironmentJs());
        } else {
            if (needReload) {
                Leoma.getInstance().setCurrentSiteInjectJs(loadingWebView.getEnvironmentConfig());
                Leoma.getInstance().setCurrentSiteEnvironmentJs(loadingWebView.getEnvironmentDetail());
            }
            url = null;
        }
        // Without frame data, siteData keeps its value from an earlier navigation.
        if (this.mInitFrame.getFrame() != null && this.mInitFrame.getFrame().getData() != null) {
            siteData = this.mInitFrame.getFrame().getData();
        }
    }

    private void initPlatform() {
        // An async value of 0 gives Config.Async 3, and any other value gives 1; Sync is always 1.
        // A frame without a platform leaves both as they are.
        Platform platform = mInitFrame.getPlatform();
        if (platform != null) {
            Config.Async = platform.getAsync() == 0 ? 3 : 1;
            Config.Sync = 1;
        }
    }

    public IWebFragmentListener getCurrentFragment() {
        // Top index is webActivitySize - 1 + size - 1; with 2 web activities and 3 fragments that
        // is 1 + 2 = 3.
        return getFragmentByIndex(CorpActivityNavigator.getInstance().getWebActivitySize() - 1 + (fragmentMap != null ? fragmentMap.size() - 1 : 0));
    }

    public IWebFragmentListener getFragmentByIndex(int index) {
        IWebFragmentListener fragment = (IWebFragmentListener) getSupportFragmentManager().findFragmentByTag("" + index);
        return fragment;
    }

    @Override
    public Fragment getWebViewByIndex(int index) {
        IWebFragmentListener fragment = getFragmentByIndex(index);
        return fragment != null ? fragment.getFragment() : null;
    }

    @Override
    public Fragment getCurrentWebView() {
        IWebFragmentListener fragment = getCurrentFragment();
        return fragment != null ? fragment.getFragment() : null;
    }

    /**
     * The navigator's back type follows how the page was shown, so bottom-entered pages leave as
     * modal.
     */
    public void popBackOrFinish() {
        if (fragmentMap.keySet().size() > 1) {
            // The page below the top, in the absolute index space of the tags.
            pushToIndex = getIndex() - 2;
            navigateBackAndFinish();
        } else {
            CorpActivityNavigator.getInstance().onBackPressed(isAnimFromBottom ? NavigationType.modalBack : NavigationType.pushBack);
        }
    }

    public void gotoTopWebView() {
        if (fragmentMap.keySet().size() > 1) {
            // Targets this activity's first index, so every fragment above the bottom one is
            // popped.
            pushToIndex = CorpActivityNavigator.getInstance().getWebActivitySize() - 1;
            navigateBackAndFinish();
        } else {
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CorpLog.v(TAG, "onNewIntent: ");
        overridePendingTransition(R.animator.frame_anim_from_right, R.animator.frame_anim_to_left);
        // The new intent is stored and parsed, but processPage is not run here.
        setIntent(intent);
        parseData();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Remembers the last non-empty URL, which onSaveInstanceState stores and the destroy and
        // restore traces report.
        String url = getCurrentUrl();
        if(!TextUtils.isEmpty(url)) {
            currentPageUrl = url;
        }

        CorpLog.v(TAG, "WebViewActivity onStop " + currentPageUrl);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();

        String url = getCurrentUrl();
        if(!TextUtils.isEmpty(url)) {
            currentPageUrl = url;
        }

        CorpLog.v(TAG, "WebViewActivity onResume " + currentPageUrl);

        // Runs a navigation deferred while the activity was in the background.
        if (isNavigationPending) {
            processPage();
        }
    }

    public String getCurrentUrl() {
        IWebFragmentListener webFragmentListener = getCurrentFragment();
        if (webFragmentListener == null) {
            return null;
        }
        return webFragmentListener.getUrl();
    }

    public void switchImmersiveStatusBar(boolean isImmersive) {
        CorpLog.d(TAG, "switchImmersiveStatusBar(), supportImmersive == " + (isImmersive ? "true" : "false"));
        supportImmersive = isImmersive;
        // Sets the flag, then applies the matching status bar style at once.
        if (isImmersive) {
            CtripStatusBarUtil.setTransparentForWindow(this);
            Utils.setStatusBarTextColor(this, getContentTopBackgroundColor());
        } else {
            disableImmersive();
        }
    }

    public void disableImmersive() {
        // Makes the status bar opaque white with visible system UI and sets its text colour. It
        // also paints the container fragment's navigation bar the same colour, when that fragment
        // is a web fragment.
        int color = getDisableImmersiveStatusBarColor();
        Window window = getWindow();
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Utils.setStatusBarTextColor(this, color);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.webView_container);
        if (fragment instanceof IWebFragmentListener) {
            ((IWebFragmentListener) fragment).setNavigationBarBackgroundColor(color);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is tried in order: the page's own history, then popping to the fragment below, then
        // the navigator. The event is not read, so simulateBackPress can pass null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideBadNetworkView(350);
            IWebFragmentListener topFragment = getCurrentFragment();
            if (topFragment != null && topFragment.goBack()) {
                return true;
            }

            if(fragmentMap.keySet().size() > 1) {
                pushToIndex = getIndex() - 2;
                navigateBackAndFinish();
                return true;
            } else {
                // The trace is logged only when this activity has just one fragment left.
                HashMap<String, String> args = new HashMap<>();
                args.put("type", "default");
                CtripActionLogUtil.logDevTrace("o_corp_swipe_right", args);
            }
            return CorpActivityNavigator.getInstance().onBackPressed(isAnimFromBottom ? NavigationType.modalBack : NavigationType.pushBack);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isSupportImmersive() {
        return this.supportImmersive;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the URL is saved along with the rest of the state.
        outState.putString("saved_state_current_page_url", currentPageUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentPageUrl = savedInstanceState.getString("saved_state_current_page_url");

        HashMap<String, String> args = new HashMap<>();
        args.put("pageUrl", currentPageUrl);
        CtripActionLogUtil.logDevTrace("o_corp_native_web_restored", args);
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so code running during destruction sees no frame and no immersive
        // mode.
        mInitFrame = null;
        supportImmersive = false;
        super.onDestroy();
        CorpLog.v(TAG, "WebViewActivity onDestroy " + currentPageUrl);
        HashMap<String, String> args = new HashMap<>();
        args.put("pageUrl", currentPageUrl);
        CtripActionLogUtil.logDevTrace("o_corp_native_web_destroyed", args);
    }

    public void startNavigation(InitFrame mFrame) {
        this.mInitFrame = mFrame;
        // Processing is posted to the UI thread, so callers on other threads can use this method.
        supportImmersive = mFrame.isSupportImmersive();
        ThreadUtils.runOnUIThread(() -> processPageIfActive());
    }

    // defers the page processing until onResume when the activity is in the background
    private void processPageIfActive() {
        // A finishing activity drops the request.
        if (isFinishing()) {
            return;
        }
        if (!isActivityForeground) {
            isNavigationPending = true;
        } else {
            processPage();
        }
    }
}
