/*
 * Sends four dev traces for the compression step of a video upload: start, success, failure and
 * cancel. Each one builds the shared fields with base, adds its own, and logs through
 * UBTLogUtil.logDevTrace under its event name.
 */
package ctrip.business.videoupload.util;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * UBT traces of the compression done before a video upload.
 */
public class VideoUploadTraceUtil {

    /**
     * Builds a new map for each trace, so keys added for one event never reach another. The size
     * is sent as a decimal string.
     */
    private static Map<String, String> base(String bizType, String channel, String path, long size) {
        Map<String, String> map = new HashMap<>();
        map.put("bizType", bizType);
        map.put("channel", channel);
        map.put("filePath", path);
        map.put("fileSize", String.valueOf(size));
        return map;
    }

    public static void traceVideoFileUploadCompressStart(String bizType, String channel, String path, long size) {
        UBTLogUtil.logDevTrace("o_video_upload_compress_start", base(bizType, channel, path, size));
    }

    /**
     * Success also records the compressed file's path and size next to the source's.
     */
    public static void traceVideoFileUploadCompressSuccess(String bizType, String channel, String path, long size, String outPath, long outSize) {
        Map<String, String> map = base(bizType, channel, path, size);
        map.put("compressedFilePath", outPath);
        map.put("compressedFileSize", String.valueOf(outSize));
        UBTLogUtil.logDevTrace("o_video_upload_compress_success", map);
    }

    /**
     * The reason text is sent as given.
     */
    public static void traceVideoFileUploadCompressFailed(String bizType, String channel, String path, long size, String reason) {
        Map<String, String> map = base(bizType, channel, path, size);
        map.put("reason", reason);
        UBTLogUtil.logDevTrace("o_video_upload_compress_failed", map);
    }

    public static void traceVideoFileUploadCompressCancel(String bizType, String channel, String path, long size) {
        UBTLogUtil.logDevTrace("o_video_upload_compress_cancel", base(bizType, channel, path, size));
    }
}
