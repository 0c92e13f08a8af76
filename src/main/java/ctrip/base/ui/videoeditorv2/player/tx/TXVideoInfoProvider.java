/*
 * Reads video metadata and builds thumbnail strips for an editor timeline. getVideoMetaInfo reads
 * duration and size through the TX info reader. fetchOnVideoThumbnailList uses that to size the
 * thumbnails, builds one timestamp per FRAME_INTERVAL over the full or clipped range via
 * getTimesList, and asks the shared editor for bitmaps, wrapping each in a FrameItem whose first
 * and last items may carry partial time ranges. fetchMultipleVideosThumbnailList runs that for
 * each item on a background thread and fires its callback once the counter in checkAllFetch
 * reaches the video count.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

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
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TXVideoInfoProvider {

    /**
     * One editor serves every request: fetchOnVideoThumbnailList resets its video path before each
     * thumbnail call.
     */
    private TXVideoEditer mTxMediaEditor;

    //????????????????????? ???????????????????????????????????? ???1s1?????????
    public static final long FRAME_INTERVAL = 1000;

    public interface VideosThumbnailListCallback{
        void callback(List<FrameItem> frameItemList);
    }

    /**
     * Receives null instead of a list when the video is deleted, has no path or its info cannot be
     * read.
     */
    public interface FetchOnVideoThumbnailListCallback{
        void callback(List<FrameItem> frameItemList);
    }

    public TXVideoInfoProvider(TXVideoEditer txVideoEditer) {

        mTxMediaEditor = txVideoEditer;
    }

    //??????????????????????????????
    public static EditorPlayerVideoMetaInfo getVideoMetaInfo(String videoPath) {
        // Returns null for an empty path or when the reader yields no info;
        // fetchOnVideoThumbnailList treats that null as a skipped video.
        if(TextUtils.isEmpty(videoPath)){
            return null;
        }

        TXVideoEditConstants.TXVideoInfo info =  TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
        if (info == null) {
            return null;
        }
        EditorPlayerVideoMetaInfo videoInfo = new EditorPlayerVideoMetaInfo();
        videoInfo.videoPath = videoPath;
        videoInfo.videoDuration = info.duration;
        videoInfo.width = info.width;
        videoInfo.height = info.height;
        return videoInfo;
    }

    //???????????????????????????
    public static List<EditorPlayerVideoMetaInfo> getVideosInfo(List<CTMultipleVideoEditorAssetItem> videosPath) {
        // One retriever serves all items. Every item gets an entry even when reading fails, so the
        // result lines up with the input and a failed entry keeps its default duration.
        if(videosPath == null){
            return null;
        }

        List<EditorPlayerVideoMetaInfo> result = new ArrayList<>();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        for(CTMultipleVideoEditorAssetItem path : videosPath){
            EditorPlayerVideoMetaInfo info = new EditorPlayerVideoMetaInfo();
            info.videoPath = path.getAssetPath();
            try {
                mediaMetadataRetriever.setDataSource(info.videoPath);
                String duration = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);// ms
                // A missing duration makes parseLong throw, which the catch below absorbs.
                info.videoDuration = Long.parseLong(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.add(info);
        }
        try {
            // Released in its own try so that a failure here still returns the collected list.
            mediaMetadataRetriever.release();
        } catch (Exception ex) {

        }
        return  result;
    }

    //?????????????????????????????????
    public int fetchOnVideoThumbnailList(boolean needClipData,int expectThumbnailWidth, CTMultipleVideoEditorAssetItem path, final FetchOnVideoThumbnailListCallback callback) {
        // Returns how many timestamps were requested; the early exit below reports null to the
        // callback and returns 0.
        String videoPath = path.getAssetPath();
        EditorPlayerVideoMetaInfo info =  getVideoMetaInfo(path.getAssetPath());
        if(path.innerAttribute().isDeleted || TextUtils.isEmpty(videoPath) || info == null){
            if(callback != null){
                callback.callback(null);
            }

            return 0;
        }

        //????????????
        int thumbnailHeight = expectThumbnailWidth * info.height / info.width;

        long videoDuration = info.videoDuration;
        long videoStartTime = 0;
        long videoEndTime = videoDuration;
        // Records the full length on the item even when only a clipped range is sampled.
        path.innerAttribute().videoLength = videoDuration;
        CTMultipleVideoEditorClipDataModel clipData = path.getClipData();

        // The clip range is used only when clip data is requested and actually has a cut time;
        // otherwise the whole video is sampled.
        if (needClipData) {
            if (clipData != null) {
                if (clipData.hasCutTime()) {
                    //?????????
                    videoStartTime = clipData.getStartTime();
                    videoEndTime = clipData.getEndTime();
                }
            }
        }

        List<Long> timestampList = getTimesList(videoStartTime,videoEndTime);

        // Must come before getThumbnail, since the shared editor still holds the previous video's
        // path.
        mTxMediaEditor.setVideoPath(videoPath);

        //???????????????????????????????????? ,????????????
        final List<FrameItem> frameItems = Collections.synchronizedList(new ArrayList<FrameItem>()) ;
        final long startTime =  videoStartTime;
        final long endTime = videoEndTime;
        final List<Long> times = timestampList;
        mTxMediaEditor.getThumbnail(timestampList,expectThumbnailWidth,thumbnailHeight,true,new TXVideoEditer.TXThumbnailListener() {
            private volatile boolean hasCallback = false;

            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {

                FrameItem frameItem = new FrameItem();
                frameItem.bitmap = bitmap;
                frameItem.videoTime = timeMs;
                frameItem.showType = 0;
                frameItem.timeRange = 1.0;

                // A first frame that starts off an interval boundary covers only part of an
                // interval: start 2300 leaves remainder 300, so timeRange is 700/1000 = 0.7 with
                // showType 1.
                if(index == 0){
                    long remainder = startTime % FRAME_INTERVAL;
                    //??????????????????????????????
                    if(remainder > 0){
                        long videoPlayDuration = (FRAME_INTERVAL - remainder);
                        //??????????????????
                        frameItem.timeRange = ((double)videoPlayDuration) / FRAME_INTERVAL;
                        frameItem.showType = 1;
                    }
                }
                frameItems.add(frameItem);
                LogUtil.d("callback1111_timeMs" + frameItem.videoTime);
                // The frame at the last timestamp index completes the list; setting the flag first
                // keeps the callback to a single call.
                if(false == hasCallback) {
                    if (callback != null) {
                        //??????????????????list
                        if (index >= times.size() -1) {
                            hasCallback = true;
                            LogUtil.d("callback1111_2");
                            // The last frame covers what is left up to the end: end 5400 with last
                            // stamp 5000 gives timeRange 0.4 and showType 2.
                            long remainder = endTime - timeMs;
                            //??????????????????
                            if(remainder >0){
                                frameItem.timeRange = ((double)remainder) / FRAME_INTERVAL;
                                frameItem.showType = 2;
                            }
                            callback.callback(frameItems);
                        }
                    }
                }
            }
        });

        // Returned right after the request is issued, before any thumbnails arrive.
        return timestampList.size();
    }

    //????????????????????????????????????
    public void fetchMultipleVideosThumbnailList(boolean needClipData,int expectThumbnailWidth,List<CTMultipleVideoEditorAssetItem> paths, final VideosThumbnailListCallback callback) {
            //??????????????????????????????????????????????????????????????????????????????????????????????????????????????????????????????????????????
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            // Requests are issued one after another. Each per-video callback appends its frames
            // and bumps the shared counter, and the combined list goes out once the count reaches
            // the number of videos. With an empty list the callback is never invoked.
            @Override
            public void run() {
                // A fresh counter per call, so concurrent batches do not share progress.
                final AtomicInteger counter = new AtomicInteger(0);
                int videosCount = paths.size();
                final List<FrameItem> videosframes = Collections.synchronizedList(new ArrayList<FrameItem>()) ;
                for (int i = 0; i < videosCount ; i++) {
                    CTMultipleVideoEditorAssetItem path = paths.get(i);
                    fetchOnVideoThumbnailList(needClipData,expectThumbnailWidth, path, new FetchOnVideoThumbnailListCallback() {
                        @Override
                        public void callback(List<FrameItem> frameItemList) {
                            // skipped or unreadable videos report no frames
                            if (frameItemList != null) {
                                videosframes.addAll(frameItemList);
                            }
                            LogUtil.d("callback1111");
                            if(callback != null){
                                //??????????????????list
                                if(checkAllFetch(counter,videosCount)){
                                    callback.callback(videosframes);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //??????????????????comment ??? ??????
    public static boolean checkAllFetch(final AtomicInteger counter, final int videoCount){
        return isAllFetch(counter,videoCount);
    }

    /**
     * Synchronized on the class, so the increment and comparison run as one step across all
     * batches. It returns true for every call once the count reaches videoCount, not just the
     * first.
     */
    private static synchronized boolean isAllFetch(final AtomicInteger counter, final int videoCount){
        counter.incrementAndGet();
        if(videoCount <= counter.get()){
            return  true;
        }

        return false;
    }


    //?????????????????????????????????
    private static List<Long> getTimesList(long videoStartTime,long videoEndTime){
        // Start 2300, end 5400: floored to 2000, first stamp 2000, then 3000, 4000, 5000. Start 0,
        // end 3000 gives 0, 1000, 2000.
        long startRemainder = videoStartTime % FRAME_INTERVAL;
        // Floors the start to an interval boundary, so the first stamp never lies after the
        // requested start.
        videoStartTime = videoStartTime / FRAME_INTERVAL * FRAME_INTERVAL;

        List<Long> timestampList = new ArrayList<>();
        long startTimestamp = 0;
        if(startRemainder > 0){
            startTimestamp = videoStartTime;
            timestampList.add(startTimestamp>0?startTimestamp:0);
        }
        else{
            timestampList.add(videoStartTime);
        }

        //??????step??????????????????????????????????????????????????????
        long step = videoStartTime + FRAME_INTERVAL;
        for( ; ; ){
            if(step < videoEndTime) {
                timestampList.add(step);
                step = step + FRAME_INTERVAL;
            }
            else{
                break;
            }
        }

        return timestampList;
    }
}
