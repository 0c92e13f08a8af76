/*
 * Abstract FrameLayout base for video player control overlays: subclasses draw the controls
 * through the abstract hooks, while this class runs a repeating progress timer, clamps progress
 * values before passing them to the player's listeners, and loads the cover image. The timer is a
 * Handler whose message calls updateProgress and then posts itself again after getTimerDelay, so
 * it keeps running until cancelUpdateProgressTimer clears the queue. The player field set by
 * setVideoPlayer is read by progressChangedCallback and by the cover-load metric.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ctrip.base.ui.gallery.GalleryUserInformation;
import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.gallery.view.GalleryPraiseView;
import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * 视频播放基类
 */
public abstract class CTVideoPlayerViewController extends FrameLayout {
    /**
     * Can be null; setCoverImageView then returns early, but setVideoPlayer does not check it.
     */
    public VideoCoverScaleImageView coverView;//封面
    public CTVideoPlayer player;//视频播放对象
    /**
     * Stays -1 until a state is assigned.
     */
    public int playState = -1;//播放状态 播放暂停 加载
    private Context mContext;
    private boolean isSupportGestureDrag = false;

    public CTVideoPlayerViewController(Context context) {
        super(context);
        mContext = context;
    }

    private static final int THRESHOLD = 80;
    private float mDownX;
    private float mDownY;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeBrightness;
    private long mGestureDownPosition;
    private float mGestureDownBrightness;
    private int mGestureDownVolume;
    private int mNewPosition;

    //更新进度
    public abstract void updateProgress();

    /**
     * Returning null makes setCoverImageView clear the cover bitmap and hand null to the loader as
     * its loading, failure and empty-URI image; subclasses override this to supply a placeholder.
     */
    public Drawable getCoverImageDefaultDrawable() {
        return null;
    }

    //取消循环任务
    public void cancelUpdateProgressTimer() {
        // A null token removes every pending message and callback. If this runs inside
        // updateProgress, the running handleMessage still re-posts afterwards, so the loop
        // continues.
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, so
     * updateProgress runs on that thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            updateProgress();
            // Posting again only after the update ends means each delay counts from the end of the
            // previous update.
            startUpdateProgressTimer();
        }
    };

    //开始更新进度循环任务
    public void startUpdateProgressTimer() {
        // Each call queues one more message, so calling it twice without cancelling runs two loops
        // side by side.
        timerHandler.sendEmptyMessageDelayed(0, getTimerDelay());
    }

    //显示加载
    public abstract void showLoading();

    //隐藏加载
    public abstract void hideLoading();

    //显示进入全屏状态controller配置
    public abstract void enterFullScreen();

    //设置视频展示所需数据
    public abstract void setViewData(CTVideoPlayerModel viewDataModel);

    //设置进度
    public abstract void setProgress(long duration);

    //视频播放进度回调
    public void progressChangedCallback(long progress, long duration, long bufferedProgress) {
        // Clamps the values so that progress <= bufferedProgress <= duration holds when duration
        // is at least progress. Example: progress 12000, buffered 5000, duration 10000 gives
        // progress 10000, and buffered is raised to 10000 and then capped at 10000. With progress
        // 3000, buffered 2000 and duration 10000, buffered becomes 3000.
        if (progress > duration) {
            progress = duration;
        }
        if (bufferedProgress < progress) {
            bufferedProgress = progress;
        }
        if (bufferedProgress > duration) {
            bufferedProgress = duration;
        }
        // The event listener gets only progress and duration; the buffered value goes only to the
        // progress-changed listener.
        if (player != null && player.getCTVideoPlayerEvent() != null) {
            player.getCTVideoPlayerEvent().onProgressChanged(progress, duration);
        }
        if (player != null && player.getVideoPlayerProgressChangedListener() != null) {
            player.getVideoPlayerProgressChangedListener().onProgressChanged(progress, duration, bufferedProgress);
        }
    }

    //封面图
    public void setCoverImageView(String url, String appUrl) {
        if (coverView == null) {
            return;
        }
        // Shows the placeholder, or clears the bitmap, right away, so the previous cover is not
        // left on screen while the new one loads.
        Drawable defaultDrawable = getCoverImageDefaultDrawable();
        if (defaultDrawable == null) {
            coverView.setBitmapRes(null);
        } else {
            coverView.setImageDrawable(defaultDrawable);
        }
        if (StringUtil.isNotEmpty(url)) {
            // Taken before the load starts, so the logged metric covers the whole load.
            final long startTime = System.currentTimeMillis();
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            final Drawable finalDefaultDrawable = defaultDrawable;
            builder.showImageOnFail(finalDefaultDrawable);
            builder.showImageOnLoading(finalDefaultDrawable);
            builder.showImageForEmptyUri(finalDefaultDrawable);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.setTapToRetryEnabled(false);
            builder.setStaticImage(true);

            CtripImageLoader.getInstance().loadBitmap(url, builder.build(), new ImageLoadListener() {
                @Override
                public void onLoadingStarted(String uri, ImageView view) {
                    // Loading start and failure both restore the placeholder. A completed load
                    // with a null bitmap leaves the view unchanged.
                    coverView.setImageDrawable(finalDefaultDrawable);
                }

                @Override
                public void onLoadingFailed(String uri, ImageView view, Throwable failReason) {
                    coverView.setImageDrawable(finalDefaultDrawable);
                }

                @Override
                public void onLoadingComplete(String uri, ImageView view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        coverView.setBitmapRes(loadedImage);
                        if (CTVideoPlayerViewController.this.player != null) {
                            // Logs the elapsed time in seconds; for example, 1500 ms is logged as
                            // 1.5.
                            UBTLogUtil.logMetric("o_bbz_video_cover_time", (System.currentTimeMillis() - startTime) / 1000.0, player.getLogBaseMap());
                        }
                    }
                }
            });
        } else {
            StringUtil.isNotEmpty(appUrl);
        }
    }

    //设置播放器
    public void setVideoPlayer(CTVideoPlayer player) {
        // coverView is dereferenced with no null check, so it must already be assigned before this
        // is called.
        this.player = player;
        coverView.setImagePlayer(player);
    }

    public abstract View getCoverImageViewContainer();
    public abstract ImageView getCoverImageView();

    /**
     * No-op hook for subclasses; the base class has no state to reset.
     */
    public void onViewSelectedResetState(){}

    // 以下界面显示分为两类，1：播放业务相关，2：操作展示相关
    //播放业务
    public abstract void setVolumeTips();

    public abstract void onVolumeChange(boolean isMute);

    /**
     * Defaults to false; subclasses override it.
     */
    public boolean volumeIconOpen() {
        return false;
    }

    /**
     * Delay in milliseconds between progress updates; subclasses override it to change the refresh
     * rate.
     */
    public int getTimerDelay() {
        return 1000;
    }

    //设置播放图标
    public abstract void setPlayIcon();

    //设置暂停图标
    public abstract void setPauseIcon();

    public abstract boolean showCenterNetworkToast();


    //操作展示相关
    public abstract void hideAllControls();

    public abstract void showAllControls();

    public abstract void reset(boolean showloading, boolean showPLayIcon);

    //显示播放暂停按钮
    public abstract void onPlayStateChanged(int playState);

    //显示播放暂停按钮
    public abstract void onPlayStateChanged(int playState, boolean isUpdateFromSurfaceStatus);

    //显示控制条
    public abstract void showTopBottomMenuIfNeed(boolean isManual);

    //显示控制条，一定显示
    public abstract void showTopBottomMenuForce(boolean isManual);

    //在视频播放器树形还原
    public abstract void hideLockMenuInEmbed(boolean isReset);

    //替换当前页数
    public abstract void setPageNumText(CharSequence text);

    //播放器模式改变
    public abstract void onPlayWindowModeChanged(int preV, boolean fullTabEnable);

    public abstract void showProgressInEmbed(boolean needUpdate);

    public abstract boolean onBackPressed();

    //滑动显示改变进度
    public abstract void showChangePosition(long totalDuration, int newPositionProgress);

    public abstract void hideChangePosition();

    //滑动显示改变音量
    public abstract void showChangeVolume(int percent);

    public abstract void hideChangeVolume();

    //滑动显示改变亮度
    public abstract void showChangeBrightness(int percent);

    public abstract void hideChangeBrightness();

    public abstract void hideCoverImageIv();

    public void setTopRightCustomImage(Bitmap bitmap){}

    public void setBusinessOnClickHeadInfoListener(GalleryHeadView.OnClickHeadInfoListener listener) {}

    public void setBusinessOnClickPraiseListener(GalleryPraiseView.OnClickPraiseListener listener) {}

    public void updateGalleryHeadPraiseView(GalleryUserInformation userInformation) { }

    public void setLoadingState(boolean statusLoading) { }

    public void setVideoTimeLayoutOnTouchListener(View.OnTouchListener onTouchListener) { }
}
