// Stand-in for the Tencent UGC SDK's video editor (the real SDK is a native engine, not served).
// What the JVM can do, it does: thumbnails from MediaMetadataRetriever, a preview clocked by a
// main-Looper Handler that reports progress (in microseconds) and completion and shows the
// current frame, and bookkeeping of the cut range, BGM and filter settings. Generation asks the
// licence first; the licence server stand-in always refuses, so generation ends with -5.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class TXVideoEditer {
    private static final long TICK_MS = 30;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private long mDurationMs;
    private FrameLayout mVideoView;
    private ImageView mFrameView;
    private TXVideoPreviewListener mPreviewListener;
    private TXVideoGenerateListener mGenerateListener;

    private long mPlayStart, mPlayEnd, mPosition;
    private long mClockBase;
    private boolean mPlaying;

    private long mCutStart, mCutEnd;
    private int mVideoBitrate;
    private float mVideoVolume = 1f, mBGMVolume = 1f, mSpecialRatio;
    private String mBGMPath;
    private boolean mBGMLoop;
    private long mBGMAtVideoTime, mBGMStart, mBGMEnd;
    private Bitmap mFilter;
    private int mRenderRotation;
    private volatile boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            long pos = mPlayStart + (SystemClock.uptimeMillis() - mClockBase);
            if (pos >= mPlayEnd) {
                mPosition = mPlayEnd;
                mPlaying = false;
                if (mPreviewListener != null) {
                    mPreviewListener.onPreviewProgress((int) (mPosition * 1000));
                    mPreviewListener.onPreviewFinished();
                }
                return;
            }
            mPosition = pos;
            if (mPreviewListener != null) {
                mPreviewListener.onPreviewProgress((int) (mPosition * 1000));
            }
            // Each tick only moves the clock and reports progress. The picture stays the frame
            // drawn when play started or a time was previewed, and no sound plays. The SDK, by
            // contrast, renders the video and its audio as it plays.
            mMainHandler.postDelayed(this, TICK_MS);
        }
    };

    public TXVideoEditer(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /** 0 on success, -1 when the file has no readable video info. Setting the same path again does nothing. */
    public int setVideoPath(String videoPath) {
        if (videoPath != null && videoPath.equals(mVideoPath)) {
            return 0;
        }
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
        if (info == null) {
            return -1;
        }
        mVideoPath = videoPath;
        mDurationMs = info.duration;
        mCutStart = 0;
        mCutEnd = mDurationMs;
        mPosition = 0;
        return 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        if (param == null || param.videoView == null) {
            return;
        }
        mVideoView = param.videoView;
        mVideoView.removeAllViews();
        // In this stub nothing ever draws into this TextureView. The only picture is the still in
        // the ImageView laid over it, whereas the SDK renders the playing video into the given
        // view.
        mVideoView.addView(new TextureView(mVideoView.getContext()),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameView = new ImageView(mVideoView.getContext());
        mFrameView.setScaleType(param.renderMode == TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_SCREEN
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        mVideoView.addView(mFrameView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void startPlayFromTime(long startTime, long endTime) {
        if (mVideoPath == null) {
            if (mPreviewListener instanceof TXVideoPreviewListenerEx) {
                TXVideoEditConstants.TXPreviewError error = new TXVideoEditConstants.TXPreviewError();
                error.errCode = -1;
                error.errMsg = "no video path";
                ((TXVideoPreviewListenerEx) mPreviewListener).onPreviewError(error);
            }
            return;
        }
        mPlayStart = Math.max(0, startTime);
        mPlayEnd = endTime <= 0 || endTime > mDurationMs ? mDurationMs : endTime;
        showFrame(mPlayStart);
        startClock(mPlayStart);
    }

    private void startClock(long from) {
        mMainHandler.removeCallbacks(mTick);
        mPosition = from;
        mClockBase = SystemClock.uptimeMillis() - (from - mPlayStart);
        mPlaying = true;
        mMainHandler.post(mTick);
    }

    public void pausePlay() {
        mPlaying = false;
        mMainHandler.removeCallbacks(mTick);
    }

    public void resumePlay() {
        if (mVideoPath == null || mPlaying) {
            return;
        }
        if (mPosition < mPlayStart || mPosition >= mPlayEnd) {
            mPosition = mPlayStart;
        }
        startClock(mPosition);
    }

    public void stopPlay() {
        pausePlay();
        mPosition = mPlayStart;
    }

    public void previewAtTime(long timeMs) {
        pausePlay();
        mPosition = Math.max(0, Math.min(timeMs, mDurationMs));
        showFrame(mPosition);
        if (mPreviewListener != null) {
            mPreviewListener.onPreviewProgress((int) (mPosition * 1000));
        }
    }

    public void refreshOneFrame() {
        showFrame(mPosition);
    }

    private void showFrame(final long timeMs) {
        if (mFrameView == null || mVideoPath == null) {
            return;
        }
        final Bitmap frame = grabFrame(mVideoPath, timeMs, false);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFrameView != null) {
                    mFrameView.setImageBitmap(frame);
                }
            }
        });
    }

    private static Bitmap grabFrame(String path, long timeMs, boolean fast) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeMs * 1000,
                    fast ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** One callback per requested time, on the calling thread; the bitmap is null when no frame can be read. */
    public void getThumbnail(List<Long> timeList, int width, int height, boolean fast, TXThumbnailListener listener) {
        if (timeList == null || listener == null) {
            return;
        }
        for (int i = 0; i < timeList.size(); i++) {
            long time = timeList.get(i);
            Bitmap frame = mVideoPath == null ? null : grabFrame(mVideoPath, time, fast);
            if (frame != null && width > 0 && height > 0) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            listener.onThumbnail(i, time, frame);
        }
    }

    /**
     * This and the setters below only store their values in this stub, and nothing reads them
     * back. Volume, BGM, speed ratio, filter, rotation, cut range and bitrate therefore change
     * neither the preview nor a generated result, unlike in the SDK.
     */
    public void setVideoVolume(float volume) {
        mVideoVolume = volume;
    }

    public void setBGM(String path) {
        mBGMPath = path;
    }

    public void setBGMVolume(float volume) {
        mBGMVolume = volume;
    }

    public void setBGMLoop(boolean loop) {
        mBGMLoop = loop;
    }

    public void setBGMAtVideoTime(long videoTime) {
        mBGMAtVideoTime = videoTime;
    }

    public void setBGMStartTime(long startTime, long endTime) {
        mBGMStart = startTime;
        mBGMEnd = endTime;
    }

    public void setSpecialRatio(float ratio) {
        mSpecialRatio = ratio;
    }

    public void setFilter(Bitmap filter) {
        mFilter = filter;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setCutFromTime(long startTime, long endTime) {
        mCutStart = Math.max(0, startTime);
        mCutEnd = endTime;
    }

    public void setVideoBitrate(int videoBitrate) {
        mVideoBitrate = videoBitrate;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mGenerateListener = listener;
    }

    /**
     * Asks the licence before any work; the licence server stand-in refuses, so generation ends
     * with -5, reported on the main thread as the SDK does.
     */
    public void generateVideo(int videoCompressed, String videoOutputPath) {
        mCancelled = false;
        if (TXUGCBase.getInstance().verifyLicence()) {
            return;
        }
        final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = TXVideoEditConstants.GENERATE_RESULT_LICENCE_VERIFICATION_FAILED;
        result.descMsg = "licence verification failed";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled && mGenerateListener != null) {
                    mGenerateListener.onGenerateComplete(result);
                }
            }
        });
    }

    public void cancel() {
        mCancelled = true;
    }

    public void release() {
        pausePlay();
        mVideoPath = null;
        mPreviewListener = null;
        mGenerateListener = null;
        mFrameView = null;
        mVideoView = null;
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoPreviewListenerEx extends TXVideoPreviewListener {
        void onPreviewError(TXVideoEditConstants.TXPreviewError error);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }
}
