/*
 * Exposes device and app operations as MessageHandler factories: each public static method builds
 * a fresh handler whose execute reads this.interactionData, does one job and reports back through
 * finishHandler with a ResponseStatusCode and optional data. Every factory, and every execute,
 * first offers the call to the Robust PatchProxy and returns the proxy's result instead when it
 * reports isSupported. Some state is shared between handlers. setPushToken writes
 * CorpConfig.PUSH_TOKEN, and push_token then reads it. res_update and getCustomResource share the
 * custom resource preferences and the stored "PREF_RES_VER", which app_clear_cache also partly
 * wipes. Location handling is delegated to GeoLocationHandler and AMapLocationHandler.
 */
package com.ctrip.ct.model.handler;

import android.app.Activity;
import android.content.ClipData;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.R;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.config.CorpSiteConfigManager;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.http.NetworkResponse;
import com.ctrip.ct.leoma.MessageHandler;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.leoma.model.ResourceUpdateBean;
import com.ctrip.ct.map.common.CorpMapUtils;
import com.ctrip.ct.map.location.AMapLocationHandler;
import com.ctrip.ct.map.location.GeoLocationHandler;
import com.ctrip.ct.model.dto.Bar;
import com.ctrip.ct.model.dto.CustomResourceUpdate;
import com.ctrip.ct.model.dto.DeviceAppInfo;
import com.ctrip.ct.model.dto.PushToken;
import com.ctrip.ct.model.http.CorpHTTPRequest;
import com.ctrip.ct.model.http.HttpApis;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.ui.presenter.SiteUpdatePresenter;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.DeviceUtils;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ibu.localization.site.IBULocaleManager;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.common.CorpConfig;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; each factory call returns a new handler, so any state inside an
 * anonymous handler lives for a single message.
 */
public class DeviceApp {
    /**
     * Static slot handed to PatchProxy.proxy by the static methods here; each anonymous handler
     * declares its own slot of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取设备信息
     */
    public static MessageHandler device_info() {
        // When the proxy reports isSupported, its result replaces the whole factory and the
        // anonymous handler below is never built; the same check opens every execute in this
        // class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3674, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3693, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // Sends whatever AppUtils.getDeviceInfo builds as the payload, always with
                    // Success.
                    return finishHandler(ResponseStatusCode.Success, AppUtils.getDeviceInfo());
                }
            };
        }
    }

    public static MessageHandler app_info() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3675, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3700, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // Fills four fields: OS release, package name, version name and the fixed
                    // platform "android"; nothing is read from the request data.
                    DeviceAppInfo mDeviceAppInfo = new DeviceAppInfo();
                    mDeviceAppInfo.setOs_version(DeviceUtils.getReleaseVersion());
                    mDeviceAppInfo.setApp_identifier(CorpContextHolder.getApplication().getPackageName());
                    mDeviceAppInfo.setApp_version(DeviceUtils.getVersionName());
                    mDeviceAppInfo.setPlatform("android");
                    return finishHandler(ResponseStatusCode.Success, mDeviceAppInfo);
                }
            };
        }
    }

    public static MessageHandler app_cache_size() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3676, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3701, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // The request data is the target unit as a string such as "KB" or "MB"; the
                    // checks below ignore case and surrounding spaces.
                    String unit = (String) this.interactionData.getData();
                    // Sums three cache sizes. Because "b" multiplies by 1024 and "mb" divides by
                    // it, the sum is in the unit between them; any other unit, such as "kb" or
                    // "tb", returns the sum unscaled. Example: a sum of 3072 with " MB " gives
                    // 3.0, and with "gb" gives about 0.0029, which rounds to 0.0.
                    double value = AppUtils.getH5CacheSize() + AppUtils.getFileCacheSize() + AppUtils.getImageCaheSize();
                    if (unit.toLowerCase(Locale.getDefault()).trim().equals("b")) {
                        value *= 1024.0d;
                    } else if (unit.toLowerCase(Locale.getDefault()).trim().equals("mb")) {
                        value /= 1024.0d;
                    } else if (unit.toLowerCase(Locale.getDefault()).trim().equals("gb")) {
                        value /= 1024.0d;
                        value /= 1024.0d;
                    }
                    // Rounding is half up, so 1.235 becomes 1.24 and 1.234
                    // becomes 1.23. BigDecimal.valueOf goes through the double's shortest decimal
                    // string, so the digits shown are the ones rounded.
                    return finishHandler(ResponseStatusCode.Success, Double.valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue()));
                }
            };
        }
    }

    public static MessageHandler app_clear_cache() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3681, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3705, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // The web resource directory is deleted first; an IOException there is only
                    // printed, and the rest of the clearing still runs.
                    File file = new File(CorpConfig.WEBRESOURCE_FILE_PATH);
                    try {
                        FileUtils.deleteDirectory(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The per-site preference files are named from this config's keys and
                    // versions, so this loop has to run before clearSiteConfigCache below; a null
                    // config skips it.
                    JSONObject config = CorpSiteConfigManager.getInstance().getCorpSiteConfig();
                    if (config != null) {
                        Iterator<String> keys = config.keys();
                        while (keys.hasNext()) {
                            String subKey = keys.next();
                            try {
                                // Example: key "trip/list" with version "7" gives the preference
                                // file "trip_list_7". A key whose value is not a JSON object
                                // throws JSONException, which is printed, and the loop goes on
                                // with the next key.
                                String fileKey = subKey.replace("/", "_") + "_" + config.getJSONObject(subKey).optString("version");
                                if (fileKey.endsWith("/")) {
                                    fileKey = fileKey.replace("/", "");
                                }
                                SharedPreferences preferences = SharedPrefUtils.getSharedPreferences(fileKey);
                                if (preferences != null) {
                                    preferences.edit().clear().apply();
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // After the per-site files, these steps reset the config cache, the guide
                    // images and the custom resource preferences written by getCustomResource.
                    // They also clear the "NativeStorage" preference file and the in-memory
                    // NativeStorage.sessions, then report Success with no payload.
                    CorpSiteConfigManager.getInstance().clearSiteConfigCache();
                    SharedPrefUtils.saveGuideImages("");
                    SharedPrefUtils.getCustomResourcePref().edit().clear().apply();
                    CorpConfig.appContext.getSharedPreferences("NativeStorage", 0).edit().clear().apply();
                    NativeStorage.sessions.clear();
                    CorpLog.d("app_clear_cache", "done");
                    return finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }

    public static MessageHandler geo_location() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3679, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        }
        // Location requests are handled entirely by their own classes; a new instance is returned
        // on each call.
        return new GeoLocationHandler();
    }

    public static MessageHandler amap_location() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3680, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        }
        return new AMapLocationHandler();
    }

    public static MessageHandler copy_to_paste_board() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3678, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3704, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    // Only delegates to execute_2, which does the copy and returns the same
                    // finishHandler result typed as String.
                    return execute_2();
                }

                public String execute_2() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3703, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    super.execute();
                    String content = (String) this.interactionData.getData();
                    // Empty or null content leaves the clipboard untouched but still reports
                    // Success.
                    if (!TextUtils.isEmpty(content)) {
                        // Below API 11 the legacy text-package ClipboardManager takes the string
                        // with setText; from API 11 the content ClipboardManager gets a plain-text
                        // ClipData labelled "infoToCopy".
                        if (Build.VERSION.SDK_INT < 11) {
                            ((ClipboardManager) CorpConfig.appContext.getSystemService("clipboard")).setText(content);
                        } else {
                            ((android.content.ClipboardManager) CorpConfig.appContext.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("infoToCopy", content));
                        }
                    }
                    return (String) finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }

    public static MessageHandler user_agent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3688, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3697, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // Returns AppUtils.getCommonUA() as the payload with Success; the request data
                    // is not read.
                    return finishHandler(ResponseStatusCode.Success, AppUtils.getCommonUA());
                }
            };
        }
    }

    public static MessageHandler system_language() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3690, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // The supported list is a fixed comma-separated string, so each entry has the
                    // form language-country, e.g. "zh-CN".
                    String[] locales = DeviceApp.localeLib.split(",");
                    // From API 24 the first entry of the configuration's locale list is used,
                    // otherwise the single locale field; both give the device's top locale.
                    Locale deviceLocale = Build.VERSION.SDK_INT >= 24 ? CorpContextHolder.getContext().getResources().getConfiguration().getLocales().get(0) : CorpContextHolder.getContext().getResources().getConfiguration().locale;
                    // Joined with a hyphen to match the list's format: a device Locale en_SG gives
                    // "en-SG".
                    String preferredLocale = deviceLocale.getLanguage() + "-" + deviceLocale.getCountry();
                    // first entry with the same language, unless an exact language-country match exists
                    String systemLocale = null;
                    // Trace for "en-SG": "en-US" is the first entry starting with "en", so it is
                    // taken; the loop keeps going, finds "en-SG" equal to the preferred value,
                    // replaces it and stops. For fr_CA only "fr-FR" matches. For pt_BR nothing
                    // starts with "pt", so null is sent as the payload, still with Success.
                    for (String item : locales) {
                        if (item.startsWith(deviceLocale.getLanguage()) && TextUtils.isEmpty(systemLocale)) {
                            systemLocale = item;
                        }
                        if (item.equals(preferredLocale)) {
                            systemLocale = item;
                            break;
                        }
                    }
                    return finishHandler(ResponseStatusCode.Success, systemLocale);
                }
            };
        }
    }

    /**
     * Order matters, because the fallback takes the first entry with the device's language: a
     * zh-MO device gets "zh-CN" and an en-NZ device gets "en-US". Putting a new entry ahead of
     * others changes these fallbacks.
     */
    private static final String localeLib = ("zh-CN," + "en-US," + "ja-JP," + "ko-KR," + "fr-FR," + "de-DE," + "es-ES," + "ru-RU," + "zh-HK," + "en-HK," + "en-SG," + "ms-MY," + "id-ID," + "th-TH," + "en-AU," + "vi-VN," + "tl-PH," + "zh-TW," + "it-IT," + "en-GB," + "zh-SG," + "en-JP," + "en-KR," + "en-MY," + "en-ID," + "en-TH");

    public static MessageHandler site_update() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3683, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3707, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // Only starts the presenter and reports Success at once; the response says
                    // nothing about how the update ends.
                    SiteUpdatePresenter.start();
                    return finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }

    public static MessageHandler console_log() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3682, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3706, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // The payload is stringified and, when not empty, logged at error level
                    // through CorpLog.e; the reply is Success either way.
                    String message = this.interactionData.getData().toString();
                    if (!TextUtils.isEmpty(message)) {
                        CorpLog.e("DeviceApp.console_log", message, null, true);
                    }
                    return finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }

    public static MessageHandler bind_device() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3684, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3708, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    Log.d("=====PUSH_TOKEN", "bind_device");
                    // Missing data is answered with Illegal before any binding is tried.
                    if (this.interactionData.getData() == null) {
                        return finishHandler(ResponseStatusCode.Illegal, null);
                    }
                    // The token's value only decides whether binding runs, since bindPushToken
                    // takes no argument. Any exception from it is caught and logged, and the
                    // caller still gets Success.
                    String token = this.interactionData.getData().toString();
                    Log.d("PUSH_TOKEN", "test:::" + token);
                    if (!TextUtils.isEmpty(token)) {
                        Log.d("PUSH_TOKEN11", "test:::" + token);
                        try {
                            HttpApis.bindPushToken();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("PUSH_TOKEN33", "test:::" + e.toString());
                        }
                    }
                    return finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }

    public static MessageHandler push_token() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3687, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3696, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // setPushToken runs first so that CorpConfig.PUSH_TOKEN holds the current
                    // value before it is copied into the response.
                    DeviceApp.setPushToken();
                    PushToken pushToken = new PushToken();
                    pushToken.setPush_token(CorpConfig.PUSH_TOKEN);
                    pushToken.setIdentifier(CorpConfig.appContext.getPackageName());
                    pushToken.setPlatform("android");
                    return finishHandler(ResponseStatusCode.Success, pushToken);
                }
            };
        }
    }

    /**
     * Chooses the token other code reads: the stored push client token, or, when that is empty,
     * CorpConfig.GLOBAL_DEVICE_NO. It writes the choice to CorpConfig.PUSH_TOKEN and NativeStorage
     * in both cases.
     */
    public static void setPushToken() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String tokenInfo = SharedPrefUtils.getPushClientToken();
        String str = TextUtils.isEmpty(tokenInfo) ? CorpConfig.GLOBAL_DEVICE_NO : tokenInfo;
        CorpConfig.PUSH_TOKEN = str;
        if (!TextUtils.isEmpty(tokenInfo)) {
            Log.d("PUSH_TOKEN", "PUSH_TOKEN:" + tokenInfo);
        } else {
            Log.d("PUSH_TOKEN", "DEVICE_NO:" + CorpConfig.GLOBAL_DEVICE_NO);
        }
        // Also kept under "push_token" in NativeStorage, so the value can be read there as well as
        // from CorpConfig.
        NativeStorage.setValueToStorage("push_token", CorpConfig.PUSH_TOKEN);
    }

    public static MessageHandler res_update() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3685, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3694, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // The JSON round trip turns whatever object the request data holds, for
                    // example a map, into a ResourceUpdateBean.
                    ResourceUpdateBean bean = (ResourceUpdateBean) JsonUtils.fromJson(JsonUtils.toJson(this.interactionData.getData()), ResourceUpdateBean.class);
                    // A forced update fetches whatever the stored version is, as long as an API
                    // path is given.
                    if (bean.isForce()) {
                        if (!TextUtils.isEmpty(bean.getApi())) {
                            DeviceApp.getCustomResource(bean.getApi(), bean.getVer());
                        }
                    } else {
                        String newVer = bean.getVer();
                        // Otherwise the fetch only runs when the version differs from
                        // "PREF_RES_VER": stored "5" with request "5" does nothing, while "6"
                        // fetches. With nothing stored the default "" differs from any non-empty
                        // version. Success is returned either way, because the fetch is
                        // asynchronous.
                        if (!newVer.equals(SharedPrefUtils.getString("PREF_RES_VER", "")) && !TextUtils.isEmpty(bean.getApi())) {
                            DeviceApp.getCustomResource(bean.getApi(), newVer);
                        }
                    }
                    return finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }

    private static void getCustomResource(String endpoint, final String version) {
        if (!PatchProxy.proxy(new Object[]{endpoint, version}, null, changeQuickRedirect, true, 3686, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // The endpoint is joined to the home location's domain by HttpUtils.concatAPItoDomain.
            String api = HttpUtils.concatAPItoDomain(endpoint, CorpEngine.homeLocation().toString());
            CorpLog.d("getCustomResource", api);
            // Sent asynchronously; by the time a response arrives, res_update has already returned
            // Success.
            CTHTTPClient.getInstance().sendRequest(CorpHTTPRequest.buildHTTPRequestForJson(api, null), new CTHTTPCallback<com.alibaba.fastjson.JSONObject>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onResponse(CTHTTPResponse<com.alibaba.fastjson.JSONObject> response) {
                    // Only a non-null response with status 200 and a body is processed. Anything
                    // else, like onError, changes nothing and leaves "PREF_RES_VER" unchanged, so
                    // the next res_update tries again.
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3695, new Class[]{CTHTTPResponse.class}, Void.TYPE).isSupported && response != null && response.statusCode == 200 && response.responseBean != null) {
                        CorpLog.d("getCustomResource", "Get Custom Resource Success");
                        // The body is a NetworkResponse wrapper; getResponse unwraps the
                        // CustomResourceUpdate inside it.
                        CustomResourceUpdate result = JsonUtils.fromJson(response.responseBean.toString(), new TypeToken<NetworkResponse<CustomResourceUpdate>>() {
                        }).getResponse();
                        SharedPreferences customPref = SharedPrefUtils.getCustomResourcePref();
                        // The delete flag wipes every custom resource preference and returns
                        // before "PREF_RES_VER" is saved, so the same version fetches again next
                        // time.
                        if (result.isDeleteNativeResource()) {
                            customPref.edit().clear().apply();
                            return;
                        }
                        // The editor is not cleared first: only fields present in the response
                        // overwrite old values. Empty strings, a missing bar and non-positive
                        // colour numbers keep what was stored before. Numbers are stored as
                        // decimal strings, e.g. 255 becomes "255".
                        SharedPreferences.Editor editor = customPref.edit();
                        if (!TextUtils.isEmpty(result.getLoading())) {
                            editor.putString("loading", result.getLoading());
                        }
                        Bar bar = result.getBar();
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
                        // The version is recorded only after the editor is applied, marking it as
                        // fetched for the non-forced check in res_update.
                        SharedPrefUtils.putString("PREF_RES_VER", version);
                    }
                }

                // Errors are ignored; no preference or version changes.
                public void onError(CTHTTPError error) {
                }
            });
        }
    }

    public static MessageHandler map_navigation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3689, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3698, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // With no current activity, or one that is finishing, null is returned without
                    // calling finishHandler, so this path produces no status.
                    Activity mActivity = CorpEngine.currentActivity();
                    if (mActivity == null || mActivity.isFinishing()) {
                        return null;
                    }
                    if (this.interactionData.getData() == null) {
                        return finishHandler(ResponseStatusCode.Illegal, null);
                    }
                    try {
                        // Latitude and longitude are read as strings and parsed: "31.2" works,
                        // while a missing key yields "" and throws NumberFormatException. That
                        // exception, or a failed cast when the activity is not a FragmentActivity,
                        // is caught and answered with Fail.
                        JSONObject json = new JSONObject(JsonUtils.toJson(this.interactionData.getData()));
                        CorpMapUtils.mapNavi((FragmentActivity) mActivity, null, Double.valueOf(Double.parseDouble(json.optString("latitude"))), Double.valueOf(Double.parseDouble(json.optString("longitude"))), json.optString("title"));
                        return finishHandler(ResponseStatusCode.Success, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return finishHandler(ResponseStatusCode.Fail, null);
                    }
                }
            };
        }
    }

    public static MessageHandler switch_language_context() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3677, new Class[0], MessageHandler.class);
        if (proxyResult.isSupported) {
            return (MessageHandler) proxyResult.result;
        } else {
            return new MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object execute() throws UnsupportedEncodingException {
                    String str;
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3702, new Class[0], Object.class);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                    super.execute();
                    // The request data is the language code as a string; an empty one is answered
                    // with Error.
                    String language = this.interactionData.getData().toString();
                    if (TextUtils.isEmpty(language)) {
                        return finishHandler(ResponseStatusCode.Error, null);
                    }
                    // The match ignores case, so "EN" while the current language is "en" returns
                    // Success and changes nothing.
                    boolean isSameLanguage = Config.CURRENT_LANGUAGE.equalsIgnoreCase(language);
                    if (isSameLanguage) {
                        return finishHandler(ResponseStatusCode.Success, null);
                    }
                    // After this update and the push token rebinding, the mapping below reads
                    // Config.CURRENT_LANGUAGE rather than the requested string, so the locale
                    // follows whatever value this call leaves there.
                    DeviceUtils.shouldUpdateAppLanguage(language, false);
                    HttpApis.bindPushToken();
                    String userLocale = Config.CURRENT_LANGUAGE.toLowerCase();
                    // "en" maps to "en_US", "cht" to "zh_TW", and any other value to "zh_CN".
                    switch (userLocale) {
                        case "en":
                            str = "en_US";
                            break;
                        case "cht":
                            str = "zh_TW";
                            break;
                        default:
                            str = "zh_CN";
                            break;
                    }
                    // The chosen locale is stored under "corp_common"/"corp_app_language" and
                    // given to IBULocaleManager. Translations are then fetched, and the app name
                    // is read again from resources after the switch.
                    CTStorage.getInstance().set("corp_common", "corp_app_language", str, -1L);
                    IBULocale locale = new IBULocale();
                    locale.setLocale(str);
                    IBULocaleManager.getInstance().setCurrentLocale(locale);
                    DeviceUtils.fetchTranslation();
                    Config.appName = CorpConfig.appContext.getString(R.string.app_name);
                    return finishHandler(ResponseStatusCode.Success, null);
                }
            };
        }
    }
}
