/*
 * Mutable pair of a session id and an error code; BaseRecognizerState.startRecord returns one, or
 * null to refuse.
 */
package com.ctrip.lib.speechrecognizer.model;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

public class ResultMsg {
    private String sessionId;
    private ErrorCode errorCode;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
