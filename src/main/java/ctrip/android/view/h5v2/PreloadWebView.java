/*
 * Keeps a small process-wide pool of pre-built H5WebView instances so a page can get a WebView
 * without waiting for one to be constructed. preload() reads remote config, checks the SDK level
 * and the enable flag, then registers an idle handler on the calling thread's looper. That handler
 * fills a shared stack up to two views whenever the queue goes idle. acquireWebViewInternal pops a
 * pooled view and re-points its context wrapper at the caller's context, or builds a fresh view
 * when the pool is empty.
 */
package ctrip.android.view.h5v2;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

import java.util.Stack;

import org.json.JSONObject;

@ProguardKeep
@Keep
public class PreloadWebView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pool cap: queueIdle stops pushing once the stack holds this many views.
     */
    private static final int CACHED_WEBVIEW_MAX_NUM = 2;
    /**
     * Static and shared by every caller. Views are pushed in queueIdle and popped in
     * acquireWebViewInternal.
     */
    private static final Stack<H5WebView> mCachedWebViewStack = new Stack<>();
    /**
     * Both defaults are overwritten by getConfig. preload does nothing when the flag is false or
     * SDK_INT is below minSdkVersion; with the default 29, an API 28 device never preloads.
     */
    private boolean enabledPreload = true;
    private int minSdkVersion = 29;

    /**
     * holder
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when Holder is first initialized, which happens on the first getInstance call.
         */
        private static final PreloadWebView INSTANCE = new PreloadWebView();

        private Holder() {

        }

        public static PreloadWebView getInstance4() {
            return INSTANCE;
        }
    }

    private PreloadWebView() {

    }

    private H5WebView createWebView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38805, new Class[0], H5WebView.class);
        if (proxyResult.isSupported) {
            return (H5WebView) proxyResult.result;
        }
        // The view is built on the application context inside a MutableContextWrapper. This lets
        // acquireWebViewInternal later swap in the real context; the cast there depends on it.
        return new H5WebView(new MutableContextWrapper(FoundationContextHolder.getApplication()), true);
    }

    private void getConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38803, new Class[0], void.class).isSupported) {
            return;
        }
        // A missing category or JSON leaves both fields unchanged. Missing keys fall back to true
        // and 29.
        CtripMobileConfigManager.CtripMobileConfigModel mConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HybridWebviewConfig");
        if (mConfigModel != null) {
            JSONObject mConfigJSON = mConfigModel.configJSON();
            if (mConfigJSON != null) {
                enabledPreload = mConfigJSON.optBoolean("enable", true);
                minSdkVersion = mConfigJSON.optInt("minSdkVersion", 29);
            }
        }
    }

    /**
     * get instance
     */
    public static PreloadWebView getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 38802, new Class[0], PreloadWebView.class);
        if (proxyResult.isSupported) {
            return (PreloadWebView) proxyResult.result;
        }
        return Holder.getInstance4();
    }

    public synchronized H5WebView acquireWebViewInternal(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38806, new Class[]{Context.class}, H5WebView.class);
        if (proxyResult.isSupported) {
            return (H5WebView) proxyResult.result;
        }

        // Views come out newest first. The wrapper is re-based onto the caller's context before
        // the view is handed out.
        if (mCachedWebViewStack != null && !mCachedWebViewStack.isEmpty()) {
            H5WebView webView = mCachedWebViewStack.pop();
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            return webView;
        }

        // When the pool is empty, the new view is built directly on the caller's context without a
        // MutableContextWrapper.
        return new H5WebView(context, false);
    }

    public void preload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38804, new Class[0], void.class).isSupported) {
            return;
        }

        // Config is re-read on every preload call, before either check uses it.
        getConfig();

        if (Build.VERSION.SDK_INT < minSdkVersion) {
            return;
        }

        if (!enabledPreload) {
            return;
        }

        // Looper.myQueue() needs a Looper on the calling thread, so preload must run on such a
        // thread.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean queueIdle() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 38808, new Class[]{}, boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                if (mCachedWebViewStack.size() < CACHED_WEBVIEW_MAX_NUM) {
                    mCachedWebViewStack.push(createWebView());
                }
                // Returning true keeps the handler registered, so each later idle moment refills
                // the pool after views are taken, never beyond the cap.
                return true;
            }
        });
    }
}
