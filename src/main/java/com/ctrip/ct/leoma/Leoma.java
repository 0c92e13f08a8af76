package com.ctrip.ct.leoma;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;
import com.ctrip.ct.common.BaseCorpWebActivity;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.IWebFragmentListener;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Leoma bridge: a page's message names a handler "Class.method"; the dispatcher finds the static
 * factory com.ctrip.ct.model.handler.Class.method() returning a MessageHandler (kept while it runs,
 * e.g. a picker waiting for its result, until removeHandlerFromMap), hands it the message and runs it.
 * It also holds the scripts injected into pages: the bridge script and the current site's scripts.
 */
public class Leoma {
    private static final String TAG = "Leoma";
    private static final String HANDLER_PACKAGE = "com.ctrip.ct.model.handler.";
    private static final Leoma INSTANCE = new Leoma();

    /** The page side of the bridge: Leoma.send(handler, data, callback) posts to LeomaCore, replies come to onResponse. */
    private static final String INJECT_JS = "(function(){if(window.Leoma&&window.Leoma.send){return;}"
            + "var seq=0,cbs={};window.Leoma={send:function(h,d,cb){var id=0;if(cb){id=++seq;cbs[id]=cb;}"
            + "window.LeomaCore&&window.LeomaCore.postMessage(JSON.stringify({handler:h,interAction:id,data:d}));},"
            + "onResponse:function(r){var cb=cbs[r.interAction];if(cb){delete cbs[r.interAction];cb(r.status,r.data);}}};})();";

    private final Map<String, MessageHandler> handlerMap = new ConcurrentHashMap<>();
    private String currentSiteInjectJs = "";
    private String currentSiteEnvironmentJs = "";

    public static Leoma getInstance() {
        return INSTANCE;
    }

    public void LeomaInterActionDispatcher(LeomaInteractionBean bean, WebViewOperationDelegate webView) {
        if (bean == null || TextUtils.isEmpty(bean.getHandler())) {
            return;
        }
        ThreadUtils.runOnUIThread(() -> dispatch(bean, webView));
    }

    private void dispatch(LeomaInteractionBean bean, WebViewOperationDelegate webView) {
        String name = bean.getHandler();
        MessageHandler handler = handlerMap.get(name);
        if (handler == null) {
            handler = createHandler(name);
        }
        if (handler == null) {
            CorpLog.w(TAG, "no handler for " + name);
            MessageHandler missing = new MessageHandler() {
            };
            missing.interactionData = bean;
            missing.webView = webView;
            missing.finishHandler(ResponseStatusCode.Illegal, null);
            return;
        }
        handler.interactionData = bean;
        handler.webView = webView;
        handlerMap.put(name, handler);
        try {
            handler.execute();
        } catch (Exception e) {
            CorpLog.e(TAG, "handler " + name + " failed: " + e);
            handler.finishHandler(ResponseStatusCode.Error, e.getMessage());
            handlerMap.remove(name);
        }
    }

    private MessageHandler createHandler(String name) {
        int dot = name.indexOf('.');
        if (dot <= 0 || dot == name.length() - 1) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(HANDLER_PACKAGE + name.substring(0, dot));
            Method method = cls.getMethod(name.substring(dot + 1));
            Object handler = method.invoke(null);
            return handler instanceof MessageHandler ? (MessageHandler) handler : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void removeHandlerFromMap(String name) {
        handlerMap.remove(name);
    }

    /** The web view of the page in front, to answer messages that came with none. */
    WebViewOperationDelegate currentDelegate() {
        BaseCorpWebActivity activity = CorpActivityNavigator.getInstance().currentWebActivity();
        IWebFragmentListener current = activity == null ? null : activity.currentWV();
        return current == null ? null : current.getWebViewListener();
    }

    public String getInjectJs() {
        return INJECT_JS;
    }

    /** Builds the current site's script: the site data and environment a page reads (window.__corpSite / __corpEnv). */
    public void generateSiteInjectJs(String version, String site, boolean isOffline, String host, String scheme, int index, String clientId) {
        JSONObject siteData = new JSONObject();
        siteData.put("version", version);
        siteData.put("site", site);
        siteData.put("offline", isOffline);
        siteData.put("index", index);
        JSONObject env = new JSONObject();
        env.put("host", host);
        env.put("scheme", scheme);
        env.put("clientId", clientId);
        currentSiteInjectJs = "window.__corpSite=" + siteData.toJSONString() + ";";
        currentSiteEnvironmentJs = "window.__corpEnv=" + env.toJSONString() + ";";
    }

    public String getCurrentSiteInjectJs() {
        return currentSiteInjectJs;
    }

    public void setCurrentSiteInjectJs(String js) {
        currentSiteInjectJs = js;
    }

    public String getCurrentSiteEnvironmentJs() {
        return currentSiteEnvironmentJs;
    }

    public void setCurrentSiteEnvironmentJs(String js) {
        currentSiteEnvironmentJs = js;
    }
}
