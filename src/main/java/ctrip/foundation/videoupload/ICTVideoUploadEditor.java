package ctrip.foundation.videoupload;

/**
 * The editor the media module lends to the upload flow for compressing a video before upload.
 */
public interface ICTVideoUploadEditor {
    void setVideoPath(String path);

    /**
     * @param videoBitrate kbps
     */
    void setVideoBitrate(int videoBitrate);

    void setVideoGenerateListener(CTVideoGenerateListener listener);

    /**
     * @param resolution 1 480P, 3 720P, 4 1080P
     */
    void generateVideo(int resolution, String outPath);

    void cancel();

    void release();
}
