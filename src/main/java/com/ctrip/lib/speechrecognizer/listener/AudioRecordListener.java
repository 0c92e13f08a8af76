/*
 * Callbacks for a recording: its start, each raw buffer slice with offset and count, the volume,
 * the end with a file path, and errors with a code.
 */
package com.ctrip.lib.speechrecognizer.listener;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

public interface AudioRecordListener {
    void onRecordStart(String desc);

    void onRecordBuffer(String desc, byte[] buffer, int offset, int count);

    void onRecordVolume(String desc, double volume);

    void onRecordEnd(String desc, String path);

    void onRecordError(String desc, ErrorCode errorcode);
}
