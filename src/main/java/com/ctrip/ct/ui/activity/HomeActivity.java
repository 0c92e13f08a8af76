/*
 * Hosts the home screen as one fragment per configured tab: a CRN fragment for RN tabs and a
 * WebViewComponent for every other tab, all stacked in one container, with a bottom TabLayout
 * showing one at a time. onCreate runs initIntentExtras, initData and initView in that order.
 * initData fills loadUrlList, tabList and source as parallel lists that share indexes, and
 * initView builds the tab bar only when there is more than one tab. The guide page or launch ad
 * runs next, and afterShowAd then dispatches any pending push URL and checks for updates. EventBus
 * subscribers later switch tabs, toggle red dots, tips and bar visibility, and forward network and
 * load results, finding tabs by matching URLs against loadUrlList.
 */
package com.ctrip.ct.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.R;
import com.ctrip.ct.ad.ADSDKUtils;
import com.ctrip.ct.common.BaseCorpWebActivity;
import com.ctrip.ct.common.CorpCommonUtils;
import com.ctrip.ct.common.ExCRNBaseFragmentKt;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.leoma.Leoma;
import com.ctrip.ct.leoma.LeomaHandlerGenerator;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;
import com.ctrip.ct.leoma.model.NavigationBarModel;
import com.ctrip.ct.leoma.model.NavigationData;
import com.ctrip.ct.model.crn.CorpMobileRN;
import com.ctrip.ct.model.dto.TabBean;
import com.ctrip.ct.model.event.AddHomeTabTipEvent;
import com.ctrip.ct.model.event.DisplayHomeTabBarEvent;
import com.ctrip.ct.model.event.DisplayRedDotEvent;
import com.ctrip.ct.model.event.NotifyLoadResultEvent;
import com.ctrip.ct.model.event.NotifyNetWorkChangeEvent;
import com.ctrip.ct.model.event.RemoveHomeTabTipEvent;
import com.ctrip.ct.model.event.RemoveRedDotEvent;
import com.ctrip.ct.model.event.SwitchHomeTabEvent;
import com.ctrip.ct.model.http.HttpApis;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.NoNetRetryListener;
import com.ctrip.ct.ui.HomeTabAnimationManager;
import com.ctrip.ct.ui.WebViewPreloadManager;
import com.ctrip.ct.ui.fragment.WebViewComponent;
import com.ctrip.ct.ui.widget.CorpGuideView;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.ctrip.ct.util.AppUpdateUtil;
import com.ctrip.ct.util.CorpH5Manager;
import com.ctrip.ct.util.CorpNetworkUtils;
import com.ctrip.ct.util.HomeTabManager;
import com.ctrip.ct.util.WVLoadMonitor;
import com.ctrip.ibu.localization.Shark;
import com.google.android.material.tabs.TabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.basebusiness.utils.AppBootUtil;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.common.CorpConfig;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.imkit.dependent.ChatUserManager;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNURL;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 首页
 */
@Route(path = "/Business/HomeActivity")
public class HomeActivity extends BaseCorpWebActivity {

    public final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Script prefix that calls the page's TabChangeEvent only if the page defines it as a
     * function; notifyTabSwitch appends "(" + json + ")", so for index 2 the script ends in
     * window.TabChangeEvent({"position":2}).
     */
    private final static String FUNC_TAB_CHANGE_EVENT = "if(window.TabChangeEvent && (typeof window.TabChangeEvent === 'function' )) window.TabChangeEvent";

    /**
     * Values of AddHomeTabTipEvent.getType() checked in addTabTip: 1 shows the animated bubble
     * with text, 2 shows the oval number badge.
     */
    private static final int BOTTOM_ICON_POP_ANIMATION_TYPE = 1;
    private static final int BOTTOM_ICON_POP_OVAL_TYPE = 2;

    /**
     * Index i of loadUrlList, tabList and source always refers to the same tab. Web tab URLs are
     * stored expanded by CorpEngine.getEntireUrl, while RN tab URLs are stored as given.
     */
    private final List<String> loadUrlList = new ArrayList<>();
    private final List<TabBean> tabList = new ArrayList<>();
    private final ArrayList<Fragment> source = new ArrayList<>();

    /**
     * Stays null when there is only one tab, because initView only looks it up for two or more;
     * most tab methods guard on this.
     */
    private TabLayout tabLayout;
    private ViewGroup rootView;
    private ViewGroup containerView;
    private View separationLine;

    /**
     * Set in initData to the CRN fragment of the last RN tab, since each RN tab overwrites it. It
     * is used by the back key, the retry action and the bad-network view.
     */
    private CRNBaseFragment crnBaseFragment;

    //待显示的标签index，默认为-1
    private int displayTabIndex = -1;
    //待显示的url
    private String displayTabUrl;

    /**
     * Filled by ARouter.inject from the launching intent, or else from the NAVIGATION_DATA bundle
     * in initIntentExtras; it is dispatched in afterShowAd.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @Autowired(name = "pushUrl")
    public String pushUrl;

    /**
     * Started by dispatchPushUrl only when pushUrl is non-empty; with an empty pushUrl it is not
     * started.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @Autowired(name = "IMIntent")
    public Intent imIntent;

    /**
     * Set in initData when any tab is RN. It is cleared when a launch ad is shown or when the CRN
     * view finishes loading or fails.
     */
    private boolean needShowLaunchGifLoading = false;

    /**
     * URLs whose WebView came from WebViewPreloadManager; clearPreLoad removes them from the
     * manager in onDestroy.
     */
    private final List<String> preloadUrls = new ArrayList<>();

    /**
     * Lets only one tab load at creation: the first tab without a preloaded WebView, and only if
     * no earlier tab found a preloaded one. Later web tabs get a lazy URL instead.
     */
    private boolean needDirectTopWebTab = true;

    /**
     * Holds the bubble animations by tab index; it is paused in onPause and resumed in onResume.
     */
    private final HomeTabAnimationManager tabAnimationManager = new HomeTabAnimationManager();

    /**
     * Set when a guide-page button is pressed. onStop then removes the guide view if it is still
     * attached, which is the case after clickMore opens another page.
     */
    private boolean needCloseGuidePage = false;

    private CorpGuideView corpGuideView;

    /**
     * True while a show or hide animation of the tab bar runs; displayTabBar events that arrive
     * meanwhile are queued in displayTabBarEventList, and only the last one is replayed.
     */
    private boolean tabBarAnimationPending = false;
    private final List<DisplayHomeTabBarEvent> displayTabBarEventList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public boolean isSupportImmersive() {
        return true;
    }

    /**
     * Fixed page code. displayGuidePage swaps PageCode to another value while the guide shows, and
     * both guide callbacks restore this one.
     */
    @Override
    public String generatePageCode() {
        return "10650066566";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CorpLog.v(TAG, "HomeActivity onCreate");

        super.onCreate(savedInstanceState);

        CtripStatusBarUtil.setTransparentForWindow(this);
        CtripStatusBarUtil.setLightStatuBar(this);

        // rootView receives the guide page overlay; containerView is R.id.container, which
        // receives the tab fragments added in initData.
        rootView = findViewById(R.id.root_view);
        containerView = findViewById(R.id.container);

        // Extras must be read before initView, because initTabLayout schedules
        // applyDisplayTabIndex, which reads displayTabIndex and displayTabUrl.
        initIntentExtras();
        initData();
        initView();

        // With the guide page, the launch ad and afterShowAd wait until a guide button is pressed;
        // otherwise the ad check runs now, and afterShowAd gets whether an ad was shown.
        if (CorpConfig.showGuidePage) {
            displayGuidePage();
            Log.d("====showGuidePage", "1");
        } else {
            CorpCommonUtils.displayLaunchADVIfNeed(this, this::afterShowAd);
            Log.d("====showGuidePage", "2");
        }

        getColorInfo();
        registerEventBus();

        // Finishes every other activity on the stack so the home screen becomes the root.
        ActivityStack.Instance().popAllExcept(this);

        // The GIF loading view covers RN startup only when no launch ad is on screen;
        // loadCRNFinish or afterShowAd hides it.
        if (needShowLaunchGifLoading && !ADSDKUtils.isShowing()) {
            showGifLoadingView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CorpLog.v(TAG, "HomeActivity onResume");

        // Records the launch duration only once per process, since recordAppBootTime returns as
        // soon as AppBootUtil.record is set.
        recordAppBootTime();

        tabAnimationManager.resumeTabAnimation();

        // getCurrentWebView returns null for a selected RN tab in a multi-tab layout, so the
        // page-id compensation runs only for a web tab.
        Fragment fragment = getCurrentWebView();
        if (fragment instanceof WebViewComponent) {
            ((WebViewComponent) fragment).compensateUBTH5PageId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        tabAnimationManager.stopTabAnimation();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        CorpLog.d(TAG, "HomeActivity onRestoreInstanceState");
        CtripActionLogUtil.logDevTrace("o_corp_native_home_restored");
    }

    @Override
    public void onStop() {
        super.onStop();

        CorpLog.d(TAG, "HomeActivity onStop");

        // Removes a guide view that was left in place while another page opened over the home
        // screen, and resets the flag so this runs once.
        if (corpGuideView != null && needCloseGuidePage) {
            rootView.removeView(corpGuideView.getGuideView());
            corpGuideView = null;
            needCloseGuidePage = false;
        }
    }

    @Override
    public void onDestroy() {
        // Views and preload entries are released before super.onDestroy. The navigator flag is set
        // afterwards, so other code can tell that the home activity is gone.
        if (containerView != null) {
            containerView.removeAllViews();
        }
        clearPreLoad();
        super.onDestroy();

        CtripActionLogUtil.logDevTrace("o_corp_native_home_destroyed");
        CorpActivityNavigator.getInstance().isHomeActivityDestroyed = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so later getIntent calls see it, even when it carries nothing to
        // dispatch.
        setIntent(intent);
        if (intent == null) {
            return;
        }

        try {
            // An intent without extras dispatches nothing and leaves notifications in place.
            if (intent.getExtras() == null || intent.getExtras().size() <= 0) {
                return;
            }

            //IM推送
            if (TextUtils.equals(intent.getAction(), "PUSH_INTENT_IM_FLAG")) {
                CorpLog.d(TAG, "onNewIntent: " + ChatUserManager.isLogin());
                Intent imIntent = intent.getParcelableExtra("intent");
                dispatchIMPush(imIntent);
            } else {
                //本地推送
                if (TextUtils.equals(intent.getAction(), "PUSH_INTENT_LOCAL_FLAG")) {
                    String uri = HttpApis.replaceProtocolToHttps(intent.getStringExtra("uri"));
                    dispatchPushUrl(uri, null);
                }
                //网络推送
                Bundle bundle = intent.getExtras().getBundle("NAVIGATION_DATA");
                // Pushes routed through NAVIGATION_DATA carry their own action: the channel kind
                // opens a URL converted to https, and the IM kind starts a nested intent.
                if (bundle != null) {
                    if (TextUtils.equals(bundle.getString("action"), "PUSH_INTENT_CHANNEL_FLAG")) {
                        //Channel推送
                        String uri = intent.getBundleExtra("NAVIGATION_DATA").getString("uri");
                        uri = HttpApis.replaceProtocolToHttps(uri);
                        dispatchPushUrl(uri, null);
                    } else if (TextUtils.equals(bundle.getString("action"), "PUSH_INTENT_IM_FLAG")) {
                        //IM消息
                        Intent imIntent = intent.getBundleExtra("NAVIGATION_DATA").getParcelable("intent");
                        dispatchIMPush(imIntent);
                    }
                }
            }

            // Reached after any branch that did not throw; any exception in this block is caught,
            // its stack trace printed, and dispatch stops.
            clearNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With one tab, returns that fragment whatever its type. With several, returns the selected
     * fragment only if its tab is not RN; for tabs [web, RN, web] with index 1 selected, the
     * result is null.
     */
    @Override
    public Fragment getCurrentWebView() {
        if (!source.isEmpty()) {
            if (source.size() == 1) {
                return source.get(0);
            } else {
                if (tabLayout != null) {
                    int index = tabLayout.getSelectedTabPosition();
                    if (index >=0 && index < source.size()) {
                        TabBean bean = tabList.get(index);
                        if (!bean.isRN()) {
                            return source.get(index);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The index is not used; this returns the same fragment as getCurrentWebView.
     */
    @Override
    public Fragment getWebViewByIndex(int index) {
        return getCurrentWebView();
    }

    @Override
    public void showBadNetworkView(NoNetRetryListener retryListener) {
        super.showBadNetworkView(retryListener);
    }

    //region private method

    private void initData() {
        // Rebuilds the three parallel tab lists from HomeTabManager and adds every tab fragment to
        // the container in one transaction. The lists are cleared first so a second call starts
        // empty.
        Log.d("======configTabBar", "initData");

        tabList.clear();
        loadUrlList.clear();
        source.clear();
        preloadUrls.clear();

        tabList.addAll(HomeTabManager.getTabList());
        final int size = tabList.size();
        for (int i = 0; i < size; i++) {
            final TabBean bean = tabList.get(i);

            String url = bean.getUrl();

            // RN tabs keep their raw URL and turn on the launch GIF; web tabs are expanded to a
            // full URL, which is what getIndex and notifyLoadResult later match against.
            if (bean.isRN()) {
                needShowLaunchGifLoading = true;
            } else {
                url = CorpEngine.getEntireUrl(url);
            }

            loadUrlList.add(url);
        }

        for (int i = 0; i < loadUrlList.size(); i++) {
            if (tabList.get(i).isRN()) {
                CRNURL crnurl = new CRNURL(loadUrlList.get(i));

                // A new CRN fragment is made for each RN tab and receives the CRN URL under
                // "CRNURLKey". Its display and error listeners both lead to loadCRNFinish.
                crnBaseFragment = new CRNBaseFragment();
                Bundle bundle = new Bundle();
                String urlString = crnurl.getUrl();
                bundle.putString("CRNURLKey", urlString);
                crnBaseFragment.setArguments(bundle);
                crnBaseFragment.setReactViewDisplayListener(this::onCRNReactViewDisplayed);
                crnBaseFragment.setLoadRNErrorListener(this::onCRNLoadFailed);
                source.add(crnBaseFragment);
            } else {
                source.add(createWebComponent(loadUrlList.get(i)));
            }
        }

        // All fragments are added up front with the first shown and the rest hidden, so switching
        // tabs only toggles visibility. Tags are class simple names, so tabs of the same type
        // share a tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        final int sourceSize = source.size();
        for (int i = 0; i < sourceSize; i++) {
            Fragment fragment = source.get(i);
            if (i == 0) {
                transaction.add(R.id.container, fragment, fragment.getClass().getSimpleName()).show(fragment);
                if (fragment instanceof WebViewComponent) {
                    ((WebViewComponent) fragment).setIsHiddenTab(false);
                }
            } else {
                transaction.add(R.id.container, fragment, fragment.getClass().getSimpleName()).hide(fragment);
            }
        }
        transaction.commit();
    }

    private void initView() {
        // One tab needs no bar, so tabLayout and separationLine stay null and the single fragment
        // fills the container.
        if (loadUrlList.size() > 1) {
            separationLine = findViewById(R.id.separationLine);
            tabLayout = findViewById(com.ctrip.ct.erdos.R.id.tabLayout);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            initTabLayout();
        }

        tabAnimationManager.reset();
    }

    private void initIntentExtras() {
        // Injection must come first so pushUrl and imIntent hold intent values before the bundle
        // fallback below.
        ARouter.getInstance().inject(this);

        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras().getBundle("NAVIGATION_DATA");
        if (bundle == null) {
            return;
        }
        displayTabUrl = bundle.getString("displayUrl");
        // -1 means no tab was requested; applyDisplayTabIndex ignores any index outside 0..size-1.
        displayTabIndex = bundle.getInt("displayTab", -1);

        if (TextUtils.isEmpty(pushUrl)) {
            pushUrl = bundle.getString("pushUrl");
        }
    }

    /**
     * Callback from the launch-ad check. A shown ad replaces the GIF loading view; in either case
     * the pending push is dispatched and an update check follows.
     */
    private void afterShowAd(boolean isShow) {
        if (isShow) {
            needShowLaunchGifLoading = false;
            hideGifLoadingView();
        }
        dispatchPushUrl(pushUrl, imIntent);
        checkUpdate();
    }

    /**
     * Builds a web tab. A preloaded WebView for the URL is reused and recorded in preloadUrls;
     * otherwise a new WebView either loads now or waits for a lazy URL, and the site inject script
     * and environment JS are prepared.
     */
    private WebViewComponent createWebComponent(String url) {
        CorpWebView webView = WebViewPreloadManager.getInstance().getWebView(url);

        // WVLoadMonitor brackets creation with containerStart and containerCreated for the same
        // URL.
        WVLoadMonitor.containerStart(url);

        final WebViewComponent webViewComponent = new WebViewComponent();
        // Every web tab component gets index 0.
        webViewComponent.updateIndex(0);
        webViewComponent.setContext(this);

        if (webView != null) {
            needDirectTopWebTab = false;
            webViewComponent.initWebView(webView);
            preloadUrls.add(url);
        } else {
            webViewComponent.initWebView();

            // Only the first such tab loads at once, with a loading view once it is added; the
            // flag flips so later tabs use setLazyLoadUrl.
            if (needDirectTopWebTab) {
                needDirectTopWebTab = false;
                webViewComponent.needShowLoadingAfterAdded = true;
                webViewComponent.initWebView(url, null);
            } else {
                webViewComponent.setLazyLoadUrl(url);
            }

            CorpEngine.getCorpSiteEntranceByUrlAndGenerateSiteInjectJs(url.replace(CorpEngine.homeLocation().toString(), ""), null, 0);

            webViewComponent.setEnvironmentConfig(Leoma.getInstance().getCurrentSiteEnvironmentJs());
        }
        webViewComponent.setHomeTabLoad(true);

        if (webViewComponent.getWebViewListener() != null) {
            webViewComponent.getWebViewListener().setHideLoadingListener(webViewComponent::hideFragmentLoading);
        }

        WVLoadMonitor.containerCreated(url);

        return webViewComponent;
    }

    private void checkUpdate() {
        // The update check runs only when AppUpdateUtil allows it on the home page.
        if (AppUpdateUtil.shouldCheckUpdateInHomePage) {
            AppUpdateUtil.checkUpdate(getSupportFragmentManager());
        }
    }

    /**
     * 展示引导页
     */
    private void displayGuidePage() {
        // PageCode switches while the guide shows; both callbacks set it back before showing the
        // launch ad.
        PageCode = "10650082902";
        ArrayList<Integer> list = new ArrayList<>();

        // Any language other than "chs" and "cht" gets the English guide images; both branches add
        // four pages.
        if (!Config.CURRENT_LANGUAGE.equals("chs") && !Config.CURRENT_LANGUAGE.equals("cht")) {
            list.add(R.drawable.bg_splash_guide_1_en);
            list.add(R.drawable.bg_splash_guide_2_en);
            list.add(R.drawable.bg_splash_guide_3_en);
            list.add(R.drawable.bg_splash_guide_4_en);
        } else {
            list.add(R.drawable.bg_splash_guide_1);
            list.add(R.drawable.bg_splash_guide_2);
            list.add(R.drawable.bg_splash_guide_3);
            list.add(R.drawable.bg_splash_guide_4);
        }
        corpGuideView = new CorpGuideView(this);
        corpGuideView.render(rootView, list);

        corpGuideView.setGuideViewCallback(new CorpGuideView.GuideViewCallback() {
            @Override
            public void clickConfirm() {
                PageCode = "10650066566";
                CorpCommonUtils.displayLaunchADVIfNeed(HomeActivity.this, HomeActivity.this::afterShowAd);
                if (corpGuideView != null) {
                    rootView.removeView(corpGuideView.getGuideView());
                    corpGuideView = null;

                    needCloseGuidePage = true;
                }
            }

            @Override
            public void clickMore() {
                // "More" opens an H5 page with a localized title and then shows the ad, leaving
                // the guide view attached; needCloseGuidePage makes onStop remove it.
                NavigationBarModel navigationBarModel = new NavigationBarModel();
                navigationBarModel.setTitle(Shark.getString("key.corp.guide.nine.title"));
                CorpH5Manager.Companion.openUrl(HomeActivity.this, new NavigationData("https://corp-travel.example/activitysetupapp/mkt/index/hxsj?popup=close", navigationBarModel));

                PageCode = "10650066566";
                CorpCommonUtils.displayLaunchADVIfNeed(HomeActivity.this, HomeActivity.this::afterShowAd);

                needCloseGuidePage = true;
            }
        });
    }

    /**
     * 获取应用主题色
     */
    private void getColorInfo() {
        // Fetches the app theme and stores the appTheme object as a JSON string in CTStorage under
        // corp_common / corp_app_theme_style. Errors are only logged.
        HttpUtils.requestRestApi("MyCorpInfoService", "getAppTheme", new CTHTTPCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                CorpLog.e("getAppTheme", "onFail: " + error.exception.getMessage());
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                // Each missing level (non-200 status, no body, no "Response", no or empty
                // "appTheme") returns without changing stored data.
                if (response == null || response.statusCode != 200) {
                    return;
                }
                if (response.responseBean == null) {
                    return;
                }

                JSONObject jsonObject = response.responseBean;
                if (!jsonObject.containsKey("Response")) {
                    return;
                }

                jsonObject = jsonObject.getJSONObject("Response");
                if (jsonObject == null || jsonObject.size() <= 0 || !jsonObject.containsKey("appTheme")) {
                    return;
                }

                jsonObject = jsonObject.getJSONObject("appTheme");
                if (jsonObject == null || jsonObject.size() <= 0) {
                    return;
                }

                CorpLog.d(TAG, "appTheme: " + jsonObject);

                CTStorage.getInstance().set("corp_common", "corp_app_theme_style", jsonObject.toString(), -1);
            }
        });
    }

    /**
     * 分发push消息
     * @param pushUrl 推送内容
     * @param imIntent 嵌入的Intent
     */
    private void dispatchPushUrl(String pushUrl, Intent imIntent) {
        // Turns a push URL into an AppNavigator.init_frame interaction for Leoma with navi 0 and
        // now true. An empty URL does nothing, and any exception is caught and printed.
        try {
            if (!TextUtils.isEmpty(pushUrl)) {
                InitFrame initFrame = new InitFrame();
                FrameInfo frameInfo = new FrameInfo();

                frameInfo.setSite(pushUrl);

                initFrame.setNavi(0);
                initFrame.setNow(true);
                initFrame.setFrame(frameInfo);

                // The match ignores case, so "isShowNavBar=true" anywhere in the URL adds a
                // back-button bar of style 2.
                if (pushUrl.toLowerCase().contains("isshownavbar=true")) {
                    NavigationBarModel barModel = new NavigationBarModel();
                    barModel.setLeft("返回");
                    barModel.setStyle(2);
                    initFrame.setBar(barModel);
                }

                LeomaInteractionBean interactionBean = LeomaHandlerGenerator.getInstance().generateLeomaHandler("AppNavigator.init_frame", initFrame);

                Leoma.getInstance().LeomaInterActionDispatcher(interactionBean, null);

                // The embedded intent is started only after a non-empty push URL has been
                // dispatched.
                if (imIntent != null) {
                    startIntentActivity(imIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * push IM消息
     */
    private void dispatchIMPush(Intent imIntent) {
        // Starts the IM intent one second later on the UI thread; a null intent is ignored.
        if (imIntent != null) {
            ThreadUtils.runOnUIThreadDelay(() -> startIntentActivity(imIntent), 1000);
        }
    }

    /**
     * Styles one tab as selected or not. Empty colors fall back to "#4477FF" and "#999999"; a
     * non-empty color that Color.parseColor cannot parse throws IllegalArgumentException.
     */
    private void initTabItem(ImageView imageView, TextView textView, TabBean tab, boolean selected) {
        textView.setText(tab.getTitle());
        if (selected) {
            final String selectedTitleColor = tab.getSelectedTitleColor();
            textView.setTextColor(Color.parseColor(TextUtils.isEmpty(selectedTitleColor) ? "#4477FF" : selectedTitleColor));
            displayImage(tab.getSelectedImage(), imageView);
        } else {
            final String normalTitleColor = tab.getNormalTitleColor();
            textView.setTextColor(Color.parseColor(TextUtils.isEmpty(normalTitleColor) ? "#999999" : normalTitleColor));
            displayImage(tab.getNormalImage(), imageView);
        }
    }

    /**
     * Loads a tab icon with the default icon shown while loading, on an empty URL and on failure,
     * caching in memory and on disk with RGB_565 bitmaps.
     */
    private void displayImage(String url, final ImageView icon) {
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_tab_default_icon)
                .showImageForEmptyUri(R.drawable.home_tab_default_icon)
                .showImageOnFail(R.drawable.home_tab_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        CtripImageLoader.getInstance().displayImage(url, icon, options);
    }


    /**
     * Creates one custom tab view per URL with the first styled as selected, wires selection to
     * fragment switching, then applies a requested tab after 500 ms.
     */
    private void initTabLayout() {
        if (loadUrlList.size() == 1) {
            //只有一个Tab时，不适用TabLayout
            return;
        }

        // A NullPointerException while building tabs is printed, and the listener is still
        // attached to the tabs already added.
        try {
            tabLayout.removeAllTabs();
            tabLayout.setVisibility(View.VISIBLE);
            separationLine.setVisibility(View.VISIBLE);

            int size = loadUrlList.size();
            for (int i = 0; i < size; i++) {
                View tabview = LayoutInflater.from(this).inflate(R.layout.item_tablayout, tabLayout, false);
                TextView textView = tabview.findViewById(R.id.textView);
                ImageView imageView = tabview.findViewById(R.id.imageView);
                initTabItem(imageView, textView, tabList.get(i), i == 0);
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabview));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // The page receives the tab-change event before the fragments are switched.
                notifyTabSwitch(position);

                FragmentManager manager = getSupportFragmentManager();
                // 开始事务
                FragmentTransaction transaction = manager.beginTransaction();

                //显示选中的Fragment，隐藏其他
                for (int i = 0; i < source.size(); i++) {
                    if (i == position) {
                        transaction.show(source.get(i));
                    } else {
                        transaction.hide(source.get(i));
                    }
                }
                // commitAllowingStateLoss lets a selection made after the state was saved go
                // through without throwing.
                transaction.commitAllowingStateLoss();

                View customView = tab.getCustomView();
                if (customView != null) {
                    ImageView imageView = customView.findViewById(R.id.imageView);
                    TextView textView = customView.findViewById(R.id.textView);
                    initTabItem(imageView, textView, tabList.get(position), true);

                    //关闭动画
                    View popLayout = customView.findViewById(R.id.animationPopLayout);
                    if (popLayout.getVisibility() == View.VISIBLE) {
                        popLayout.clearAnimation();
                    }

                    tabAnimationManager.removeTab(position);
                }

                Map<String, String> logMap = new HashMap<>();
                logMap.put("index", "" + position);
                logMap.put("title", tabList.get(position).getTitle());
                CtripActionLogUtil.logDevTrace("c_corp_homepage_tab", logMap);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                View customView = tab.getCustomView();
                if (customView != null) {
                    ImageView imageView = tab.getCustomView().findViewById(R.id.imageView);
                    TextView textView = tab.getCustomView().findViewById(R.id.textView);
                    initTabItem(imageView, textView, tabList.get(position), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Deferred so the tabs are laid out before a requested tab is selected.
        ThreadUtils.runOnUIThreadDelay(this::applyDisplayTabIndex, 500);
    }

    /**
     * 刷新网络状态
     */
    private void refreshNetworkStatus() {
        // The event argument is not used by notifyNetworkChange, so null is passed.
        notifyNetworkChange(null);
    }

    private int getIndex(String tabBarUrl) {
        int size = loadUrlList.size();
        for (int i = 0; i < size; i++) {
            String tabUrl = loadUrlList.get(i);
            if (tabUrl.contains(tabBarUrl)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For a valid index, a web tab first loads displayTabUrl if one was given (an RN tab ignores
     * it), then that tab is selected.
     */
    private void applyDisplayTabIndex() {
        if (displayTabIndex >= 0 && displayTabIndex < loadUrlList.size()) {
            if (!TextUtils.isEmpty(displayTabUrl)) {
                //加载新的path
                Fragment fragment = source.get(displayTabIndex);
                if (fragment instanceof WebViewComponent) {
                    ((WebViewComponent) fragment).loadUrl(displayTabUrl);
                }
            }
            switchTab(displayTabIndex);
        }
    }

    /**
     * The reason and message are not used; a failure only shows the bad-network view with a retry.
     */
    private void onCRNReactViewDisplayed() {
        loadCRNFinish(true);
    }

    private void onCRNLoadFailed(final int reason, String message) {
        loadCRNFinish(false);
    }

    private void retryCRNLoad() {
        crnBaseFragment.retryLoadReactInstance();
    }

    /**
     * The duration is milliseconds since CorpConfig.APP_BIRTH_TIME: a birth time of 1000 and a
     * current time of 3500 record 2500.
     */
    private void recordAppBootTime() {
        if (AppBootUtil.record) {
            return;
        }

        final long launchTime = System.currentTimeMillis() - CorpConfig.APP_BIRTH_TIME;
        CorpLog.v("LAUNCH_TIME", "HomeActivity onResume, launchTime = " + launchTime);

        AppBootUtil.recordBootTime(AppBootUtil.FromType.HOME, launchTime, false, null);
    }

    /**
     * Starts only intents that resolve to an activity of this app; others are logged and dropped.
     */
    private void startIntentActivity(Intent proxyIntent) {
        if (!isOwnPackageActivity(proxyIntent)) {
            CorpLog.e(TAG, "startIntentActivity: target outside application");
            return;
        }
        // Removes the four URI-grant flags, so starting the intent passes on no URI permissions.
        proxyIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        startActivity(proxyIntent);
    }

    /**
     * False when no activity resolves or the resolved package differs from this app's.
     */
    private boolean isOwnPackageActivity(Intent proxyIntent) {
        ComponentName component = proxyIntent.resolveActivity(getPackageManager());
        return component != null && TextUtils.equals(component.getPackageName(), getPackageName());
    }

    /**
     * Slides the bar up from one own height below to its place in 400 ms; fillAfter keeps the end
     * position until clearAnimation. It does nothing without a tab bar.
     */
    private void startDisplayTabAnimation(final Animation.AnimationListener listener) {
        if (tabLayout != null && loadUrlList.size() != 1) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0);
            animation.setFillAfter(true);
            animation.setDuration(400);
            if (listener != null) {
                animation.setAnimationListener(listener);
            }
            tabLayout.startAnimation(animation);
        }
    }


    /**
     * Slides the bar down by one own height in 150 ms; the listener then sets the views GONE.
     */
    private void startHideTabAnimation(final Animation.AnimationListener listener) {
        if (tabLayout != null && loadUrlList.size() != 1) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setFillAfter(true);
            animation.setDuration(150);
            if (listener != null) {
                animation.setAnimationListener(listener);
            }
            tabLayout.startAnimation(animation);
        }
    }
    //endregion

    //region event

    public void clearPreLoad() {
        // Nothing to release when no tab used a preloaded WebView.
        if (preloadUrls == null || preloadUrls.isEmpty()) {
            return;
        }

        for (String preloadUrl : this.preloadUrls) {
            WebViewPreloadManager.getInstance().removePreload(preloadUrl);
        }

    }

    /**
     * 加载CRN完成
     */
    private void loadCRNFinish(boolean result) {
        // Runs for both success and failure: the GIF view goes away and the CRN fragment shows or
        // hides its bad-network view; the network status is pushed 100 ms later.
        needShowLaunchGifLoading = false;
        hideGifLoadingView();

        if (result) {
            ExCRNBaseFragmentKt.hideBadNetworkView(crnBaseFragment);
        } else {
            ExCRNBaseFragmentKt.showBadNetworkView(crnBaseFragment, this::retryCRNLoad);
        }

        ThreadUtils.runOnUIThreadDelay(this::refreshNetworkStatus, 100);
    }

    /**
     * 通知tab切换
     */
    private void notifyTabSwitch(final int index) {
        // An RN tab receives a TabChangeEvent through CorpMobileRN. A web tab runs
        // FUNC_TAB_CHANGE_EVENT and has its page id compensated; the cast holds because initData
        // makes every non-RN tab a WebViewComponent.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("position", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TabBean tabBean = tabList.get(index);
        if (tabBean.isRN()) {
            CorpMobileRN.sendEventToCRN("TabChangeEvent", jsonObject);
        } else {
            WebViewComponent webViewComponent = (WebViewComponent) source.get(index);
            webViewComponent.executeJS(FUNC_TAB_CHANGE_EVENT + "(" + jsonObject + ")", null);

            //切换Tab时补偿H5页面埋点ID
            webViewComponent.compensateUBTH5PageId();
        }
    }

    /**
     * Sends the current network status to the tab on screen: the only tab when there is one,
     * otherwise the selected tab, as an RN event or a window.NetWorkChange call.
     */
    @Subscribe
    public void notifyNetworkChange(NotifyNetWorkChangeEvent event) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("status", CorpNetworkUtils.getNetWorkStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (loadUrlList.size() == 1) {
            if (tabList.get(0).isRN()) {
                CorpMobileRN.sendEventToCRN("NetWorkChange", jsonObject);
            } else {
                Fragment fragment = getCurrentWebView();
                if (fragment instanceof WebViewComponent) {
                    ((WebViewComponent) fragment).executeJS("window.NetWorkChange(" + jsonObject.toString() + ")", null);
                }
            }
        } else {
            int index = tabLayout.getSelectedTabPosition();
            TabBean tabBean = tabList.get(index);
            if (tabBean.isRN()) {
                CorpMobileRN.sendEventToCRN("NetWorkChange", jsonObject);
            } else {
                Fragment fragment = source.get(index);
                if (fragment instanceof WebViewComponent) {
                    ((WebViewComponent) fragment).executeJS("window.NetWorkChange(" + jsonObject.toString() + ")", null);
                }
            }
        }
    }

    /**
     * Finds the tab by exact match against the expanded URL, unlike the substring match of
     * getIndex; a URL that matches no tab is ignored.
     */
    @Subscribe
    public void notifyLoadResult(NotifyLoadResultEvent event) {
        final String url = CorpEngine.getEntireUrl(event.url);
        final int index = loadUrlList.indexOf(url);
        if (index != -1) {
            Fragment fragment = source.get(index);
            if (fragment instanceof WebViewComponent) {
                ((WebViewComponent) fragment).setLoadSuccessByJS(event.isSuccess);
            }
        }
    }

    /**
     * 切换标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchHomeTab(SwitchHomeTabEvent event) {
        // Requests a tab selection from the event's target index; switchTab ignores invalid
        // indexes and single-tab layouts.
        switchTab(event.targetIndex);
    }

    /**
     * Selection is posted to the tab bar so it runs on the UI thread after pending layout.
     */
    private void switchTab(int index) {
        if (tabLayout != null && loadUrlList.size() != 1 && index >= 0 && index < loadUrlList.size()) {
            tabLayout.post(() -> selectTab(index));
        }
    }

    /**
     * Throws NullPointerException from requireNonNull if no tab exists at the index.
     */
    private void selectTab(int index) {
        final TabLayout.Tab tab = tabLayout.getTabAt(index);
        Objects.requireNonNull(tab).select();
    }

    /**
     * 在Tab上展示小红点
     *
     * @param event .
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayRedDot(DisplayRedDotEvent event) {
        // Shows the red dot of the first tab whose URL contains event.url; missing tab views are
        // skipped and exceptions printed.
        if (tabLayout == null || loadUrlList.size() == 1) {
            //当tab为空，或只有一个Tab时直接返回
            return;
        }
        if (isFinishing()) {
            return;
        }

        int index = getIndex(event.url);
        if (index != -1 && index < tabLayout.getTabCount()) {
            //小红点
            try {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                View customView = tab.getCustomView();
                customView.findViewById(R.id.iv_dot).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在Tab上移除小红点
     *
     * @param event .
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeRedDot(RemoveRedDotEvent event) {
        // Hides the red dot with the same URL lookup and guards as displayRedDot.
        if (tabLayout == null || loadUrlList.size() == 1) {
            //当tab为空，或只有一个Tab时直接返回
            return;
        }
        if (isFinishing()) {
            return;
        }

        int index = getIndex(event.url);
        if (index != -1 && index < tabLayout.getTabCount()) {
            //去除小红点
            try {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                View customView = tab.getCustomView();
                customView.findViewById(R.id.iv_dot).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在Tab上展示Tip
     *
     * @param event 待展示的Tab信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTabTip(final AddHomeTabTipEvent event) {
        // Shows a tip on the tab found by URL; a blank tip is ignored. The red dot is always
        // hidden first; type 1 shows the animated bubble and registers it, type 2 shows the number
        // badge, and other types show nothing else.
        if (tabLayout == null || loadUrlList.size() <= 1) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        final int index = getIndex(event.getUrl());
        if (index != -1 && index < tabLayout.getTabCount() && !StringUtil.isBlank(event.getTip())) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null || tab.getCustomView() == null) {
                return;
            }

            View tabView = tab.getCustomView();

            //隐藏小红点
            tabView.findViewById(R.id.iv_dot).setVisibility(View.GONE);
            //气泡动画Tips
            if (event.getType() == BOTTOM_ICON_POP_ANIMATION_TYPE) {
                //隐藏圆点Tips
                tabView.findViewById(R.id.tvPopNum).setVisibility(View.GONE);

                View popView = tabView.findViewById(R.id.animationPopLayout);
                popView.setVisibility(View.VISIBLE);

                final TextView tvPopTip = tabView.findViewById(R.id.tvPopTip);
                //设置展示文案
                tvPopTip.setText(event.getTip());

                // Registering the view by index lets onPause, onResume, tab selection and
                // removeTabTip stop or clear it.
                tabAnimationManager.addTab(index, popView);
                tabAnimationManager.startTabAnimation(popView);

            } else if (event.getType() == BOTTOM_ICON_POP_OVAL_TYPE) {
                //隐藏Tip动画
                tabView.findViewById(R.id.animationPopLayout).setVisibility(View.GONE);

                //展示圆点Tips
                final TextView tvPopNum = tabView.findViewById(R.id.tvPopNum);

                tvPopNum.setVisibility(View.VISIBLE);
                tvPopNum.setText(event.getTip());
            }
        }
    }

    /**
     * 移除某个Tab上的Tip
     *
     * @param event .
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeTabTip(final RemoveHomeTabTipEvent event) {
        // Removes both the bubble and the number badge and drops the tab's animation from the
        // manager.
        if (tabLayout == null || loadUrlList.size() <= 1) {
            return;
        }

        final int index = getIndex(event.getUrl());
        if (index != -1 && index < tabLayout.getTabCount()) {
            final TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null || tab.getCustomView() == null) {
                return;
            }

            final View tabView = tab.getCustomView();
            final View popView = tabView.findViewById(R.id.animationPopLayout);

            tabAnimationManager.removeTab(index);

            popView.setVisibility(View.GONE);
            tabView.findViewById(R.id.tvPopNum).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first hides any bad-network view, passing 350.
            hideBadNetworkView(350);
            if (crnBaseFragment != null) {
                // Back goes to the CRN fragment when it is the only tab or the selected one;
                // otherwise CorpActivityNavigator decides whether it was handled.
                if (source.size() == 1 || source.get(tabLayout.getSelectedTabPosition()) == crnBaseFragment) {
                    crnBaseFragment.goBack();
                    return true;
                }
            }
            return CorpActivityNavigator.getInstance().onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public hook that pauses all tab bubble animations.
     */
    public void stopTabAnimation() {
        tabAnimationManager.stopTabAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayTabBar(final DisplayHomeTabBarEvent event) {
        // Shows or hides the tab bar. While an animation runs, events are queued and the last one
        // is replayed when it ends; when this activity is not on top, visibility changes at once
        // without animation.
        if (tabLayout == null || loadUrlList.size() == 1) {
            return;
        }

        if (tabBarAnimationPending) {
            displayTabBarEventList.add(event);
            return;
        }

        if (event.isDisplay) {
            // Asking to show an already visible bar does nothing.
            if (tabLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            if (CorpEngine.currentActivity() != this) {
                tabLayout.setVisibility(View.VISIBLE);
                separationLine.setVisibility(View.VISIBLE);
                return;
            }

            startDisplayTabAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Set at animation start, so only events that arrive after this point are
                    // queued.
                    tabBarAnimationPending = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // clearAnimation removes the fillAfter transform before the final visibility
                    // is set.
                    tabLayout.clearAnimation();
                    tabLayout.setVisibility(View.VISIBLE);
                    separationLine.setVisibility(View.VISIBLE);

                    tabBarAnimationPending = false;

                    // Replays only the newest queued event, since earlier ones would be overridden
                    // anyway.
                    if (!displayTabBarEventList.isEmpty()) {
                        DisplayHomeTabBarEvent event = displayTabBarEventList.get(displayTabBarEventList.size() - 1);
                        displayTabBarEventList.clear();
                        displayTabBar(event);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Asking to hide a bar that is not visible does nothing.
            if (tabLayout.getVisibility() != View.VISIBLE) {
                return;
            }

            if (CorpEngine.currentActivity() != this) {
                tabLayout.setVisibility(View.GONE);
                separationLine.setVisibility(View.GONE);
                return;
            }

            startHideTabAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tabBarAnimationPending = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tabLayout.clearAnimation();
                    tabLayout.setVisibility(View.GONE);
                    separationLine.setVisibility(View.GONE);

                    tabBarAnimationPending = false;

                    if (!displayTabBarEventList.isEmpty()) {
                        DisplayHomeTabBarEvent event = displayTabBarEventList.get(displayTabBarEventList.size() - 1);
                        displayTabBarEventList.clear();
                        displayTabBar(event);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
    //endregion
}
