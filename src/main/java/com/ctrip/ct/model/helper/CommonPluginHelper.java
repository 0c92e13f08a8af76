/*
 * Implements the native side of the H5CommonPlugin calls. Several entries accept either a bare
 * value or a JSON object holding it. They parse the JSON and fall back to the raw string when
 * parsing fails. Screens and calls start from the top activity in CorpActivityNavigator, or from
 * the application context when none is listed. Where a DeviceApp Leoma handler already does the
 * job, runHandler feeds it the data and runs it directly, outside the web bridge.
 */
package com.ctrip.ct.model.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ctrip.ct.config.CorpSiteConfigManager;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.leoma.MessageHandler;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;
import com.ctrip.ct.model.handler.DeviceApp;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.DeviceUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.Bus;
import ctrip.android.common.CorpConfig;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * The bodies behind H5CommonPlugin's calls; where a Leoma handler of DeviceApp does the same job,
 * that handler is run.
 */
public class CommonPluginHelper {

    /**
     * Wraps the data in a fresh interaction bean, sets it on the handler and runs execute. Any
     * Exception is printed and null is returned, so callers get no exception.
     */
    private static Object runHandler(MessageHandler handler, Object data) {
        try {
            LeomaInteractionBean bean = new LeomaInteractionBean();
            bean.setData(data);
            handler.interactionData = bean;
            return handler.execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void appClearCache() {
        runHandler(DeviceApp.app_clear_cache(), null);
    }

    public static String appCacheSize(String unit) {
        double value = AppUtils.getH5CacheSize() + AppUtils.getFileCacheSize() + AppUtils.getImageCaheSize();
        String u = unit == null ? "" : unit.toLowerCase(Locale.getDefault()).trim();
        // The summed cache size is converted by factors of 1024. "b" multiplies once, so the base
        // unit is kilobytes; "mb" divides once and "gb" divides twice. Any other unit, including
        // null, keeps kilobytes. For example, 1536 with "mb" gives 1.5.
        if (u.equals("b")) {
            value *= 1024.0d;
        } else if (u.equals("mb")) {
            value /= 1024.0d;
        } else if (u.equals("gb")) {
            value /= 1024.0d * 1024.0d;
        }
        // BigDecimal.valueOf starts from the double's shortest decimal text, so the half-up
        // rounding matches the printed number; for example, 2.345 becomes 2.35.
        return String.valueOf(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public static String getPushToken() {
        DeviceApp.setPushToken();
        return CorpConfig.PUSH_TOKEN;
    }

    /** Opens the url (given bare or as {"url":...}) in a new web page. */
    public static void forceOpen(String param) {
        String url = param;
        try {
            // Text that is not JSON throws, so url keeps the raw param. A JSON object without
            // "url" gives "" from optString, so nothing opens.
            JSONObject json = new JSONObject(param);
            url = json.optString("url");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity current = CorpActivityNavigator.getInstance().currentActivity();
        Context context = current != null ? current : CorpContextHolder.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        // The url travels as the KEY_EXTRA_DATA extra, not as an InitFrame under "pageData" as
        // InitFrameHelper sends it.
        intent.putExtra("KEY_EXTRA_DATA", url);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getAppInfo() {
        JSONObject info = new JSONObject();
        // If a put throws, the trace is printed and the fields already added are still returned.
        try {
            info.put("os_version", DeviceUtils.getReleaseVersion());
            info.put("app_identifier", CorpContextHolder.getContext().getPackageName());
            info.put("app_version", DeviceUtils.getVersionName());
            info.put("platform", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public static boolean isAllowAccessCRN() {
        return true;
    }

    /** The site's entry of the site config, as JSON; "" when there is none. */
    public static String syncCorpSite(String params) {
        JSONObject config = CorpSiteConfigManager.getInstance().getCorpSiteConfig();
        if (config == null) {
            return "";
        }
        String site = params;
        try {
            // optString's fallback keeps the raw params when the JSON has no "site"; unparsable
            // params are used directly as the site name.
            site = new JSONObject(params).optString("site", params);
        } catch (Exception ignored) {
        }
        // The result is "" for a null site, or for a site whose entry is missing or is not an
        // object, such as a string value.
        JSONObject entry = site == null ? null : config.optJSONObject(site);
        return entry == null ? "" : entry.toString();
    }

    public static String syncEnvironment() {
        return Env.getNetworkEnvType().getName();
    }

    /** Dials the number (given bare or as {"phoneNumber":...}). */
    public static void makeCall(String params) {
        String number = params;
        try {
            // This uses the same bare-or-JSON handling as syncCorpSite, keyed by "phoneNumber".
            number = new JSONObject(params).optString("phoneNumber", params);
        } catch (Exception ignored) {
        }
        Activity current = CorpActivityNavigator.getInstance().currentActivity();
        DeviceUtils.dial(current != null ? current : CorpContextHolder.getContext(), number);
    }

    /** Hands the call to the VoIP screen. */
    public static void callVOIP(String params) {
        Activity current = CorpActivityNavigator.getInstance().currentActivity();
        // The params string is forwarded unchanged over the Bus to the "voip/callVoip" route.
        Bus.callData(current != null ? current : CorpContextHolder.getContext(), "voip/callVoip", params);
    }

    public static void switchLanguage(String param) {
        String language = param;
        try {
            language = new JSONObject(param).optString("language", param);
        } catch (Exception ignored) {
        }
        // The extracted language is passed as the interaction data of DeviceApp's
        // switch_language_context handler.
        runHandler(DeviceApp.switch_language_context(), language);
    }
}
