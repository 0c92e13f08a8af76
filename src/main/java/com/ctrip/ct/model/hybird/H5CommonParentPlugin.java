/*
 * Exposes native Android features to pages in a WebView through JavascriptInterface methods:
 * permission checks and requests, QR and ID-card scanning, calls, SMS, clipboard, locale, status
 * bar, loading view, resource updates and analytics traces. Many methods parse a JSON string
 * argument and call a helper or platform API. They then either return a string at once or answer
 * later by running callback(json) through the shared WebViewOperationDelegate. Work that touches
 * UI is posted to the main thread with ThreadUtils, because bridge calls arrive on a WebView
 * background thread. The QR path runs scan, then handleScanResult, then toScanForLogin, and a
 * scanner activity whose static result hook calls jumpTo, which checks the decoded URL against
 * black and white domain lists before opening it. Instance state is the delegate, the loading
 * timeout shared by startLoading and delayLoading, and the last train-proxy flag.
 */
package com.ctrip.ct.model.hybird;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.proxy.ClientProxyManager;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.common.PermissionTypeEnum;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.CorpPackageUtils;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.http.NetworkResponse;
import com.ctrip.ct.leoma.WebViewOperationDelegate;
import com.ctrip.ct.leoma.model.ResourceUpdateBean;
import com.ctrip.ct.mobileconfig.WhiteSchemeConfigManager;
import com.ctrip.ct.model.dto.Bar;
import com.ctrip.ct.model.dto.CustomResourceUpdate;
import com.ctrip.ct.model.dto.SchemeConfigDTO;
import com.ctrip.ct.model.helper.CommonPluginHelper;
import com.ctrip.ct.model.http.CorpHTTPRequest;
import com.ctrip.ct.model.http.HttpApis;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.model.protocol.H5PermissionCallback;
import com.ctrip.ct.permission.PermissionUtil;
import com.ctrip.ct.share.wechat.WeChatApi;
import com.ctrip.ct.trainproxy.TrainClientProxyManager;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.presenter.SiteUpdatePresenter;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.BadgeUtils;
import com.ctrip.ct.util.CookieUtils;
import com.ctrip.ct.util.CorpUBTLogUtil;
import com.ctrip.ct.util.DeviceUtils;
import com.ctrip.ct.util.H5PermissionManager;
import com.ctrip.ct.util.HomeTabManager;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ct.util.Utils;
import com.ctrip.ibu.localization.Shark;
import com.google.gson.reflect.TypeToken;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.baseqrcodelib.BaseQRScanActivity;
import ctrip.android.common.CommonHolder;
import ctrip.android.common.CorpConfig;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.view.scancode.ScanActivity;
import ctrip.business.scan.CTScanParamsModel;
import ctrip.business.scan.CTScanResultCallback;
import ctrip.business.scan.CTScanner;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 通用插件
public class H5CommonParentPlugin {
    /**
     * Supported language tags, comma-separated; systemLanguage splits this string on every call
     * and returns the entry that matches the device locale. Order matters: the first entry sharing
     * a language code is the fallback, so zh-CN wins over zh-HK and en-US over en-GB when no exact
     * tag matches.
     */
    private static final String LOCALE_LIB =
            "zh-CN,en-US,ja-JP,ko-KR,fr-FR,de-DE,es-ES,ru-RU,zh-HK,en-HK,en-SG,ms-MY,id-ID,th-TH,en-AU,vi-VN,tl-PH,zh-TW,it-IT,en-GB,pl-PL"
                    + ",tr-TR,pt-BR,en-MY,el-GR,nl-NL,en-IL,en-SA,en-AE";
    /**
     * Bridge to the hosting WebView, used to run JavaScript callbacks and to read page-load timing
     * and URL.
     */
    public WebViewOperationDelegate webViewDelegate;
    /**
     * Timeout handed to showGifLoadingView. It starts at 10 and is replaced only by a positive
     * delay from startLoading or delayLoading, and the last value is kept for later calls.
     */
    private int loadingTimeOutDelay = 10;
    /**
     * Last enable flag parsed by enableTrainClientProxy; no other method reads it.
     */
    private boolean enable;

    /**
     * The delegate is stored without a null check, and every callback, timing and script-injection
     * method dereferences it.
     */
    public H5CommonParentPlugin(WebViewOperationDelegate delegate) {
        this.webViewDelegate = delegate;
    }

    /**
     * Asks H5PermissionManager for one permission, then calls the page's JavaScript function named
     * cb with a single key, the enum constant's name, set to 1 when granted or 0 when denied. For
     * example, with cb onPerm, a grant runs onPerm({NAME:1}), where NAME is the constant's name.
     * It is reached on the UI thread through requestPermissions.
     */
    private void requestPermissionAndCallback(PermissionTypeEnum permission, String cb) {
        Activity activity = CorpEngine.currentActivity();
        H5PermissionManager
                .getInstance()
                .requestPermissions(
                        activity,
                        permission,
                        new H5PermissionCallback() {
                            @Override
                            public void onPermissionsGranted(boolean res, @NonNull PermissionTypeEnum permissions) {
                                JSONObject object = new JSONObject();
                                try {
                                    // The key comes from the enum the callback reports, not from
                                    // the one requested. A JSONException is only logged, and the
                                    // page then receives an empty object.
                                    object.put(permissions.name(), res ? 1 : 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The call is built by string concatenation with cb inserted as
                                // given, so cb has to be the name of a function the page exposes
                                // globally.
                                webViewDelegate.executeJS(cb + "(" + object + ")", null);
                            }
                        });
    }

    /**
     * Opens the system settings page for the permission and reports back to cb in the same
     * {NAME:0|1} shape. The current activity must be a FragmentActivity; for any other activity,
     * or null, no settings page opens and cb is never called.
     */
    private void openPermissionSettingAndCallback(PermissionTypeEnum permission, String cb) {
        Activity activity = CorpEngine.currentActivity();
        if (activity instanceof FragmentActivity) {
            H5PermissionManager
                    .getInstance()
                    .startPermissionSetting(
                            (FragmentActivity) activity,
                            permission,
                            new H5PermissionCallback() {
                                @Override
                                public void onPermissionsGranted(boolean b, @NonNull PermissionTypeEnum p) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        // Unlike requestPermissionAndCallback, this key is the
                                        // permission that was asked for, not the one passed back
                                        // to the callback.
                                        object.put(permission.name(), b ? 1 : 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    webViewDelegate.executeJS(cb + "(" + object + ")", null);
                                }
                            });
        }
    }

    /**
     * 检查权限
     *
     * @param params  {"permissionList" : ["xxx", "xxx"]}
     * @return 权限名到结果的映射 , 0是拒绝， 1是允许
     */
    @JavascriptInterface
    public String checkPermission(String params) {
        CtripActionLogUtil.logDevTrace("o_corp_native_checkPermission", params);
        // Only names that parse as PermissionTypeEnum constants appear in the result. If A is a
        // constant and granted, {"permissionList":["A","bad"]} returns {"A":1}: bad throws in
        // valueOf, the inner catch skips it, and the loop goes on.
        Map<String, Integer> res = new HashMap<>();
        try {
            JSONObject object = new JSONObject(params);
            JSONArray nameList = object.optJSONArray("permissionList");
            if (nameList != null && nameList.length() > 0) {
                for (int i = 0; i < nameList.length(); i++) {
                    String name = nameList.optString(i);
                    try {
                        PermissionTypeEnum type = PermissionTypeEnum.valueOf(name);
                        res.put(name, H5PermissionManager.getInstance().checkPermission(type) ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Malformed params end up here and the empty map is serialized, so the page still gets
            // a JSON string.
            e.printStackTrace();
        }
        return JsonUtils.toJson(res);
    }

    @JavascriptInterface
    public void requestPermissions(String params) {
        CtripActionLogUtil.logDevTrace("o_corp_native_requestPermissions", params);
        try {
            JSONObject object = new JSONObject(params);
            String cb = object.optString("callback");
            // A missing permission reads as "" through optString, and "" or an unknown name makes
            // valueOf throw. The throw is caught below, so no callback ever runs in that case.
            PermissionTypeEnum p = PermissionTypeEnum.valueOf(object.optString("permission"));
            // Bridge methods run off the main thread, and the permission dialog has to be shown
            // from the UI thread, hence the post.
            ThreadUtils.runOnUIThread(() -> requestPermissionAndCallback(p, cb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the scanner. handleScanResult schedules this after closePage, so the scanner starts
     * from whichever activity is current once the page is gone.
     */
    private void restartScan() {
        toScanForLogin();
    }

    @JavascriptInterface
    public void closePage() {
        // Finishes whatever activity CorpEngine reports as current, which is not necessarily the
        // one hosting this WebView.
        CorpEngine.currentActivity().finish();
    }

    @JavascriptInterface
    public void scan(String params) {
        // The raw params string is forwarded unchanged to handleScanResult, and nothing happens
        // until PermissionUtil reports back.
        PermissionUtil.requestPermissions(64, 2, (result, results) -> handleScanResult(params, result, results));
    }

    /**
     * Acts only when the permission request succeeded; a denial does nothing and writes no trace.
     * The parameter holds the page's JSON options, not a function name.
     */
    private void handleScanResult(String callback, boolean result, List<String> results) {
        if (result) {
            if (!TextUtils.isEmpty(callback)) {
                try {
                    JSONObject jsonObject = new JSONObject(callback);
                    boolean closePage = jsonObject.optBoolean("closePage");
                    if (closePage) {
                        // With closePage true, the page is finished first and the scanner launches
                        // 600 ms later. The delay lets the finish take effect before
                        // toScanForLogin looks up the current activity and checks whether it is
                        // finishing.
                        closePage();
                        ThreadUtils.runOnUIThreadDelay(this::restartScan, 600);
                    } else {
                        toScanForLogin();
                    }
                } catch (JSONException e) {
                    // Unparseable options fall back to a plain scan without closing the page.
                    e.printStackTrace();
                    toScanForLogin();
                }
            } else {
                toScanForLogin();
            }
            // This trace is written only on the granted path, after the scanner launch has been
            // started or scheduled.
            HashMap<String, String> map = new HashMap<>();
            map.put("scan", callback);
            CtripActionLogUtil.logDevTrace("o_interface_invoke_native_scan", map);
        }
    }

    /**
     * Decides whether a scanned URL may be opened. Checks run in a fixed order and the first hit
     * wins: the DTO's black list, the manager's black list, the DTO's white list, then the
     * manager's white list. A URL matched by none is rejected. Any exception also yields false,
     * such as the NullPointerException from a URL whose getHost is null.
     */
    private Boolean isValidateScheme(SchemeConfigDTO schemeConfig, String scanResult) {
        try {
            if (schemeConfig != null && schemeConfig.getBlackDomainList() != null && schemeConfig.getBlackDomainList().size() > 0) {
                for (String domain : schemeConfig.getBlackDomainList()) {
                    String host = Uri.parse(scanResult).getHost();
                    // Black-list matching runs in both directions. Host xabc.com is blocked by
                    // domain abc.com, and host abc.com is blocked by domain m.abc.com.
                    if (host.endsWith(domain) || domain.endsWith(host)) return false;
                }
            }

            // The manager's lists apply even when schemeConfig is null.
            if (!WhiteSchemeConfigManager.INSTANCE.getBlackList().isEmpty()) {
                for (String domain : WhiteSchemeConfigManager.INSTANCE.getBlackList()) {
                    String host = Uri.parse(scanResult).getHost();
                    if (host.endsWith(domain) || domain.endsWith(host)) return false;
                }

            }

            // White lists use the stricter hostMatchesDomain, and a host that hit either black
            // list has already been refused before any white list is consulted.
            if (schemeConfig != null && schemeConfig.getWhiteDomainList() != null && schemeConfig.getWhiteDomainList().size() > 0) {
                for (String domain : schemeConfig.getWhiteDomainList()) {
                    String host = Uri.parse(scanResult).getHost();
                    if (hostMatchesDomain(host, domain)) return true;
                }
            }

            if (!WhiteSchemeConfigManager.INSTANCE.getWhiteList().isEmpty()) {
                for (String domain : WhiteSchemeConfigManager.INSTANCE.getWhiteList()) {
                    String host = Uri.parse(scanResult).getHost();
                    if (hostMatchesDomain(host, domain)) return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    private static boolean hostMatchesDomain(String host, String domain) {
        // Matches the exact host or a subdomain on a label boundary. Domain abc.com matches hosts
        // abc.com and m.abc.com but not xabc.com. With a leading dot, as in .abc.com, only
        // subdomains match, because the bare host fails both tests.
        return host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain);
    }

    private void jumpTo(SchemeConfigDTO schemeConfig, String scanResult, Activity activity, Boolean isNewEntry) {
        // isNewEntry is true for the ScanActivity flow and false for the BaseQRScanActivity flow,
        // and it only affects what a rejected scan does to the current activity.
        if (isValidateScheme(schemeConfig, scanResult)) {
            // URLs belonging to a home tab switch the home screen to that tab instead of opening a
            // new web page; the trace records the URL and the computed tab index.
            if (HomeTabManager.homePageContains(scanResult)) {
                Map<String, String> data = new HashMap<>();
                data.put("url", scanResult);
                data.put("index", HomeTabManager.getTabIndex(scanResult) + "");
                CtripActionLogUtil.logDevTrace("o_webview_load_tabbarurl_exception", data);
                AppUtils.gotoHome(HomeTabManager.getTabIndex(scanResult));
            } else {
                // Other URLs open in SimpleWebViewActivity through ARouter. Then whatever activity
                // is on top of ActivityStack at that moment is finished.
                ARouter.getInstance()
                        .build("/Business/SimpleWebViewActivity")
                        .withString("url", scanResult)
                        .navigation(activity);
                Log.d("==tag", scanResult);
                HashMap<String, String> map = new HashMap<>();
                map.put("result", scanResult);
                CtripActionLogUtil.logDevTrace("o_corp_scan_login_result", map);
                ActivityStack.Instance().curr().finish();
            }
        } else {
            // In the older scanner flow, the current activity is finished before the error toast;
            // the ScanActivity flow leaves it open.
            if (!isNewEntry) {
                Log.d("==tag11", "new1");
                ActivityStack.Instance().curr().finish();
            }
            Toast.makeText(activity, Shark.getString("key.corp.scanPlugin.error"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result hook for BaseQRScanActivity, and empty results are ignored. When no scheme config is
     * cached, it is fetched first, and jumpTo runs from updateConfig's callback with the fresh
     * DTO.
     */
    private void handleQrResult(Activity activity, String result) {
        if (!TextUtils.isEmpty(result)) {
            if (WhiteSchemeConfigManager.INSTANCE.getSchemeConfigDTO() != null) {
                jumpTo(WhiteSchemeConfigManager.INSTANCE.getSchemeConfigDTO(), result, activity, false);
            } else {
                WhiteSchemeConfigManager.updateConfig(dto -> jumpToDefault(result, activity, dto));
            }
        }
    }

    private void jumpToDefault(String result, Activity activity, SchemeConfigDTO dto) {
        jumpTo(dto, result, activity, false);
    }

    /**
     * Starts one of two scanner activities according to the newScanCodeEnable switch. In both
     * branches the static result hook is registered before startActivity, so the scanner has
     * somewhere to report. The activity captured here is reused later for toasts and navigation.
     * If the current activity is null, finishing or destroyed, nothing starts, but the hook is
     * still replaced.
     */
    private void toScanForLogin() {
        Activity activity = CorpEngine.currentActivity();
        Boolean newScanCodeEnable = WhiteSchemeConfigManager.INSTANCE.getNewScanCodeEnable();
        if(newScanCodeEnable){
            Log.d("==tag11",  "new");
            ScanActivity.setBaseQRScanResultInterface(new ScanActivity.IBaseQRScanResultInterface() {
                @Override
                public void qrScanFinishedWithResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.d("==tag11",result);
                        if (WhiteSchemeConfigManager.INSTANCE.getSchemeConfigDTO() != null) {

                            // With isNewEntry true, a rejected URL only shows the toast and the
                            // scanner activity stays open.
                            jumpTo(WhiteSchemeConfigManager.INSTANCE.getSchemeConfigDTO(), result, activity, true);
                        } else {
                            WhiteSchemeConfigManager.updateConfig(dto -> jumpWithConfig(result, activity, dto));
                        }
                    }
                }

                @Override
                public void qrScanError() {
                    // Scan errors are only shown as a toast; the page is not told.
                    Toast.makeText(activity, Shark.getString("key.corp.scanPlugin.error"), Toast.LENGTH_SHORT).show();
                }

                private void jumpWithConfig(String result, Activity activity, SchemeConfigDTO dto) {
                    jumpTo(dto, result, activity, true);
                }
            });
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.startActivity(new Intent(activity, ScanActivity.class));
            }
        }  else {
            BaseQRScanActivity.setBaseQRScanResultInterface(result -> handleQrResult(activity, result));
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.startActivity(new Intent(activity, BaseQRScanActivity.class));
            }
        }



    }

    @JavascriptInterface
    public void OCRScan(String params) {
        CTScanner ctScanner;
        CTScanParamsModel params2;
        CtripActionLogUtil.logDevTrace("o_corp_native_ocrscan_interface", params);
        try {
            final JSONObject jo = new JSONObject(params);
            // A missing supportType reads as 0. The value picks the scanner mode: 0 is ID card
            // only, 1 is passport only, and 2 is the default UI with ID card preselected. Any
            // other value leaves the model's defaults untouched.
            int idOrPassport = jo.optInt("supportType");
            String callback = jo.optString("callback");
            // The scanner is bound to the activity that is current when the bridge call arrives.
            ctScanner = new CTScanner(CorpEngine.currentActivity());
            params2 = new CTScanParamsModel();
            switch (idOrPassport) {
                case 0:
                    params2.setDefaultCardType(CTScanParamsModel.CTScanCardType.TYPE_IDCARD);
                    params2.setScannerUI(CTScanParamsModel.CTScannerUI.IDCARD_ONLY);
                    break;
                case 1:
                    params2.setDefaultCardType(CTScanParamsModel.CTScanCardType.TYPE_PASSPORT);
                    params2.setScannerUI(CTScanParamsModel.CTScannerUI.PASSPORT_ONLY);
                    break;
                case 2:
                    params2.setDefaultCardType(CTScanParamsModel.CTScanCardType.TYPE_IDCARD);
                    params2.setScannerUI(CTScanParamsModel.CTScannerUI.DEFAULT);
                    break;
            }
            // Every outcome answers the page through callback(json) with a status field. Success
            // gives 0 plus IDCardInfo or passportInfo, cancel gives 100 and permission denial
            // gives 102. The denial path is the only one not traced.
            ctScanner.scanFromCamera(params2, new CTScanResultCallback() {
                @Override
                public void onIDCardComplete(com.alibaba.fastjson.JSONObject jsonObject) {
                    Log.d("CARD_SCAN", "身份证识别成功");
                    com.alibaba.fastjson.JSONObject localHashMap = new com.alibaba.fastjson.JSONObject();
                    localHashMap.put("status", 0);
                    localHashMap.put("IDCardInfo", jsonObject);
                    webViewDelegate.executeJS(callback + "(" + localHashMap + ")", null);
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocrscan_result", localHashMap);
                }


                @Override
                public void onPassportComplete(com.alibaba.fastjson.JSONObject jsonObject) {
                    Log.d("CARD_SCAN", "护照识别成功");
                    com.alibaba.fastjson.JSONObject localHashMap = new com.alibaba.fastjson.JSONObject();
                    localHashMap.put("status", 0);
                    localHashMap.put("passportInfo", jsonObject);
                    webViewDelegate.executeJS(callback + "(" + localHashMap + ")", null);
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocrscan_result", localHashMap);
                }

                @Override
                public void onCancel() {
                    Log.d("CARD_SCAN", "取消识别");
                    com.alibaba.fastjson.JSONObject localHashMap = new com.alibaba.fastjson.JSONObject();
                    localHashMap.put("status", 100);
                    webViewDelegate.executeJS(callback + "(" + localHashMap + ")", null);
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocrscan_result", localHashMap);
                }

                @Override
                public void onPermissionDenied() {
                    Log.d("CARD_SCAN", "拒绝权限");
                    com.alibaba.fastjson.JSONObject localHashMap = new com.alibaba.fastjson.JSONObject();
                    localHashMap.put("status", 102);
                    webViewDelegate.executeJS(callback + "(" + localHashMap + ")", null);
                }
            });
        } catch (Exception ex) {
            // Parse or scanner setup failures are only logged, and the page receives no callback.
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startPermissionSetting(String params) {
        CtripActionLogUtil.logDevTrace("o_corp_native_startPermissionSetting", params);
        try {
            JSONObject object = new JSONObject(params);
            String cb = object.optString("callback");
            String permissionName = object.optString("permission");
            // An empty or unknown permission name throws here and is swallowed, so cb is never
            // called; otherwise the settings page opens on the UI thread.
            PermissionTypeEnum p = PermissionTypeEnum.valueOf(permissionName);
            ThreadUtils.runOnUIThread(() -> openPermissionSettingAndCallback(p, cb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否兼容crn协议
     */
    @JavascriptInterface
    public boolean allowAccessCRN() {
        UBTLogUtil.logDevTrace("o_h5_plugin_allowAccessCRN", null);
        // The answer comes entirely from CommonPluginHelper; this method only adds the trace.
        return CommonPluginHelper.isAllowAccessCRN();
    }

    //webview的cookie与客户端的cookie同步
    @JavascriptInterface
    public String syncCookie() {
        return CookieUtils.getHomeLocationCookie();
    }

    @JavascriptInterface
    public String syncCorpSite(String params) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_syncCorpSite", params);
        return CommonPluginHelper.syncCorpSite(params);
    }

    /**
     * app环境
     */
    @JavascriptInterface
    public String syncEnvironment() {
        return CommonPluginHelper.syncEnvironment();
    }

    @JavascriptInterface
    public void makeCall(String params) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_makeCall", params);
        // Empty params are dropped before reaching the helper, and the trace is still written.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        CommonPluginHelper.makeCall(params);
    }

    @JavascriptInterface
    public void callVoip(String params) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_callVoip", params);
        // Same guard as makeCall: empty input is traced and then ignored.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        CommonPluginHelper.callVOIP(params);
    }

    @JavascriptInterface
    public void sendSMS(String params) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_sendSMS", params);
        // Numbers and body are collected best effort. Each array element is stringified, so
        // numeric entries also work. A parse failure leaves an empty list and empty content, yet
        // DeviceUtils.sendSMS is still called.
        List<String> phoneNumbers = new ArrayList<>();
        String content = "";
        try {
            JSONObject jo = new JSONObject(params);
            JSONArray array = jo.optJSONArray("phoneNumber");
            content = jo.optString("content");
            if (array != null) {
                phoneNumbers = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    phoneNumbers.add(array.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DeviceUtils.sendSMS(phoneNumbers, content);
    }

    @JavascriptInterface
    public String systemLanguage(String param) {
        String[] lib = LOCALE_LIB.split(",");
        Locale locale;
        // API 24 introduced the locale list, whose first entry is the primary locale; older
        // versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = CorpContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = CorpContextHolder.getContext().getResources().getConfiguration().locale;
        }
        // Builds a tag such as en-GB from language and country. A locale with no country gives,
        // for example, en-, which can only match by prefix.
        String language = locale.getLanguage() + "-" + locale.getCountry();
        String match = null;
        // The first entry that starts with the language code is kept as a fallback, and an exact
        // tag overrides it and ends the loop. So en-GB returns en-GB, en-NZ falls back to en-US,
        // pt-PT falls back to pt-BR, and a language absent from the list returns null.
        for (String item : lib) {
            if (item.startsWith(locale.getLanguage()) && TextUtils.isEmpty(match)) {
                match = item;
            }
            if (item.equals(language)) {
                match = item;
                break;
            }
        }
        return match;
    }

    @JavascriptInterface
    public void switchLanguage(String param) {
        UBTLogUtil.logDevTrace("o_h5_plugin_switchLanguage", null);
        CommonPluginHelper.switchLanguage(param);
    }

    @JavascriptInterface
    public void appClearCache() {
        UBTLogUtil.logDevTrace("o_h5_plugin_appClearCache", null);
        CommonPluginHelper.appClearCache();
    }

    @JavascriptInterface
    public String appCacheSize(String path) {
        UBTLogUtil.logDevTrace("o_h5_plugin_appCacheSize", null);
        return CommonPluginHelper.appCacheSize(path);
    }

    @JavascriptInterface
    public boolean isWXAppInstalled() {
        UBTLogUtil.logDevTrace("o_h5_plugin_isWXAppInstalled", null);
        // WeChatApi.generate is called twice, and a null result counts as not installed.
        return WeChatApi.generate(CorpContextHolder.getContext()) != null ? WeChatApi.generate(CorpContextHolder.getContext()).isInstalled() : false;
    }

    @JavascriptInterface
    public String getPushToken() {
        UBTLogUtil.logDevTrace("o_h5_plugin_getPushToken", null);
        return CommonPluginHelper.getPushToken();
    }

    @JavascriptInterface
    public void iconBadgeNumber(String params) {
        CorpUBTLogUtil.logDevTrace("o_interface_icon_badge", params);
        if (TextUtils.isEmpty(params)) return;
        try {
            // Badges are set only when the manufacturer is HUAWEI in any letter case; elsewhere
            // the call does nothing. Non-integer input such as 3a throws NumberFormatException and
            // is ignored.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                int number = Integer.parseInt(params);
                BadgeUtils.setHWBadge(number);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void forceOpen(String param) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_forceOpen", param);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        CommonPluginHelper.forceOpen(param);
    }

    @JavascriptInterface
    public String getAppInfo() {
        UBTLogUtil.logDevTrace("o_h5_plugin_getAppInfo", null);
        return CommonPluginHelper.getAppInfo();
    }

    @JavascriptInterface
    public void copyPasteboard(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Uses the application context, so copying does not depend on the current activity. The
        // label is fixed and params is copied verbatim as plain text.
        final ClipboardManager myClipboard =
                (ClipboardManager) (CorpConfig.appContext.getSystemService("clipboard"));
        final ClipData myClip = ClipData.newPlainText("infoToCopy", params);
        if (myClipboard != null) {
            myClipboard.setPrimaryClip(myClip);
        }
    }

    /**
     * js调用此方法，进行资源包的更新
     * PREF_RES_VER 存储的是最新的版本号
     *
     * @param params {
     *               "api":"url"    //api参考定制API
     *               "ver":"1.0.0"  //当前版本号
     *               "force":true
     *               }
     */
    @JavascriptInterface
    public void resUpdate(String params) {
        if (TextUtils.isEmpty(params)) return;
        // force always fetches. Otherwise ver is compared as a plain string with the stored
        // PREF_RES_VER: stored 1.0.0 with ver 1.0.1 fetches, and equal strings skip. A missing api
        // skips everything.
        ResourceUpdateBean bean = JsonUtils.fromJson(params, ResourceUpdateBean.class);
        if (!TextUtils.isEmpty(bean.getApi())) {
            if (bean.isForce()) {
                getCustomResource(bean.getApi(), bean.getVer());
            } else {
                String version = bean.getVer();
                // A version never stored reads as "", so the first non-forced call fetches unless
                // ver is also empty.
                String oldVersion = SharedPrefUtils.getString("PREF_RES_VER", "");
                if (!oldVersion.equals(version)) {
                    getCustomResource(bean.getApi(), version);
                }


            }
        }
    }

    /**
     * 接收 loading & Bar 参数，整体进行保存，读取时候单个读取
     */
    private static void getCustomResource(String api, String version) {
        // The request URL is the api joined onto the current home location. The request and its
        // reply are asynchronous, so resUpdate returns before anything is stored.
        String url = HttpUtils.concatAPItoDomain(api, CorpEngine.homeLocation().toString());
        CorpLog.d("getCustomResource", url);
        CTHTTPClient.getInstance().sendRequest(CorpHTTPRequest.buildHTTPRequestForJson(url, null),
                new CTHTTPCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onResponse(CTHTTPResponse<com.alibaba.fastjson.JSONObject> response) {
                        if (response != null && response.statusCode == 200) {
                            if (response.responseBean != null) {
                                CorpLog.d("getCustomResource", "Get Custom Resource Success");
                                // Reached only for a 200 reply with a body, which is re-serialized
                                // and parsed as NetworkResponse<CustomResourceUpdate>.
                                NetworkResponse<CustomResourceUpdate> networkResponse =
                                        JsonUtils.fromJson(response.responseBean.toString(),
                                                new TypeToken<NetworkResponse<CustomResourceUpdate>>() {
                                                });
                                CustomResourceUpdate update = networkResponse.getResponse();
                                SharedPreferences prefs = SharedPrefUtils.getCustomResourcePref();
                                // The delete flag wipes every key in the custom resource
                                // preferences and returns before PREF_RES_VER is written.
                                if (update.isDeleteNativeResource()) {
                                    prefs.edit().clear().apply();
                                    return;
                                }
                                SharedPreferences.Editor editor = prefs.edit();
                                // Each key is written only when the new value is non-empty, or
                                // positive for colors, so fields the reply omits keep their
                                // earlier stored values. Colors are stored as decimal strings, for
                                // example 255 as "255".
                                if (!TextUtils.isEmpty(update.getLoading())) {
                                    editor.putString("loading", update.getLoading());
                                }
                                Bar bar = update.getBar();
                                if (bar != null) {
                                    if (!TextUtils.isEmpty(bar.getBack())) {
                                        editor.putString("back", bar.getBack());
                                    }
                                    if (!TextUtils.isEmpty(bar.getClose())) {
                                        editor.putString("close", bar.getClose());
                                    }
                                    if (!TextUtils.isEmpty(bar.getHome())) {
                                        editor.putString("home", bar.getHome());
                                    }
                                    if (bar.getBackground() > 0) {
                                        editor.putString("background", String.valueOf(bar.getBackground()));
                                    }
                                    if (bar.getForeground() > 0) {
                                        editor.putString("foreground", String.valueOf(bar.getForeground()));
                                    }
                                    if (bar.getForegroundS() > 0) {
                                        editor.putString("foregroundS", String.valueOf(bar.getForegroundS()));
                                    }
                                }
                                editor.apply();
                                // The version is recorded only after the resource edits are
                                // applied, and an error reply leaves the stored version unchanged.
                                SharedPrefUtils.putString("PREF_RES_VER", version);
                            }
                        }
                    }

                    @Override
                    public void onError(CTHTTPError error) {
                    }
                });
    }

    /**
     * 接受使用者登录状态信息
     *
     * @param param {"uid":1111}
     */
    @JavascriptInterface
    public void setUserId(String param) {
        CorpUBTLogUtil.logDevTrace("o_h5_plugin_setUserId", param);
        if (TextUtils.isEmpty(param)) return;
        try {
            JSONObject object = new JSONObject(param);
            // Sets the process-wide user id. A missing uid yields "" from optString, which still
            // overwrites the previous id and is pushed to analytics.
            CommonHolder.USER_ID = object.optString("uid");
            Log.d("======configTabBar", "uid::" + object.optString("uid"));
            CtripActionLogUtil.updateUBTUserID(CommonHolder.USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void trackRenderTime(String paramsString) {
        try {
            // One report per load: the flag is checked first and cleared after logging, so
            // repeated calls are ignored until the delegate enables tracking again.
            if (!webViewDelegate.isTrackLoadTimeEnable()) {
                return;
            }
            if (TextUtils.isEmpty(paramsString)) return;
            JSONObject object = new JSONObject(paramsString);
            String pageCode = object.optString("pageCode", "");
            long finishTime = object.optLong("finishTime", 0);
            long startTime = webViewDelegate.getStartLoadTime();
            Map<String, String> map = new HashMap<>();
            map.put("pageCode", pageCode);
            map.put("pageUrl", webViewDelegate.getLoadUrl());
            map.put("isDirectConnect", String.valueOf(webViewDelegate.isDirectConnect()));
            // The duration is the page's finishTime minus the native start time; for example, 1850
            // - 1000 gives 850. Both values have to come from the same clock, and an absent
            // finishTime produces a negative value.
            map.put("loadTime", String.valueOf(finishTime - startTime));
            CtripActionLogUtil.logDevTrace("o_h5_page_load_time", map);
            webViewDelegate.setTrackLoadTimeEnable(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startLoading(String paramsString) {

        if (!TextUtils.isEmpty(paramsString)) {
            try {
                JSONObject object = new JSONObject(paramsString);
                // A positive delay replaces the shared timeout and is kept for later calls; 0, a
                // negative value or a missing key keeps the current timeout.
                int delay = object.optInt("delay", 0);
                if (delay > 0) {
                    loadingTimeOutDelay = delay;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Activity activity = CorpEngine.currentActivity();
        // The loading view is shown only on a live BaseCorpActivity. The trace is skipped when the
        // activity is null or finishing, but it is still written for other activity types.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity instanceof BaseCorpActivity) {
            ((BaseCorpActivity) activity).showGifLoadingView(true, loadingTimeOutDelay);
        }
        CtripActionLogUtil.logDevTrace("o_interface_start_loading", paramsString);
    }

    //设置状态栏颜色
    @JavascriptInterface
    public static void setStatusBarColor(String param) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color. Anything else throws
            // IllegalArgumentException, which is caught below, and nothing changes.
            int color = Color.parseColor(param);
            ThreadUtils.runOnUIThread(() -> {
                Activity activity = CorpEngine.currentActivity();
                // The home screen keeps its own status bar; calls there return without changing it
                // or logging.
                if (activity instanceof HomeActivity) {
                    return;
                }
                CtripStatusBarUtil.setStatusBarColor(activity, color);
                Utils.setStatusBarTextColor(activity, color);
                JSONObject object = new JSONObject();
                try {
                    object.put("color", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CtripActionLogUtil.logDevTrace("o_corp_setStatusBarColor", object);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarTheme(String paramsString) {
        if (TextUtils.isEmpty(paramsString)) return;
        JSONObject object;
        try {
            object = new JSONObject(paramsString);
            // A missing style reads as 0, and style 0 makes the first setStatusBarTheme argument
            // true; every other value makes it false. hidden defaults to false.
            final int style = object.optInt("style");
            final boolean hidden = object.optBoolean("hidden");
            ThreadUtils.runOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = CorpEngine.currentActivity();
                            if (activity instanceof BaseCorpActivity) {
                                ((BaseCorpActivity) activity).setStatusBarTheme((style == 0), hidden);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeLoading() {
        Activity activity = CorpEngine.currentActivity();
        // Same guards as startLoading; the trace is written unless the activity is null or
        // finishing.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity instanceof BaseCorpActivity) {
            ((BaseCorpActivity) activity).hideGifLoadingView();
        }
        CtripActionLogUtil.logDevTrace("o_interface_close_loading", null);
    }

    @JavascriptInterface
    public void siteUpdate() {
        SiteUpdatePresenter.start();
    }

    /**
     * 设置加载超时时间
     *
     * @param paramsString {"delay":10}
     */
    @JavascriptInterface
    public void delayLoading(String paramsString) {
        CtripActionLogUtil.logDevTrace("o_interface_delay_loading", null);
        if (!TextUtils.isEmpty(paramsString)) {
            try {
                JSONObject object = new JSONObject(paramsString);
                // Only changes the timeout that the next startLoading uses; a loading view already
                // on screen is not touched here.
                int delay = object.optInt("delay", 0);
                if (delay > 0) {
                    loadingTimeOutDelay = delay;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getNetWorkStatus() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips a null value, in which case the page receives an empty object.
            object.putOpt("status", NetworkStateUtil.getNetworkTypeInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 启用火车连接代理
     *
     * @param paramsString { "enable" : true  }
     */
    @JavascriptInterface
    public void enableTrainClientProxy(String paramsString) {
        try {
            JSONObject object = new JSONObject(paramsString);
            // A missing enable key reads as false, which stops the proxy.
            enable = object.optBoolean("enable", false);

            if (enable) {
                // The first enable initializes the train proxy through init(true); later enables
                // refresh locating and start the shared ClientProxyManager again.
                if (TrainClientProxyManager.hasInited) {
                    TrainClientProxyManager.updateLocating();
                    ClientProxyManager.get().start();
                } else {
                    TrainClientProxyManager.init(true);
                }
            } else {
                ClientProxyManager.get().stop();
            }

            // Records 1 or 0 after the proxy call; an exception above skips this trace.
            Map<String, Integer> map = new HashMap<>();
            map.put("enable", enable ? 1 : 0);
            CtripActionLogUtil.logDevTrace("o_corp_train_enable_client_proxy", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getScheme() {
        JSONObject jsonObject = new JSONObject();
        try {
            String schemeName = AppUtils.getSchemeName();
            jsonObject.put("schemeName", schemeName);
            // Any failure while reading the scheme or building the JSON returns an empty object
            // string instead of throwing across the bridge.
            return jsonObject.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @JavascriptInterface
    public void setToken(String params) {
        if (TextUtils.isEmpty(params)) return;
        try {
            JSONObject object = new JSONObject(params);
            // The token's value only gates the call: bindPushToken runs when it is non-empty and
            // is given no argument from here.
            String token = object.optString("token");
            if (!TextUtils.isEmpty(token)) {
                HttpApis.bindPushToken();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return AppUtils.getDeviceInfo().toJSONString();
    }

    @JavascriptInterface
    public void injectLeomaScript() {
        // Asks the delegate to inject its backup script into the current page, then traces the
        // request.
        webViewDelegate.injectLeomaBackup();
        CtripActionLogUtil.logDevTrace("o_corp_native_interface_injectLeomaScript", null);
    }

    @JavascriptInterface
    public String fnAvailableCheck() {
        com.alibaba.fastjson.JSONObject jSONObject = new com.alibaba.fastjson.JSONObject();
        // Keys are added only for the corp travel package. There, isCustomApp is the negation of
        // the same check and so is false, and other packages get an empty object.
        if (CorpPackageUtils.isCorpTravel()) {
            jSONObject.put("supportWeixinFriendPay", true);
            jSONObject.put("isCustomApp", !CorpPackageUtils.isCorpTravel());
        }
        return jSONObject.toJSONString();
    }
}
