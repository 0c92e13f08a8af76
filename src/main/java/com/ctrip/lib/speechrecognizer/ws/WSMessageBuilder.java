/*
 * Turns one audio segment request into a JSON string with org.json. The caller supplies the
 * session and segment fields, and the audio format string is always the same constant.
 */
package com.ctrip.lib.speechrecognizer.ws;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON of one audio segment sent to the speech server. */
public class WSMessageBuilder {

    public String createVoiceMsg(String buCode, String uid, String sessionId, int section, boolean isEnd, String base64Audio) {
        try {
            JSONObject json = new JSONObject();
            json.put("reqType", "voice");
            json.put("buCode", buCode);
            json.put("uid", uid);
            json.put("uuid", sessionId);
            json.put("section", section);
            json.put("isEnd", isEnd);
            // A null base64Audio is sent as an empty voice field, because putting null would
            // remove the key.
            json.put("voice", base64Audio == null ? "" : base64Audio);
            json.put("audioFormat", "pcm_8000_16_mono");
            return json.toString();
        } catch (JSONException e) {
            // The checked JSONException is wrapped in an unchecked IllegalStateException, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
