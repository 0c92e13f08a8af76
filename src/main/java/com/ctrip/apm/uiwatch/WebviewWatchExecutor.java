package com.ctrip.apm.uiwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * The render check inside H5 pages: a script (getUiwatchJS) watches the document until it shows
 * enough text, then calls the page's UIWatch bridge (addUIWatchJS), which ends the native watch
 * with the time the page reported.
 */
public class WebviewWatchExecutor {
    private static final WebviewWatchExecutor INSTANCE = new WebviewWatchExecutor();
    static final String BRIDGE = "__ctUIWatch";

    /**
     * Supplies another check script for the given options.
     */
    public interface UIWatchJSProvider {
        String getUIWatchJS(String options);
    }

    private UIWatchJSProvider provider;

    public static WebviewWatchExecutor instance() {
        return INSTANCE;
    }

    public void setUIWatchJsProvider(UIWatchJSProvider provider) {
        this.provider = provider;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addUIWatchJS(final Activity activity, WebView webView) {
        if (activity == null || webView == null) {
            return;
        }
        final int hash = activity.hashCode();
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void renderFinish(final String time) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        long finish;
                        try {
                            finish = Long.parseLong(time);
                        } catch (Exception e) {
                            finish = System.currentTimeMillis();
                        }
                        Watch.getInstance().logH5New(hash, finish);
                    }
                });
            }
        }, BRIDGE);
    }

    /**
     * The check script. options is the page's JSON ({minTextCount, timeout}); the script polls
     * every 60 ms for visible text nodes longer than one character.
     */
    public String getUiwatchJS(String options) {
        if (provider != null) {
            String js = provider.getUIWatchJS(options);
            if (js != null) {
                return js;
            }
        }
        String opts = options == null || options.trim().isEmpty() ? "{}" : options;
        return "var o=" + opts + ";var min=o.minTextCount||2;var end=Date.now()+(o.timeout||15000);"
                + "function n(){var w=document.createTreeWalker(document.body,NodeFilter.SHOW_TEXT,null,false),c=0,t;"
                + "while((t=w.nextNode())){var p=t.parentElement;if(t.nodeValue.trim().length>1&&p&&p.offsetParent!==null){c++;}}return c;}"
                + "(function f(){if(document.body&&n()>=min){window." + BRIDGE + ".renderFinish(String(Date.now()));}"
                + "else if(Date.now()<end){setTimeout(f,60);}})();";
    }
}
