/*
 * Publishes video editing and upload progress events to the app-wide event center. Callers build a
 * JSON body, and sendVideoUploadProgressMessage adds the platform, business type, channel and file
 * path to it before sending it under one of the message keys defined here.
 */
package ctrip.business.videoupload.manager;

import android.text.TextUtils;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;

import org.json.JSONObject;

/**
 * description: 视频上传进度回调的Manager
 */
public class VideoUploadEventSentManager {
    /**
     * Values passed as the platform argument and written into the body's platform field.
     */
    public static final String PLATFORM_CRN = "crn";
    public static final String PLATFORM_HYBRID = "hybrid";

    /**
     * 发送进度的具体key
     */
    public static final String MESSAGE_KEY_ON_VIDEO_EDITOR_START = "onVideoEditorStart";

    public static final String MESSAGE_KEY_ON_VIDEO_EDITOR_PROGRESS_CHANGE = "onVideoEditorProgressChange";

    public static final String MESSAGE_KEY_ON_VIDEO_UPLOAD_PROGRESS_CHANGE = "onVideoUploadProgressChange";

    public static final String MESSAGE_KEY_ON_VIDEO_UPLOAD_STATUS_CHANGE = "onVideoUploadStatusChange";

    //单个分块的上传进度
    public static final String MESSAGE_KEY_ON_SINGLE_BLOCK_UPLOAD_PROGRESS_CHANGE = "onSingleBlockUploadProgressChange";

    /**
     * Writes into the caller's bodyDetail in place. An empty key or a null body sends nothing, and
     * any exception from put or sendMessage is swallowed, so callers never see an error.
     */
    public static void sendVideoUploadProgressMessage(String platform, String messageKey, JSONObject bodyDetail,
                                                      String bizType, String channel, String filePath) {
        try {
            if (!TextUtils.isEmpty(messageKey) && bodyDetail != null) {
                bodyDetail.put("platform", platform);
                bodyDetail.put("bizType", bizType);
                bodyDetail.put("channel", channel);
                bodyDetail.put("filePath", filePath);
                CtripEventCenter.getInstance().sendMessage(messageKey, bodyDetail);
            }
        } catch (Exception ex) {

        }
    }
}
