package com.ctrip.ct.leoma;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.leoma.model.LeomaInteractionBean;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * One Leoma handler run ("Class.method"): the dispatcher sets interactionData (and the web view to answer),
 * calls execute(); a handler answers with finishHandler(status, data), which sends
 * {"interAction", "status", "data"} to the page's Leoma callback and to outStream when one is set.
 */
public abstract class MessageHandler {
    public LeomaInteractionBean interactionData;
    public PipedOutputStream outStream;
    public WebViewOperationDelegate webView;

    public Object execute() throws UnsupportedEncodingException {
        return null;
    }

    public Object finishHandler(ResponseStatusCode status, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("interAction", interactionData == null ? 0 : interactionData.getInterAction());
        reply.put("handler", interactionData == null ? null : interactionData.getHandler());
        reply.put("status", status.ordinal());
        reply.put("data", data);
        String json = JSON.toJSONString(reply);
        if (outStream != null) {
            try {
                outStream.write(json.getBytes(StandardCharsets.UTF_8));
                outStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        WebViewOperationDelegate target = webView != null ? webView : Leoma.getInstance().currentDelegate();
        if (target != null && interactionData != null && interactionData.getInterAction() > 0) {
            target.executeJS("window.Leoma && window.Leoma.onResponse(" + json + ");", null);
        }
        return json;
    }
}
