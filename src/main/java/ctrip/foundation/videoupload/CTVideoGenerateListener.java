/*
 * Receives generation progress, then the final CTGenerateResult, from the upload editor.
 */
package ctrip.foundation.videoupload;

public interface CTVideoGenerateListener {
    void onGenerateProgress(float progress);

    void onGenerateComplete(CTGenerateResult result);
}
