/*
 * Exposed to page script as a JavaScript interface; postMessage parses a JSON message into a
 * LeomaInteractionBean and hands it, with this web view, to the Leoma dispatcher.
 */
package com.ctrip.ct.leoma;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.google.gson.JsonParser;

/** The page's "LeomaCore" bridge: postMessage({handler, interAction, data}) goes to the Leoma dispatcher. */
public class LeomaInterface {
    private final CorpWebView webView;

    public LeomaInterface(CorpWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = JSON.parseObject(message);
            LeomaInteractionBean bean = new LeomaInteractionBean();
            bean.setHandler(json.getString("handler"));
            // getIntValue yields 0 when "interAction" is missing, which MessageHandler treats as a
            // message needing no reply.
            bean.setInterAction(json.getIntValue("interAction"));
            Object data = json.get("data");
            if (data instanceof JSONObject) {
                // Object data is converted from fastjson to a Gson JsonObject; any other value,
                // arrays included, is passed on in its string form.
                bean.setData(JsonParser.parseString(((JSONObject) data).toJSONString()).getAsJsonObject());
            } else {
                bean.setData(data == null ? null : String.valueOf(data));
            }
            Leoma.getInstance().LeomaInterActionDispatcher(bean, webView);
        } catch (Exception e) {
            CorpLog.e("LeomaInterface", "bad message: " + message);
        }
    }
}
