/*
 * Callbacks for one recognition session, keyed by session id: speech begins and ends (with the
 * audio path), errors, partial and final results, and volume changes.
 */
package com.ctrip.lib.speechrecognizer.listener;

import com.ctrip.lib.speechrecognizer.model.RecognizerResult;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

public interface RecognizerListener {
    void onBeginOfSpeech(String sessionId);

    void onEndOfSpeech(String sessionId, String path);

    void onError(String sessionId, ErrorCode errorCode);

    void onResult(String sessionId, RecognizerResult result);

    void onFinalResult(String sessionId, RecognizerResult result);

    void onVolumeChanged(String sessionId, int volume);
}
