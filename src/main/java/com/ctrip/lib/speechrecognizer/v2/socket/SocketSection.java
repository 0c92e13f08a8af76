/*
 * Wraps each audio segment as a Base64 voice message numbered by section and sends it on the
 * shared SocketHolder for this sid; close sends one final message with the flag set and no audio.
 */
package com.ctrip.lib.speechrecognizer.v2.socket;

import android.util.Base64;

import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.v2.model.AudioSegment;
import com.ctrip.lib.speechrecognizer.ws.WSMessageBuilder;

/** One recognition's stream on the shared socket: numbered audio sections, then the end mark. */
public class SocketSection {
    private final String sid;
    private final WSMessageBuilder builder = new WSMessageBuilder();
    /**
     * Counts every message sent, the end mark included: three segments go out as 0, 1 and 2, and
     * the end mark as 3.
     */
    private int section;
    private boolean closed;

    public SocketSection(String sid) {
        this.sid = sid;
    }

    public void sendMessage(AudioSegment seg) {
        // After close, further segments are dropped silently.
        if (closed) {
            return;
        }
        String audio = Base64.encodeToString(seg.getAudioData(), Base64.NO_WRAP);
        SocketHolder.getInstance().sendMessage(sid, builder.createVoiceMsg(CommonUtils.getBizType(), CommonUtils.getUid(), sid, section++, false, audio));
    }

    public void close() {
        if (!closed) {
            closed = true;
            SocketHolder.getInstance().sendMessage(sid, builder.createVoiceMsg(CommonUtils.getBizType(), CommonUtils.getUid(), sid, section++, true, null));
        }
    }
}
