/*
 * Supplies the default business hooks for the H5 hybrid container. Nearly every method is a no-op
 * or returns false, null or a fixed string, so a caller gets neutral behavior from this class. The
 * only method with real logic is getHybridInitParams, which collects device, app, screen and
 * network-environment values into one JSONObject.
 */
package ctrip.android.view.h5v2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.util.H5Util;
import ctrip.android.view.h5v2.interfaces.H5FragmentWebChromeClientListener;
import ctrip.android.view.h5v2.interfaces.H5WebViewClientListener;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridDefaultBusinessConfigV2 implements HybridConfigV2.HybridBusinessConfig {

    /**
     * Passed to the PatchProxy.proxy call in getHybridInitParams; the shown code never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleWebViewSSLError(SslErrorHandler handler, boolean isMainFrame) {
        // Returning false tells the caller that this config did not handle the SSL error.
        return false;
    }

    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public void commonShare(Activity activity, String requestId, String shareTitle, String shareContent, String shareUrl) {

    }

    @Override
    public void correctCurrentActivity(CtripBaseActivity currentActivity) {

    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public boolean isHomeCreated() {
        return false;
    }

    @Override
    public void getMessageBoxMsgStatus(Context context, boolean isTab, HybridConfigV2.MessageBoxStatusCallback callback) {

    }

    @Override
    public void clearMessageBoxMsg() {

    }

    @Override
    public boolean defaultHideNavBar() {
        return false;
    }

    @Override
    public String useragentAppName() {
        // Fixed app-name token handed to callers that build the user agent.
        return "_Ctrip_";
    }


    @Override
    public H5BusinessJob getBusinessJob(int jobCode) {
        return null;
    }

    @Override
    public String getExtSourceId() {
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    @Override
    public void openImageChooser(Activity activityContext, ValueCallback<Uri[]> valueCallback) {

    }

    @Override
    public boolean onShowFileChooser(Activity activityContext, WebView webview, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public H5WebViewClientListener getH5WebviewClientListener() {
        return null;
    }

    @Override
    public H5FragmentWebChromeClientListener getH5FragmentChromeClientListener() {
        return null;
    }

    @Override
    public List<H5Plugin> getH5Plugins(Object context, H5WebView webView) {
        return null;
    }

    @Override
    public boolean getEnableWebviewZoom() {
        return false;
    }

    @Override
    public void putUserData(Context context, String key, String value) {

    }

    @Override
    public Class getH5TestClazz() {
        return null;
    }

    @Override
    public Map<String, String> getAdditionalHttpHeaders(String url) {
        return null;
    }

    @Override
    public void checkToSetCookie() {

    }

    @Override
    public boolean isMemberLogin() {
        return false;
    }

    @Override
    public JSONObject getHybridInitParams(Context context) {
        // If PatchProxy reports the call as supported, its result is returned and the rest of the
        // method is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38801, new Class[]{Context.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        // A null context gives null rather than an empty object, because the package name, app
        // version, resources and status-bar height below all need a context.
        if (context == null) {
            return null;
        }

        // A JSONException from any put lands in the catch below. The object is still returned,
        // holding only the keys put before the failure, so a non-null context never yields null
        // past this point.
        JSONObject result = new JSONObject();
        try {
            // In privacy-restricted mode every key from device through deviceOSVersion is left
            // out. The app, screen and environment keys after this block are added in both modes.
            if (!FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                result.put("device", Build.BRAND + "_" + DeviceUtil.getDeviceModel());
                // The key is built from the API level, while deviceOSVersion below holds the
                // release string. For example, API level 33 gives "Android_33".
                result.put("osVersion", "Android_" + Build.VERSION.SDK_INT);
                result.put("isPad", DeviceUtil.isTablet());
                result.put("imei", DeviceUtil.getTelePhoneIMEI());
                result.put("imsi", DeviceUtil.getTelePhoneIMSI());
                result.put("mac", DeviceUtil.getMacAddress());
                result.put("androidId", DeviceUtil.getAndroidID());
                result.put("networkStatus", NetworkStateUtil.getNetworkTypeInfo());
                result.put("isJailBreak", DeviceUtil.isRoot());
                result.put("deviceOSVersion", Build.VERSION.RELEASE);
            }
            result.put("sourceId", AppInfoConfig.getSourceId());
            // The time is stored as a decimal string of milliseconds, not as a number.
            result.put("timestamp", "" + CtripTime.getCurrentCalendar().getTimeInMillis());
            result.put("platform", "2");
            result.put("version", H5Util.getAppVersion(context));
            // versionCode and internalVersion both carry the same AppInfoConfig value.
            result.put("versionCode", AppInfoConfig.getAppInnerVersionCode());
            result.put("appId", context.getPackageName());
            result.put("ctripAppId", AppInfoConfig.getAppId());
            result.put("clientID", ClientID.getClientID());
            result.put("systemCode", AppInfoConfig.getSystemCode());
            result.put("internalVersion", AppInfoConfig.getAppInnerVersionCode());

            // Sizes are raw pixels from the given context's display metrics, so they follow that
            // context's configuration.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            result.put("screenWidth", dm.widthPixels);
            result.put("screenHeight", dm.heightPixels);
            // isPreProduction is present only outside the production environment and holds the
            // environment type's code. The env name below is added in every environment.
            if (!Env.isProductEnv()) {
                result.put("isPreProduction", Env.getNetworkEnvType().getCode());
            }
            result.put("env", Env.getNetworkEnvType().getName());

            result.put("isUseSOTPSendHTTPRequest", CtripAppHttpSotpManager.isHttpToTcpEnabled());
            // The status bar height is measured with the same context as the screen size.
            result.put("status_bar_height", CtripStatusBarUtil.getStatusBarHeight(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public boolean blockUBTLogByProductName(Map<String, ?> map) {
        return false;
    }

    @Override
    public void downloadFile(String url, String contentDisposition, String mimetype) {

    }
}
