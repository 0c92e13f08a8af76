/*
 * The Leoma handler for AppNavigator.init_frame takes interaction data that is either already an
 * InitFrame or any JSON-shaped object. A JSON-shaped object is converted into an InitFrame by a
 * JSON round trip. The frame is then handed to InitFrameHelper, which opens the page.
 */
package com.ctrip.ct.model.handler;

import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.leoma.MessageHandler;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.leoma.model.InitFrame;

import java.io.UnsupportedEncodingException;

/**
 * Leoma handlers named "AppNavigator.x".
 */
public class AppNavigator {

    public static MessageHandler init_frame() {
        return new MessageHandler() {
            public Object execute() throws UnsupportedEncodingException {
                super.execute();
                Object data = this.interactionData.getData();
                InitFrame frame = data instanceof InitFrame ? (InitFrame) data
                        : JsonUtils.fromJson(JsonUtils.toJson(data), InitFrame.class);
                // Data that yields no frame is answered with Illegal; otherwise the answer is
                // Success, with no response data.
                if (frame == null) {
                    return finishHandler(ResponseStatusCode.Illegal, null);
                }
                InitFrameHelper.resolveDetail(frame);
                return finishHandler(ResponseStatusCode.Success, null);
            }
        };
    }
}
