/*
 * Decides whether a local video must be re-encoded before upload and, if so, drives the re-encode
 * through an editor fetched from the bus, reporting start, progress and outcome to the caller's
 * listener. compressVideo checks its input and reads width, height and bitrate from the file's
 * metadata. compressVideoResolutionTypeCheck and compressVideoBitrateCheck then compare the pixel
 * count and bitrate against configured ceilings, and either hand a preset and bitrate to
 * compressVideoInner or return the original path. The singleton tracks one current job in shared
 * fields that each call overwrites, and isEditorExecuting and cancelEditor match against those
 * fields. Every public instance method synchronizes on the instance.
 */
package ctrip.business.videoupload.manager;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.bus.Bus;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage;
import ctrip.business.videoupload.bean.VideoResolution;
import ctrip.business.videoupload.editor.CTMediaBusObject;
import ctrip.business.videoupload.util.VideoUploadFileUtil;
import ctrip.business.videoupload.util.VideoUploadLogUtil;
import ctrip.business.videoupload.util.VideoUploadTraceUtil;
import ctrip.foundation.videoupload.CTGenerateResult;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;

import java.io.File;

/**
 * description: 上传视频文件前，用于处理视频编辑相关流程的类
 */
public class VideoUploadEditorManager {
    /**
     * Editor of the job in flight. It is cleared when that job's completion runs or when
     * generateVideo throws, and cancelEditor treats a non-null value as meaning a job exists.
     */
    private ICTVideoUploadEditor videoUploadEditor;

    private volatile String bizType; //业务方标记
    private volatile String channel; //上传的渠道类型
    private volatile String path; //单个文件的路径
    /**
     * Output file derived from path, where the editor writes its result; cancelEditor deletes it.
     */
    private volatile String trulyUploadPath;//裁剪后真实上传的文件路径（可能重新裁剪过）
    /**
     * Set just before generateVideo starts. It is cleared when the current editor completes or
     * when generateVideo throws synchronously, and isEditorExecuting reads it.
     */
    private volatile boolean editorExecuting;//是否有视频裁剪的逻辑在处理

    /**
     * Created lazily by getInstance using double-checked locking on lock.
     */
    private static VideoUploadEditorManager instance;
    private static final Object lock = new Object();

    /**
     * The cache directory is cleared when the singleton is first built, so output files left by
     * earlier jobs are removed.
     */
    private VideoUploadEditorManager() {
        VideoUploadFileUtil.clearCacheDir();
        // The media module's bus host lends the editor that compressVideoInner asks for.
        Bus.register(new CTMediaBusObject());
    }

    public static VideoUploadEditorManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VideoUploadEditorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same flow as the full overload, with a 1080P target.
     */
    public synchronized void compressVideo(final String bizType,
                              final String channel,
                              final String path,
                              final IVideoEditorListener listener) {
        compressVideo(bizType, channel, path, VideoResolution.RESOLUTION_1080P, listener);
    }

    /**
     * 视频压缩逻辑
     *
     * @param channel
     * @param path
     * @param targetResolution 目标分辨率，清晰度和最大码率关系
     *                         eg：要求最大分辨率必须小于等于720,
     *                         就传VideoResolution.RESOLUTION_720P,
     *                         内部会在720P对应的最大码率限制下进行相应的逻辑决策
     * @param listener         裁剪状态回调
     */
    public synchronized void compressVideo(final String bizType,
                                           final String channel,
                                           final String path,
                                           final VideoResolution targetResolution,
                                           final IVideoEditorListener listener) {
        // A missing path, a nonexistent file or a null listener ends the call here; failure can
        // only be reported when a listener exists.
        if (TextUtils.isEmpty(path)
                || !(new File(path).exists())
                || listener == null) {
            if (listener != null) {
                listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_FAILED, "PARAM_ERROR");
            }
            return;
        }
        // Stored before any branch, so the completion callback and isEditorExecuting refer to this
        // call's file; a new call overwrites the values of a job that is still running.
        this.bizType = bizType;
        this.channel = channel;
        this.path = path;
        int videoWidth = 0;//实际视频宽度
        int videoHeight = 0;//视频高度
        int videoBitrate = 0; //视频码率（bps）,不是kbps
        // Any failure while reading or parsing leaves the remaining values at 0. For example,
        // extractMetadata returning null makes parseInt throw, and the exception is swallowed.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoBitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            VideoUploadLogUtil.d("tryCompressVideo()...Origin Video width == " + videoWidth + "  height == " + videoHeight + "  videoBitrate == " + videoBitrate);
        } catch (Exception ex) {

        } finally {
            releaseRetriever(retriever);
        }
        //确保数据都有解析到
        if (VideoUploadMobileConfigManager.isWithoutCompress() || videoWidth == 0
                || videoHeight == 0 || videoBitrate == 0) {
            // A zero in any of the three values means the metadata was incomplete; the file is
            // then passed back unchanged as a success, the same as when compression is switched
            // off by config.
            listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
            return;
        }
        compressVideoResolutionTypeCheck(targetResolution, videoWidth, videoHeight, videoBitrate, listener);
    }

    private synchronized void compressVideoResolutionTypeCheck(VideoResolution targetResolution, int videoWidth,
                                                               int videoHeight, int videoBitrate, IVideoEditorListener listener) {
        // Ceilings are in units of 1024 bps and are compared with the source bitrate in bps. For
        // example, a 720P ceiling of 2000 means a threshold of 2,048,000 bps.
        int max720PVideoUploadBitrate = VideoUploadMobileConfigManager.get720PMaxVideoUploadBitrate(bizType);
        int max1080PVideoUploadBitrate = VideoUploadMobileConfigManager.get1080PMaxVideoUploadBitrate(bizType);
        // Above the target's pixel count, compression always happens. Otherwise a 720P-class or
        // 1080P-class file is re-encoded at its own preset only when its bitrate exceeds that
        // class's ceiling. For example, a 3,000,000 bps 720P-class file with a ceiling of 2000
        // exceeds 2,048,000, so it goes to preset 3 at 2000. A file below 720P pixel count that is
        // not above the target falls through unchanged.
        if (videoWidth * videoHeight > targetResolution.getResolution()) {
            //大于目标分辨率,走带考虑码率限制的压缩流程
            compressVideoBitrateCheck(targetResolution, videoBitrate, listener);
        } else if (videoWidth * videoHeight >= VideoResolution.RESOLUTION_720P.getResolution()
                && videoWidth * videoHeight < VideoResolution.RESOLUTION_1080P.getResolution()
                && videoBitrate > (max720PVideoUploadBitrate * 1024)) {
            //原始分辨率720P~1080p之间 && 码率太大则进行压缩
            compressVideoInner(3, max720PVideoUploadBitrate, listener);
        } else if (videoWidth * videoHeight >= VideoResolution.RESOLUTION_1080P.getResolution()
                && videoBitrate > (max1080PVideoUploadBitrate * 1024)) {
            //原始分辨率大于1080p && 码率太大则进行压缩压缩
            compressVideoInner(4, max1080PVideoUploadBitrate, listener);
        } else {
            //原始分辨率小于目标标准&&视频质量码率合理,不进行压缩
            listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
        }
    }

    /**
     * 上传码率检查逻辑
     */
    private synchronized void compressVideoBitrateCheck(VideoResolution targetResolution, int videoBitrate, final IVideoEditorListener listener) {
        // The 480P and 540P ceilings are read without bizType, unlike the 720P and 1080P ones.
        int max480PVideoUploadBitrate = VideoUploadMobileConfigManager.get480PMaxVideoUploadBitrate();
        int max540PVideoUploadBitrate = VideoUploadMobileConfigManager.get540PMaxVideoUploadBitrate();
        int max720PVideoUploadBitrate = VideoUploadMobileConfigManager.get720PMaxVideoUploadBitrate(bizType);
        int max1080PVideoUploadBitrate = VideoUploadMobileConfigManager.get1080PMaxVideoUploadBitrate(bizType);
        int resultBitrate;
        //压缩档位：1 为480P，3 为720P，4 为1080P
        switch (targetResolution) {
            case RESOLUTION_480P:
                // The source bitrate is converted to 1024-bps units and capped by the ceiling. For
                // example, 1,536,000 bps gives 1500; with a ceiling of 2000 the result stays 1500,
                // so a low-bitrate file keeps its rate while being scaled down.
                resultBitrate = Math.min(videoBitrate / 1024, max480PVideoUploadBitrate);
                compressVideoInner(1, resultBitrate, listener);
                break;
            case RESOLUTION_720P:
                resultBitrate = Math.min(videoBitrate / 1024, max720PVideoUploadBitrate);
                compressVideoInner(3, resultBitrate, listener);

                break;
            case RESOLUTION_1080P:
                resultBitrate = Math.min(videoBitrate / 1024, max1080PVideoUploadBitrate);
                compressVideoInner(4, resultBitrate, listener);
                break;
            default:
                break;
        }
    }

    /**
     * resolution is the editor preset; videoBitRate is in 1024-bps units.
     */
    private synchronized void compressVideoInner(int resolution, int videoBitRate, final IVideoEditorListener listener) {
        // No usable limit: the original file goes up uncompressed.
        if (resolution < 0 || videoBitRate <= 0) {
            listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
            return;
        }
        try {
            // Output location derived from the source path by the cache utility.
            trulyUploadPath = VideoUploadFileUtil.getFileEditCachePath(path);
            VideoUploadLogUtil.d("tryCompressVideo()...Start Edit Video, outPath == " + trulyUploadPath);
            // If the bus returns no editor, the next call throws, and the outer catch falls back
            // to the original file.
            final ICTVideoUploadEditor editor = (ICTVideoUploadEditor) Bus.callData(null, "ctmedia/getTXVideoEditor");
            // Replaces any earlier job's reference. Each completion callback compares this field
            // with its captured editor to know whether it is still the current job.
            videoUploadEditor = editor;
            videoUploadEditor.setVideoPath(path);
            videoUploadEditor.setVideoBitrate(videoBitRate);
            // 事件回调
            videoUploadEditor.setVideoGenerateListener(new CTVideoGenerateListener() {
                @Override
                public void onGenerateProgress(float progress) {
                    VideoUploadLogUtil.d("onEditorProgress().. progress == " + progress);
                    // Progress is always forwarded with isFinish false; only the success path
                    // sends 1 with true.
                    listener.onEditorProgress(progress, false);
                }

                @Override
                public void onGenerateComplete(CTGenerateResult txGenerateResult) {
                    VideoUploadLogUtil.d("tryCompressVideo()...onGenerateComplete.. txGenerateResult.retCode == " + txGenerateResult.retCode
                            + "  txGenerateResult.descMsg ==  " + txGenerateResult.descMsg);
                    // Cleared before notifying, so isEditorExecuting already returns false inside
                    // the listener callbacks. A job that was replaced leaves the newer job's flag alone.
                    if (videoUploadEditor == editor) {
                        editorExecuting = false;
                    }
                    switch (txGenerateResult.retCode) {
                        case 0: //转码成功
                            // Success needs the output file to exist and its width metadata to be
                            // readable. Otherwise the listener gets JUMP_OVER with a reason
                            // string, not FAILED.
                            if (!TextUtils.isEmpty(trulyUploadPath) && (new File(trulyUploadPath)).exists()) {
                                //检查新文件的MetaData是否存在需要的字段
                                if (!fileMetaDataCheck(trulyUploadPath)) {
                                    listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Get Compressed File MetaData Failed!");
                                    VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, (new File(path)).length(), "Get Compressed File MetaData Failed!");
                                    break;
                                }
                                // The trace records both the source and output sizes; the output
                                // size falls back to 0 if the file is missing.
                                VideoUploadTraceUtil.traceVideoFileUploadCompressSuccess(bizType, channel, path, (new File(path)).length(), trulyUploadPath, !TextUtils.isEmpty(trulyUploadPath) && (new File(trulyUploadPath)).exists() ? (new File(trulyUploadPath)).length() : 0);
                                // The final progress of 1 with isFinish true comes before the
                                // success result that carries the compressed path.
                                listener.onEditorProgress(1f, true);
                                listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, trulyUploadPath);
                            } else {
                                listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Compressed File Not Exist");
                                VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, (new File(path)).length(), "Compressed File Not Exist");
                            }
                            break;
                        case -5: //licence校验失败
                            // The whole engine result is serialized to JSON as the message, both
                            // for the listener and for the trace.
                            listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_LICENCE_VERIFICATION_FAILED, JSON.toJSONString(txGenerateResult));
                            VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, (new File(path)).length(), JSON.toJSONString(txGenerateResult));
                            break;
                        default:
                            listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_FAILED, JSON.toJSONString(txGenerateResult));
                            VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, (new File(path)).length(), JSON.toJSONString(txGenerateResult));
                            break;
                    }
                    // The editor is released after every outcome, but the shared reference is
                    // cleared only if no newer job has replaced it.
                    editor.release();
                    if (videoUploadEditor == editor) {
                        videoUploadEditor = null;
                    }
                }
            });
            // 开始转码
            listener.onEditorStart();
            VideoUploadTraceUtil.traceVideoFileUploadCompressStart(bizType, channel, path, (new File(path)).length());
            // Set before generation begins, so a cancel that arrives while the editor runs finds
            // the job via isEditorExecuting.
            editorExecuting = true;
            try {
                editor.generateVideo(resolution, trulyUploadPath);
            } catch (Exception e) {
                // On a synchronous throw, the shared state is reset and the editor released, then
                // the exception is rethrown to the outer catch.
                editorExecuting = false;
                videoUploadEditor = null;
                editor.release();
                throw e;
            }
        } catch (Exception e) {
            VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, (new File(path)).length(), e.getLocalizedMessage());
            // Any exception during setup or start is traced as a compression failure. It is still
            // reported to the listener as SUCCESS with the original path, so the upload goes ahead
            // uncompressed.
            listener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
        }
    }

    /**
     * 判断指定的filePath是否在处理视频上传的裁剪流程当中
     *
     * @param channel
     * @param path
     * @return
     */
    public boolean isEditorExecuting(String channel, String path) {
        synchronized (this) {
            // A match needs both arguments to be non-empty, both to equal the current job's
            // channel and path ignoring case, and the running flag to be set.
            if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(path)
                    || !channel.equalsIgnoreCase(this.channel)
                    ||
                    !path.equalsIgnoreCase(this.path)
                    || !editorExecuting) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 校验新建文件是否有一些必要的metaData
     *
     * @param editedFilePath
     * @return
     */
    private boolean fileMetaDataCheck(String editedFilePath) {
        // Only the width field is checked; if it parses, the compressed file is accepted.
        if (TextUtils.isEmpty(editedFilePath) || !(new File(editedFilePath)).exists()) {
            return false;
        }
        MediaMetadataRetriever editedMediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            editedMediaMetadataRetriever.setDataSource(editedFilePath);
            Integer.parseInt(editedMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception ex) {
            return false;
        } finally {
            releaseRetriever(editedMediaMetadataRetriever);
        }
        return true;
    }

    /**
     * Errors from release are swallowed, so a finally block cannot replace the outcome already
     * decided.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels only when channel and path name the running job; otherwise nothing happens and the
     * listener is never called. The nested synchronized calls re-enter the same monitor.
     */
    public void cancelEditor(final String bizType,
                             final String channel,
                             final String path,
                             final IVideoEditorCancelListener listener) {
        synchronized (this) {
            if (isEditorExecuting(channel, path)) {
                VideoUploadTraceUtil.traceVideoFileUploadCompressCancel(bizType, channel, path, (new File(path)).length());
                cancelEditor(listener);
                VideoUploadLogUtil.d("cancelVideoEditor()...filePath ==  " + path);
            }
        }
    }

    /**
     * 取消裁剪
     */
    public synchronized void cancelEditor(IVideoEditorCancelListener listener) {
        try {
            // The output file is deleted first, then the editor is asked to cancel. Success is
            // reported as soon as cancel returns.
            if (videoUploadEditor != null) {
                VideoUploadFileUtil.deleteCacheFile(trulyUploadPath);
                videoUploadEditor.cancel();
                if (listener != null) {
                    listener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_SUCCESS, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail);
                }
            } else if (listener != null) {
                // With no editor held, the result is FAILED with the task-not-found detail.
                listener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND.errorDetail);
            }
        } catch (Exception ex) {
            if (listener != null) {
                listener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_FAILED, ex.getLocalizedMessage());
            }
        }
    }

    /**
     * onEditorStart fires only when an encode actually begins; skipped or invalid cases go
     * straight to onEditorResult. The data is a file path on SUCCESS and a message string
     * otherwise.
     */
    public interface IVideoEditorListener {
        void onEditorStart();

        void onEditorProgress(float progress, boolean isFinish);

        <T> void onEditorResult(VideoEditorResult result, T data);
    }

    /**
     * Receives the outcome of a cancel request along with a detail message.
     */
    public interface IVideoEditorCancelListener {
        void onCancelResult(VideoEditorCancelResult result, String message);
    }
}
