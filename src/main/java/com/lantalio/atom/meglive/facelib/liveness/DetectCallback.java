/*
 * Receives a liveness run's events: detection start, prompt changes, each countdown second, the
 * identity step and the final result JSON.
 */
package com.lantalio.atom.meglive.facelib.liveness;

import com.megvii.livenessdetection.Detector;

public interface DetectCallback {
    void onIdentityStart();

    void onDetectStart();

    void onPromptStepChange(String promptTitle, String promptTip, Detector.DetectionType detectionType);

    void onTimeCountdown(int time);

    void onDetectFinish(String result);
}
