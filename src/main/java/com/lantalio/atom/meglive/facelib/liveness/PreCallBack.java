/*
 * Receives camera-setup progress; on failure, data holds the result JSON.
 */
package com.lantalio.atom.meglive.facelib.liveness;

public interface PreCallBack {
    void onPreStart();

    void onPreFinish(boolean success, String data);

    void onCancel();
}
