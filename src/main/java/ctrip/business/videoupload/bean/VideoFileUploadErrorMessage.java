/*
 * Video upload result codes, each with a readable text in errorDetail: success, or task not found.
 */
package ctrip.business.videoupload.bean;

public enum VideoFileUploadErrorMessage {
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS("success"),
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND("task not found");

    public final String errorDetail;

    VideoFileUploadErrorMessage(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
