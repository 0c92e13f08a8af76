/*
 * Builds one-second thumbnail strips for editor video assets and reads their metadata.
 * fetchOnVideoThumbnailList reads size and duration through getVideoMetaInfo. It turns the full or
 * clipped range into whole-second timestamps with getTimesList, asks a TXVideoEditer for scaled
 * bitmaps, and marks the first and last frames with partial time ranges.
 * fetchMultipleVideosThumbnailList runs that for every asset on a background thread and merges the
 * lists, counting reports in a shared AtomicInteger through checkAllFetched so the caller is
 * notified once every asset has reported. getVideosInfo is a separate duration reader based on
 * MediaMetadataRetriever.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchVideoInfoUtil {

    /**
     * Step between sampled timestamps in milliseconds, and the unit used to size the partial first
     * and last frames.
     */
    public static final long FRAME_INTERVAL = 1000;

    /**
     * 抽帧按照1秒为一帧, 但是子剪辑不满足，单独处理 SHOWTYPE_START(单视频时展示视频开始时间)和SHOWTYPE_END(单视频时展示视频结束时间)
     */
    public interface VideosThumbnailListCallback {
        void callback(List<FrameItem> frameItemList);
    }

    public interface FetchOnVideoThumbnailListCallback {
        void callback(List<FrameItem> frameItemList);
    }

    /**
     * 批量抽帧
     *
     * @param width        抽帧宽度
     * @param callback     返回抽帧帧列表
     */
    public static void fetchMultipleVideosThumbnailList(boolean useClipperTime, final int width, final List<CTMultipleVideoEditorAssetItem> assetItems, final VideosThumbnailListCallback callback) {
        // Only the loop runs here; with an empty asset list no item ever reports, so the callback
        // is never invoked.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final AtomicInteger atomicInteger = new AtomicInteger(0);
                final int size = assetItems.size();
                // Synchronized because item callbacks may add concurrently; frames land in the
                // order the item callbacks arrive.
                final List<FrameItem> frames = Collections.synchronizedList(new ArrayList<FrameItem>());
                for (int i = 0; i < size; i++) {
                    final CTMultipleVideoEditorAssetItem item = assetItems.get(i);
                    fetchOnVideoThumbnailList(useClipperTime, width, item, new FetchOnVideoThumbnailListCallback() {
                        @Override
                        public void callback(List<FrameItem> frameItemList) {
                            // a skipped or unreadable item reports null
                            if (frameItemList != null) {
                                frames.addAll(frameItemList);
                            }
                            LogUtil.d("callback1111");
                            // Every item, skipped ones included, counts once; the call that brings
                            // the count to size delivers the merged list. When callback is null
                            // the counter is never touched.
                            if (callback != null && checkAllFetched(atomicInteger, size)) {
                                callback.callback(frames);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Increments and reads under the class lock, so exactly one call observes the count reaching
     * size; that call and any later ones return true.
     */
    private static synchronized boolean isAllFetch(AtomicInteger atomicInteger, int size) {
        atomicInteger.incrementAndGet();
        int i = atomicInteger.get();
        boolean b = size <= i;
        return b;
    }

    /**
     * 当单个视频时可用 抽帧，同时根据剪切时间对最后一帧frame.timeRage赋值控制是否显示原时间还是显示1秒
     */
    public static int fetchOnVideoThumbnailList(boolean useClipperTime, final int width, final CTMultipleVideoEditorAssetItem item, final FetchOnVideoThumbnailListCallback callback) {
        String videoPath = item.getAssetPath();
        EditorPlayerVideoMetaInfo videoMetaInfo = getVideoMetaInfo(item.getAssetPath());
        // Deleted, pathless or unreadable items report null and add no frames; the return value 0
        // means no thumbnails were requested.
        if (item.innerAttribute().isDeleted||TextUtils.isEmpty(videoPath) || videoMetaInfo == null) {
            if (callback != null) {
                callback.callback(null);
            }
            return 0;
        }
        // Keeps the aspect ratio with integer math: a 1080x1920 video at width 100 gives height
        // 192000 / 1080 = 177.
        int height = videoMetaInfo.height * width / videoMetaInfo.width;
        long startTimeMs = 0;
        long endTimeMs = videoMetaInfo.videoDuration;
        // Records the full source duration on the item, even when a clip range narrows the
        // sampling.
        item.innerAttribute().videoLength = videoMetaInfo.videoDuration;
        CTMultipleVideoEditorClipDataModel clipData = item.getClipData();
        // Clip times replace the full range only when useClipperTime is set and the clip actually
        // has a cut.
        if (useClipperTime && clipData != null && clipData.hasCutTime()) {
            startTimeMs = clipData.getStartTime();
            endTimeMs = clipData.getEndTime();
        }
        final long finalStartTimeMs = startTimeMs;
        final long finalEndTimeMs = endTimeMs;
        final List<Long> timeList = getTimesList(finalStartTimeMs, finalEndTimeMs);

        final TXVideoEditer txVideoEditor = new TXVideoEditer(FoundationContextHolder.getContext());
        txVideoEditor.setVideoPath(videoPath);
        txVideoEditor.setRenderRotation(0);
        final List<FrameItem> contentFrames = Collections.synchronizedList(new ArrayList<FrameItem>());
        // One bitmap per timestamp arrives through onThumbnail; the listener treats count as the
        // frame's index in timeList.
        txVideoEditor.getThumbnail(timeList, width, height, true, new TXVideoEditer.TXThumbnailListener() {
            // Makes sure the list is delivered and the editor released once, even if a later count
            // also passes the last-frame test.
            private volatile boolean hasCallback = false;

            @Override
            public void onThumbnail(int count, long timeMs, Bitmap bitmap) {
                FrameItem frame = new FrameItem();
                frame.bitmap = bitmap;
                frame.videoTime = timeMs;
                // 0: full 1s frame
                frame.showType = 0;
                // timeRange is in seconds; most frames cover a full FRAME_INTERVAL.
                frame.timeRange = 1;

                if (count == 0) {
                    // With start 2500 the first sample is at 2000, so it covers only (1000 - 500)
                    // / 1000 = 0.5 s of the clip.
                    if ((finalStartTimeMs % FRAME_INTERVAL) > 0) {
                        frame.timeRange = (FRAME_INTERVAL - (finalStartTimeMs % FRAME_INTERVAL)) / 1000D;
                        // 1: start frame
                        frame.showType = 1;
                    }
                }
                contentFrames.add(frame);
                LogUtil.d("callback1111_timeMs" + frame.videoTime);
                if (!hasCallback && callback != null && count >= timeList.size() - 1) {
                    hasCallback = true;
                    LogUtil.d("callback1111_2");
                    // With end 5200 and a last sample at 5000 the frame covers 0.2 s; an end of
                    // 5000 leaves the last sample at 4000, giving 1.0 s, still tagged as an end
                    // frame.
                    long endOffTimes = finalEndTimeMs - timeMs;
                    if (endOffTimes > 0) {
                        frame.timeRange = endOffTimes / 1000D;
                        // 2: end frame
                        frame.showType = 2;
                    }
                    callback.callback(contentFrames);
                    // The editor is released only after the full list has been handed over.
                    txVideoEditor.release();
                }
            }
        });
        // Returns the number of requested thumbnails at once; the frames are delivered later
        // through the callback.
        return timeList.size();
    }

    /**
     * Floors start to a whole second and adds one-second steps strictly below end: start 2500 and
     * end 5200 yield 2000, 3000, 4000, 5000. At least one timestamp is returned, even when end is
     * not after start.
     */
    private static List<Long> getTimesList(long startTimeMs, long endTimeMs) {
        long c = startTimeMs % FRAME_INTERVAL;
        long temp = (startTimeMs / FRAME_INTERVAL) * FRAME_INTERVAL;
        List<Long> timeList = new ArrayList<>();
        if (c > 0) {
            timeList.add(temp);
        } else {
            timeList.add(temp);
        }
        while ((temp = temp + FRAME_INTERVAL) < endTimeMs) {
            timeList.add(temp);
        }
        return timeList;
    }

    /**
     * Relies on the TX reader's file info; returns null for an empty path or when the reader
     * returns no info.
     */
    public static EditorPlayerVideoMetaInfo getVideoMetaInfo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        TXVideoInfoReader instance = TXVideoInfoReader.getInstance();
        TXVideoEditConstants.TXVideoInfo videoFileInfo = instance.getVideoFileInfo(videoPath);
        if (videoFileInfo == null) {
            return null;
        }
        EditorPlayerVideoMetaInfo videoMetaInfoNew = new EditorPlayerVideoMetaInfo();
        videoMetaInfoNew.videoPath = videoPath;
        videoMetaInfoNew.videoDuration = videoFileInfo.duration;
        videoMetaInfoNew.width = videoFileInfo.width;
        videoMetaInfoNew.height = videoFileInfo.height;
        return videoMetaInfoNew;
    }


    /**
     * Returns one entry per input item, in input order, filling only the path and duration. An
     * entry whose source or duration cannot be read keeps its default duration. One retriever is
     * reused for all items and released at the end.
     */
    public static List<EditorPlayerVideoMetaInfo> getVideosInfo(List<CTMultipleVideoEditorAssetItem> assetItemList) {
        if (assetItemList == null) {
            return null;
        }
        List<EditorPlayerVideoMetaInfo> list = new ArrayList<>();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        for (CTMultipleVideoEditorAssetItem item : assetItemList) {
            EditorPlayerVideoMetaInfo videoMetaInfo = new EditorPlayerVideoMetaInfo();
            videoMetaInfo.videoPath = item.getAssetPath();
            try {
                mmr.setDataSource(videoMetaInfo.videoPath);
                videoMetaInfo.videoDuration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(videoMetaInfo);
        }
        try {
            mmr.release();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Each call counts one finished item toward count.
     */
    public static boolean checkAllFetched(AtomicInteger atomicInteger, int count) {
        boolean allFetch = FetchVideoInfoUtil.isAllFetch(atomicInteger, count);
        return allFetch;
    }
}
