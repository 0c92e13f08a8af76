/*
 * The two outcomes of cancelling a video editing job: success or failure.
 */
package ctrip.business.videoupload.bean;

public enum VideoEditorCancelResult {
    VIDEO_EDITOR_CANCEL_RESULT_SUCCESS,
    VIDEO_EDITOR_CANCEL_RESULT_FAILED
}
