/*
 * Process-wide singleton that holds the app's URL environment: the home and last locations kept in
 * a dedicated preferences file, the list of hosts tried for version checks, and whether this
 * launch is a fresh install, an update or a normal start. Relative page paths are turned into full
 * URLs against the home location, with the site config consulted for remote site paths. The same
 * config drives login URL resolution and the creation of inject scripts and web fragments. Most
 * methods first give the patch dispatcher a chance to handle the call before running their own
 * body.
 */
package com.ctrip.ct.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.common.BaseCorpWebActivity;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpEnv;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.leoma.Leoma;
import com.ctrip.ct.leoma.model.CorpSite;
import com.ctrip.ct.leoma.model.HomeLocationBean;
import com.ctrip.ct.leoma.model.NavigationBarModel;
import com.ctrip.ct.model.dto.AppStatus;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.ui.WebViewPreloadManager;
import com.ctrip.ct.ui.fragment.HybridFragment;
import com.ctrip.ct.ui.fragment.WebViewComponent;
import com.ctrip.ct.util.SharedPrefUtils;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.common.CorpConfig;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class CorpEngine {

    /**
     * Patch dispatcher handle passed to every proxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance; the constructor reads preferences, so the first call should
     * come after the app context and preferences are ready.
     */
    private static CorpEngine instance;

    private static final String SP_URL_ENVIRONMENT = "url_environment";

    private static final String CORP_HOME_LOCATION = "home_location";

    private static final String CORP_LAST_LOCATION = "last_location";

    private static final String CORP_LOCATIONS = "corp_locations";

    /**
     * Preferences file that stores the home location, the last location and the JSON list of
     * version-check hosts, kept apart from the default preferences used for the app version.
     */
    private static SharedPreferences urlEnvironment = SharedPrefUtils.getSharedPreferences(SP_URL_ENVIRONMENT);

    /**
     * Never null after construction, because initLocations falls back to the built-in default when
     * the stored value is missing or has no host.
     */
    private HomeLocationBean homeLocation;

    /**
     * May be null when no last location was ever stored, or after lastLocationDestroy.
     */
    private HomeLocationBean lastLocation;

    public Resources commonResources;

    public CorpActivityNavigator navigator;

    /**
     * Cached result of getConfiguredLoginUrl; clearLoginConfig resets it so that the next call
     * resolves it again.
     */
    private String configuredLoginUrl;

    /**
     * Cursor into corpLocations used by getCheckVersionHost; it counts up from zero and marks the
     * end once it equals the list size.
     */
    private int checkVersionIndex = 0;

    public String noteUploadUrl;

    /**
     * Starts as an empty LinkedList; setHomeLocationsQueue can replace it with any instance,
     * including null.
     */
    private Queue<HomeLocationBean> queue = new LinkedList<>();
    /**
     * Filled only while the engine is constructed, so hosts saved later through saveLocations are
     * not seen by the running instance.
     */
    private ArrayList<String> corpLocations;

    private AppStatus appStatus;

    private CorpEngine() {
        // Order matters: initCheckVersionHosts may add homeLocation.toString(), so initLocations
        // must assign homeLocation before it runs.
        initAppStatus();
        initLocations();
        initCheckVersionHosts();
        commonResources = CorpConfig.appContext.getResources();
        navigator = CorpActivityNavigator.getInstance();
    }

    public static CorpEngine getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1772, new Class[0], CorpEngine.class)) {
            return (CorpEngine) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1772, new Class[0], CorpEngine.class);
        }

        // Lazy creation with no locking, so the first call decides when preferences are read.
        if (instance == null) {
            instance = new CorpEngine();
        }
        return instance;
    }

    public AppStatus appStatus() {
        return appStatus;
    }

    private void initAppStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], Void.TYPE);
            return;
        }

        // Compares the version stored by the previous launch with the running one; an empty stored
        // value means nothing was ever saved.
        String preAppVersion = SharedPrefUtils.getString("corp_app_version", "");
        String curAppVersion = DeviceUtil.getAppVersion();
        // Same version: the status is Normal and the stored value is left as it is.
        if (curAppVersion.equals(preAppVersion)) {
            appStatus = AppStatus.Normal;
            return;
        } else if (preAppVersion.length() == 0) {
            appStatus = AppStatus.NewInstall;
        } else {
            appStatus = AppStatus.Update;
        }
        // Reached only for NewInstall or Update, so the next launch with the same build reports
        // Normal.
        SharedPrefUtils.putString("corp_app_version", curAppVersion);
    }

    public String getConfiguredLoginUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0], String.class);
        }

        // A cached URL short-circuits the whole lookup; an empty result is not cached and is
        // resolved again on the next call.
        if (!TextUtils.isEmpty(configuredLoginUrl)) {
            return configuredLoginUrl;
        }
        // With no configured login entrance key, nothing is resolved and the cached value, null or
        // empty, is returned.
        if (!TextUtils.isEmpty(CorpConfig.ENTRANCE_H5LOGIN)) {
            JSONObject loginConfig = CorpSiteConfigManager.getInstance().getCorpSiteConfig();
            try {
                // With no site config, or no entry under the entrance key, the key itself is used
                // as the page: an absolute URL stays as it is, and a relative one is expanded by
                // getEntireUrl.
                if (loginConfig == null || !loginConfig.has(CorpConfig.ENTRANCE_H5LOGIN)) {
                    String tempLoginPage = CorpConfig.ENTRANCE_H5LOGIN;
                    if (tempLoginPage.startsWith("http")) {
                        configuredLoginUrl = tempLoginPage;
                    } else {
                        configuredLoginUrl = CorpEngine.getEntireUrl(tempLoginPage);
                    }
                } else {
                    // The entry is parsed into a CorpSite and its remote site used; for example a
                    // remote site "login.html" becomes home location string + "login.html", while
                    // a value starting with "http" is used unchanged.
                    CorpSite corpSite = JsonUtils.fromJson(loginConfig.getJSONObject(CorpConfig.ENTRANCE_H5LOGIN).toString(), CorpSite.class);
                    if (corpSite != null) {
                        String loginPage = corpSite.getRemoteSite();
                        if (!TextUtils.isEmpty(loginPage)) {
                            if (loginPage.startsWith("http")) {
                                configuredLoginUrl = loginPage;
                            } else if (CorpEngine.homeLocation() != null) {
                                configuredLoginUrl = CorpEngine.homeLocation().toString() + loginPage;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed config entry is only logged; the method then returns whatever was
                // resolved before the failure, possibly null.
                e.printStackTrace();
            }
        }
        return configuredLoginUrl;

    }

    /**
     * Forces getConfiguredLoginUrl to resolve the URL again, for example after the site config or
     * home location has changed.
     */
    public void clearLoginConfig() {
        configuredLoginUrl = null;
    }

    /**
     * 当前页面的Fragment
     */
    public Fragment currentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Fragment.class);
        }

        // Only a BaseCorpActivity can report its current fragment; any other top activity, or
        // none, gives null.
        Activity activity = currentActivity();
        if (activity instanceof BaseCorpActivity) {
            return ((BaseCorpActivity) activity).currentView();
        }
        return null;
    }

    public IWebFragmentListener currentWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], IWebFragmentListener.class)) {
            return (IWebFragmentListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], IWebFragmentListener.class);
        }
        // Goes through the navigator's current web activity, so this is null whenever no web
        // activity is on top.
        BaseCorpActivity activity = currentWebActivity();
        if (activity != null) {
            return activity.currentWV();
        }
        return null;
    }

    public static BaseCorpWebActivity currentWebActivity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1777, new Class[0], BaseCorpWebActivity.class)) {
            return (BaseCorpWebActivity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1777, new Class[0], BaseCorpWebActivity.class);
        }

        return CorpActivityNavigator.getInstance().currentWebActivity();
    }

    public static Activity currentActivity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1778, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1778, new Class[0], Activity.class);
        }
        return CorpActivityNavigator.getInstance().currentActivity();
    }

    public void updateHomeLocation(String homeLocationBean) {
        if (PatchProxy.isSupport(new Object[]{homeLocationBean}, this, changeQuickRedirect, false, 1779, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{homeLocationBean}, this, changeQuickRedirect, false, 1779, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The in-memory home location is replaced only when the preference write reports success,
        // which keeps memory and storage in step.
        if (updateLocation(CORP_HOME_LOCATION, homeLocationBean)) {
            getInstance().homeLocation = HomeLocationBean.generateLocation(homeLocationBean);
        }
        // The network environment defaults to production and is saved on every call, even when the
        // preference write failed.
        Env.eNetworkEnvType networkEnvType = Env.eNetworkEnvType.PRD;
        // Only debug builds whose home URL contains "fat" or "FAT" switch to the FAT environment
        // and set the payment test sub-environment.
        if (CorpEnv.isDebug) {
            String url = CorpEngine.homeLocation() == null ? null : CorpEngine.homeLocation().getUrl();
            if (url != null && (url.contains("fat") || url.contains("FAT"))) {
                networkEnvType = Env.eNetworkEnvType.FAT;
                CtripPayInit.INSTANCE.setTestSubEnv("fws");
            }
        }
        Env.saveNetworkEnv(networkEnvType);
    }

    public static void updateLastLocation(String lastLocationBean) {
        if (PatchProxy.isSupport(new Object[]{lastLocationBean}, null, changeQuickRedirect, true, 1780, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastLocationBean}, null, changeQuickRedirect, true, 1780, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // As with the home location, the field changes only when the stored value was written
        // successfully.
        if (updateLocation(CORP_LAST_LOCATION, lastLocationBean)) {
            getInstance().lastLocation = HomeLocationBean.generateLocation(lastLocationBean);
        }
    }

    private static boolean updateLocation(String name, String location) {
        if (PatchProxy.isSupport(new Object[]{name, location}, null, changeQuickRedirect, true, 1781, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{name, location}, null, changeQuickRedirect, true, 1781, new Class[]{String.class, String.class}, Boolean.TYPE);
        }

        // Returns whether the preference write succeeded; callers use this to decide whether to
        // update their fields.
        return SharedPrefUtils.putString(urlEnvironment, name, location);
    }

    private void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Void.TYPE);
            return;
        }

        // A missing stored home location falls back to the built-in default URL.
        String location = SharedPrefUtils.getString(urlEnvironment, CORP_HOME_LOCATION, "https://corp.example/m/");
        homeLocation = HomeLocationBean.generateLocation(location);
        location = SharedPrefUtils.getString(urlEnvironment, CORP_LAST_LOCATION, null);
        lastLocation = HomeLocationBean.generateLocation(location);
        // A stored value that cannot be parsed, or that has no host, is replaced by the same
        // default, so homeLocation is never null afterwards.
        if (homeLocation == null || TextUtils.isEmpty(homeLocation.getHost())) {
            homeLocation = HomeLocationBean.generateLocation("https://corp.example/m/");
        }
    }

    public static HomeLocationBean homeLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1783, new Class[0], HomeLocationBean.class)) {
            return (HomeLocationBean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1783, new Class[0], HomeLocationBean.class);
        }
        return getInstance().homeLocation;
    }

    public static HomeLocationBean lastLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1784, new Class[0], HomeLocationBean.class)) {
            return (HomeLocationBean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1784, new Class[0], HomeLocationBean.class);
        }
        return getInstance().lastLocation;
    }

    /**
     * Reads the raw stored string and not the in-memory bean, so it returns null when nothing was
     * ever saved, even though homeLocation() has the default.
     */
    public static String homeLocationInSP() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1785, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1785, new Class[0], String.class);
        }
        return SharedPrefUtils.getString(urlEnvironment, CORP_HOME_LOCATION, null);
    }

    /**
     * Writes null as the last location; the in-memory field is then reset from null if the write
     * succeeds.
     */
    public static void lastLocationDestroy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1786, new Class[0], Void.TYPE);
            return;
        }

        CorpEngine.updateLastLocation(null);
    }

    private void initCheckVersionHosts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1787, new Class[0], Void.TYPE);
            return;
        }

        // A missing key parses as "[]", giving an empty list; a null result from the JSON parser
        // is also replaced with an empty list.
        corpLocations = getLocations();
        if (corpLocations == null) {
            corpLocations = new ArrayList<>();
        }
        // An empty host list gets the home location as its single entry, so version checks always
        // have at least one host to try.
        if (corpLocations.size() == 0) {
            corpLocations.add(0, homeLocation.toString());
        }
    }

    /**
     * Stores the raw JSON array string without checking it; getLocations parses it on the next
     * read.
     */
    public static void saveLocations(String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, true, 1788, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, true, 1788, new Class[]{String.class}, Void.TYPE);
            return;
        }

        SharedPrefUtils.putString(urlEnvironment, CORP_LOCATIONS, jsonStr);
    }

    /**
     * Parses the stored JSON array of host strings, with "[]" as the default when the key is
     * missing.
     */
    public static ArrayList<String> getLocations() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], ArrayList.class);
        }
        return JsonUtils.fromJson(SharedPrefUtils.getString(urlEnvironment, CORP_LOCATIONS, "[]"), new TypeToken<ArrayList<String>>() {
        });
    }

    /**
     * True once getCheckVersionHost has handed out every host, for example after two calls on a
     * two-entry list.
     */
    public boolean lastHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Boolean.TYPE);
        }
        return checkVersionIndex >= corpLocations.size();
    }

    /**
     * Returns the hosts one at a time in stored order and null once they run out. For example,
     * with [A, B]: (true) gives A, then (false) gives B, then (false) gives null, and (true)
     * starts again at A.
     */
    public String getCheckVersionHost(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1791, new Class[]{boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1791, new Class[]{boolean.class}, String.class);
        }
        if (reset) {
            checkVersionIndex = 0;
        }
        if (checkVersionIndex >= corpLocations.size()) {
            return null;
        }
        String path = corpLocations.get(checkVersionIndex);
        checkVersionIndex++;
        return path;
    }

    /**
     * Returns "" for an empty path. Absolute URLs and the CRN config path are returned unchanged.
     * Other paths become home location + remote site when the site config has an entry for the
     * path, or home URL + path when it has none.
     */
    public static String getEntireUrl(String urlPath) {
        if (PatchProxy.isSupport(new Object[]{urlPath}, null, changeQuickRedirect, true, 1792, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlPath}, null, changeQuickRedirect, true, 1792, new Class[]{String.class}, String.class);
        }
        if (TextUtils.isEmpty(urlPath)) {
            return "";
        }
        // The "https" test is already covered by the "http" prefix test.
        if (urlPath.startsWith("http") || urlPath.startsWith("https")) {
            return urlPath;
        } else if (urlPath.equals("/rn_Corp/_crn_config?CRNModuleName=Corp&CRNType=1")) {
            return urlPath;
        } else {
            // Without a home location the path cannot be expanded and is returned as given.
            if (CorpEngine.homeLocation() == null) {
                return urlPath;
            }
            JSONObject siteJsonObject = CorpSiteConfigManager.getInstance().getSiteByUrl(urlPath);
            if (siteJsonObject == null) {
                // No site entry: plain concatenation, for example a home URL U and "/x" give U +
                // "/x", so the path must carry any separator it needs.
                urlPath = CorpEngine.homeLocation().getUrl() + urlPath;
            } else {
                // A site entry replaces the path with its remote site, so the path given is used
                // only as the lookup key.
                urlPath = CorpEngine.homeLocation().toString() + siteJsonObject.optString("remoteSite");
            }
            return urlPath;
        }

    }

    /**
     * 使用原生框架加载相关入口页面
     *
     * @param urlPath
     * @param clientID
     * @param index
     */
    public static String getCorpSiteEntranceAndGenerateSiteInjectJs(String urlPath, String clientID, int index) {
        if (PatchProxy.isSupport(new Object[]{urlPath, clientID, new Integer(index)}, null, changeQuickRedirect, true, 1793, new Class[]{String.class, String.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlPath, clientID, new Integer(index)}, null, changeQuickRedirect, true, 1793, new Class[]{String.class, String.class, int.class}, String.class);
        }
        // Empty paths return null and no inject script is generated.
        if (TextUtils.isEmpty(urlPath)) {
            return null;
        }
        CorpSiteConfigManager siteConfigManager = CorpSiteConfigManager.getInstance();
        JSONObject corpSiteConfigJson = siteConfigManager.getSiteByUrl(urlPath);
        // A path with no site entry also gives null, and no inject script is generated.
        if (corpSiteConfigJson == null) {
            return null;
        }
        String remoteSite = corpSiteConfigJson.optString("remoteSite");
        // Builds the inject script from the site's version and name plus the home host and scheme;
        // the returned URL uses the same home location as its base.
        Leoma.getInstance().generateSiteInjectJs(corpSiteConfigJson.optString("version"), corpSiteConfigJson.optString("site"), false, homeLocation().getHost(), homeLocation().getScheme(), index, clientID);
        return homeLocation().toString() + remoteSite;
    }

    /**
     * 使用原生框架加载除入口页面之外的页面
     *
     * @param urlPath
     * @param clientID
     * @param index
     */
    public static void getCorpSiteEntranceByUrlAndGenerateSiteInjectJs(String urlPath, String clientID, int index) {
        if (PatchProxy.isSupport(new Object[]{urlPath, clientID, new Integer(index)}, null, changeQuickRedirect, true, 1794, new Class[]{String.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urlPath, clientID, new Integer(index)}, null, changeQuickRedirect, true, 1794, new Class[]{String.class, String.class, int.class}, Void.TYPE);
            return;
        }
        try {
            CorpSiteConfigManager siteConfigManager = CorpSiteConfigManager.getInstance();
            JSONObject corpSiteConfig = siteConfigManager.getCorpSiteConfig();
            // Scans every site entry for one whose remote site equals the given URL, and stops at
            // the first match.
            Iterator<String> iterator = corpSiteConfig.keys();
            boolean isHasUrl = false;
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getJSONObject throws when a value is not an object; the catch below then logs it
                // and no script is generated.
                JSONObject siteJson = corpSiteConfig.getJSONObject(key);
                if (siteJson.has("remoteSite") && siteJson.optString("remoteSite").equals(urlPath)) {
                    // Passes the matching entry's key as the path; the URL this returns is
                    // discarded, and only its inject script is kept.
                    getCorpSiteEntranceAndGenerateSiteInjectJs(key, clientID, index);
                    isHasUrl = true;
                    break;
                }
            }
            // No matching site: a script is still generated, with null version and site, from the
            // home host and scheme alone.
            if (!isHasUrl) {
                Leoma.getInstance().generateSiteInjectJs(null, null, false, homeLocation().getHost(), homeLocation().getScheme(), index, clientID);
            }
        } catch (Exception e) {
            // Any failure, including a missing site config, is only logged, so the caller gets no
            // signal that no script was generated.
            e.printStackTrace();
        }
    }


    /**
     * native跳转WebView
     *
     * @param context
     * @param siteEntrance
     * @param useOfflinePackage
     * @param index
     * @param navigationBarModel
     * @return
     */
    public IWebFragmentListener createWebFragment(Context context, String siteEntrance, boolean useOfflinePackage, int index, NavigationBarModel navigationBarModel) {

        if (PatchProxy.isSupport(new Object[]{context, siteEntrance, new Byte(useOfflinePackage ? (byte) 1 : (byte) 0), new Integer(index), navigationBarModel}, this, changeQuickRedirect, false, 1795, new Class[]{Context.class, String.class, boolean.class, int.class, NavigationBarModel.class}, IWebFragmentListener.class)) {
            return (IWebFragmentListener) PatchProxy.accessDispatch(new Object[]{context, siteEntrance, new Byte(useOfflinePackage ? (byte) 1 : (byte) 0), new Integer(index), navigationBarModel}, this, changeQuickRedirect, false, 1795, new Class[]{Context.class, String.class, boolean.class, int.class, NavigationBarModel.class}, IWebFragmentListener.class);
        }
        // Builds a HybridFragment for offline packages and a WebViewComponent otherwise; both get
        // the URL, the index, the context and the navigation bar model in their arguments.
        IWebFragmentListener webFragment = null;
        if (useOfflinePackage) {
            webFragment = new HybridFragment();
            webFragment.setSiteUrl(siteEntrance);
            // The hybrid fragment gets its URL, index and context before initCorpWebView runs, and
            // its arguments are attached only afterwards.
            webFragment.updateIndex(index);
            ((HybridFragment) webFragment.getFragment()).setContext(context);
            ((HybridFragment) webFragment.getFragment()).initCorpWebView();
            Bundle webViewBundle = new Bundle();
            webViewBundle.putBoolean("show_loading", false);
            // Offline pages start with the loading indicator off and the hide nav bar flag on; the
            // web path sets neither key.
            webViewBundle.putBoolean("hide nav bar flag", true);
            webViewBundle.putSerializable("KEY_BAR_DTO", navigationBarModel);
            webFragment.getFragment().setArguments(webViewBundle);

        } else {
            webFragment = new WebViewComponent();
            webFragment.setSiteUrl(siteEntrance);
            Bundle webViewBundle = new Bundle();
            webViewBundle.putSerializable("KEY_BAR_DTO", navigationBarModel);
            // Arguments and context are set before the web view is created, unlike the hybrid
            // path.
            webFragment.getFragment().setArguments(webViewBundle);
            ((WebViewComponent) webFragment.getFragment()).setContext(context);
            webFragment.updateIndex(index);
            // Reuses a preloaded WebView for this URL when the preload manager has one, and
            // creates a fresh one otherwise.
            if (!TextUtils.isEmpty(siteEntrance) && WebViewPreloadManager.getInstance().getWebView(siteEntrance) != null) {
                ((WebViewComponent) webFragment.getFragment()).initWebView(WebViewPreloadManager.getInstance().getWebView(siteEntrance));
            } else {
                ((WebViewComponent) webFragment.getFragment()).initWebView();
            }

        }
        return webFragment;
    }


    public Queue<HomeLocationBean> getHomeLocationQueue() {
        return queue;
    }

    /**
     * Replaces the queue reference outright; callers that still hold the old queue keep it without
     * seeing the change.
     */
    public void setHomeLocationsQueue(Queue<HomeLocationBean> deque) {
        this.queue = deque;
    }

    /**
     * 是否为中文语言环境
     *
     * @return
     */
    public static boolean isChinese() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1796, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1796, new Class[0], boolean.class);
        }
        // Only the language codes chs, cht, zh_CN and zh_TW count as Chinese; an empty or null
        // language, or any other code, gives false.
        if (StringUtil.isNotEmpty(Config.CURRENT_LANGUAGE) && ("chs".equals(Config.CURRENT_LANGUAGE) || "cht".equals(Config.CURRENT_LANGUAGE) ||

                "zh_CN".equals(Config.CURRENT_LANGUAGE) || "zh_TW".equals(Config.CURRENT_LANGUAGE))) {
            return true;
        }
        return false;
    }

}
