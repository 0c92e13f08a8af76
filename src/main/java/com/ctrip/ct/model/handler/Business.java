/*
 * The Leoma handler for Business.open_url reads "url" from a JSON-object payload. Any other
 * payload, a missing or JSON-null url, or a url not starting with "http" is answered with Illegal.
 * A valid url becomes the site of a new FrameInfo inside an InitFrame with navi 0. That frame goes
 * to InitFrameHelper and the handler answers Success.
 */
package com.ctrip.ct.model.handler;

import android.text.TextUtils;

import com.ctrip.ct.leoma.MessageHandler;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;

/**
 * Leoma handlers named "Business.x".
 */
public class Business {

    /** {url}: opens the http(s) page as a new page on the stack. */
    public static MessageHandler open_url() {
        return new MessageHandler() {
            public Object execute() throws UnsupportedEncodingException {
                super.execute();
                Object data = this.interactionData.getData();
                JsonElement url = data instanceof JsonObject ? ((JsonObject) data).get("url") : null;
                String target = url == null || url.isJsonNull() ? null : url.getAsString();
                if (TextUtils.isEmpty(target) || !target.startsWith("http")) {
                    return finishHandler(ResponseStatusCode.Illegal, null);
                }
                InitFrame frame = new InitFrame();
                FrameInfo info = new FrameInfo();
                info.setSite(target);
                frame.setNavi(0);
                frame.setFrame(info);
                InitFrameHelper.resolveDetail(frame);
                return finishHandler(ResponseStatusCode.Success, null);
            }
        };
    }
}
