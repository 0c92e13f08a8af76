/*
 * getHybridBusinessConfig creates the HybridDefaultBusinessConfigV2 on its first call and returns
 * that same object afterwards. The getter is synchronized, so concurrent first calls still create
 * only one.
 */
package ctrip.android.view.h5v2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5v2.interfaces.H5FragmentWebChromeClientListener;
import ctrip.android.view.h5v2.interfaces.H5WebViewClientListener;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.view.H5WebView;

/**
 * The hybrid (H5 v2) container's hooks into the app: the business config the pages' container asks
 * for user, share, cookie and init values. The app's default is HybridDefaultBusinessConfigV2.
 */
public class HybridConfigV2 {

    /**
     * Read and written only inside the synchronized getter, which is what keeps lazy creation to a
     * single instance.
     */
    private static HybridBusinessConfig hybridBusinessConfig;

    /**
     * Declares no methods; it serves only as the type passed to getMessageBoxMsgStatus.
     */
    public interface MessageBoxStatusCallback {
    }

    public interface HybridBusinessConfig {
        /**
         * Under WebView's contract, the failing load waits until the SslErrorHandler gets
         * proceed() or cancel().
         */
        boolean handleWebViewSSLError(SslErrorHandler handler, boolean isMainFrame);

        String getUserAgent();

        void commonShare(Activity activity, String requestId, String shareTitle, String shareContent, String shareUrl);

        void correctCurrentActivity(CtripBaseActivity currentActivity);

        String getUserId();

        boolean isHomeCreated();

        void getMessageBoxMsgStatus(Context context, boolean isTab, MessageBoxStatusCallback callback);

        void clearMessageBoxMsg();

        boolean defaultHideNavBar();

        String useragentAppName();

        H5BusinessJob getBusinessJob(int jobCode);

        String getExtSourceId();

        Activity getCurrentActivity();

        void openImageChooser(Activity activityContext, ValueCallback<Uri[]> valueCallback);

        /**
         * Returning true tells the WebView that this call owns filePath. WebChromeClient then
         * expects onReceiveValue to be called once, with null on cancel, before another chooser
         * can open.
         */
        boolean onShowFileChooser(Activity activityContext, WebView webview, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams);

        H5WebViewClientListener getH5WebviewClientListener();

        H5FragmentWebChromeClientListener getH5FragmentChromeClientListener();

        /**
         * Plugins are requested for each web view, with the container passed as a plain Object.
         */
        List<H5Plugin> getH5Plugins(Object context, H5WebView webView);

        boolean getEnableWebviewZoom();

        void putUserData(Context context, String key, String value);

        Class getH5TestClazz();

        /**
         * Headers are requested for each URL, so they can differ by the page being loaded.
         */
        Map<String, String> getAdditionalHttpHeaders(String url);

        void checkToSetCookie();

        boolean isMemberLogin();

        JSONObject getHybridInitParams(Context context);

        boolean blockUBTLogByProductName(Map<String, ?> map);

        void downloadFile(String url, String contentDisposition, String mimetype);
    }

    /** The app's business config; the default one until another is set up. */
    public static synchronized HybridBusinessConfig getHybridBusinessConfig() {
        if (hybridBusinessConfig == null) {
            hybridBusinessConfig = new HybridDefaultBusinessConfigV2();
        }
        return hybridBusinessConfig;
    }
}
