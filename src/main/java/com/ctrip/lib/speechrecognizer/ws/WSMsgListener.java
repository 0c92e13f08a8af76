/*
 * Callbacks for a received message and for a session's failed send.
 */
package com.ctrip.lib.speechrecognizer.ws;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

public interface WSMsgListener {
    void onMsgReceive(String msg);

    void onSendMsgError(String sessionId, ErrorCode errorCode);
}
