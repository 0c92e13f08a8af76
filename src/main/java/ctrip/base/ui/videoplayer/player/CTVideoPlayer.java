/*
 * Wraps an AbstractPlayer in a FrameLayout that shows video on a texture view, under a controller
 * view, and drives the player through the integer states listed below, with -1 for errors. Callers
 * apply a model with setPlayerParams, then play() builds the player lazily. The source opens once
 * the texture reports its surface, and mPlayerEventListener then moves mCurrentState through
 * preparing, prepared, playing, buffering, paused and completed. Window modes move mContainer
 * between this view and the activity content view. forcePause, audio focus, keep-screen-on and the
 * surface and background snapshots decide whether playback resumes, and release() returns
 * everything to STATE_IDLE.
 */
package ctrip.base.ui.videoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.util.ComponentApiProvideUtil;
import ctrip.base.ui.gallery.GalleryUserInformation;
import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.gallery.view.GalleryPraiseView;
import ctrip.base.ui.videoplayer.cache.VideoCacheLog;
import ctrip.base.ui.videoplayer.page.CTVideoPlayerActivity;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.CacheTypeEnum;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.KeepScreenOnType;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.PlayerControlStyleEnum;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.ScalingModeInEmbedEnum;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.WindowChangeModeEnum;
import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;
import ctrip.base.ui.videoplayer.player.core.RealLoadVideoSourceModel;
import ctrip.base.ui.videoplayer.player.core.exo.ExoMediaPlayer;
import ctrip.base.ui.videoplayer.player.event.CTPreloadListener;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerMuteClickEvent;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerViewTouchEvent;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerLoadingShowListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerProgressChangedListener;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerErroRetryHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerFloatingWindowHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerPreRenderHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerSystemVolumeListenerHelper;
import ctrip.base.ui.videoplayer.player.model.VideoMetadata;
import ctrip.base.ui.videoplayer.player.render.CTVideoPlayerTextureView2;
import ctrip.base.ui.videoplayer.player.shareInstance.CTVideoPlayerInstanceManager;
import ctrip.base.ui.videoplayer.player.shareInstance.VideoPlayerAttributeModel;
import ctrip.base.ui.videoplayer.player.shareInstance.VideoPlayerStatusDataModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前播放器状态
 * -1   出错状态
 * 0    播放器实体没有初始化
 * 1    播放器已经初始化,但是没有播放
 * 2    播放准备开始
 * 3    播放器正在播放
 * 4    播放器暂停
 * 5    播放器正在缓冲
 * 7    播放器播放完成
 */
public class CTVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, ICTVideoPlayer {

    /**
     * Values of mCurrentWindowMode. setPlayerParams resets it to embed. After that, only
     * enterLandscapeWindow, enterImmersionWindow and the two exit methods change it.
     */
    public static final int WINDOW_MODE_EMBED = 20;
    public static final int WINDOW_MODE_IMMERSION = 21;
    public static final int WINDOW_MODE_LANDSCAPE = 22;

    //单个播放器实例的状态
    public static final int STATE_IDLE = 0;
    /**
     * The error state has no constant here. It is written as the literal -1 in every check and
     * assignment in this class.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_COMPLETED = 7;
    private final String TAG = CTVideoPlayer.class.getName();
    /**
     * Mute flag for this instance. initParams seeds it from the model, from the global mute state
     * or as true, and setMuteState turns it into player volume 0 or 1.
     */
    private boolean mCurrentPlayerIsMute = false;
    private boolean mIsOpenSystemVolumeListener;
    /**
     * Null until initMediaPlayer runs, and null again after releasePlayer. isPlayerUseable
     * requires it together with mTextureView.
     */
    private AbstractPlayer mMediaPlayer;
    private CTVideoPlayerNetworkManger mNetworkManger;
    /**
     * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed or releasePlayer. pause
     * only touches the player while it is true, and autoResumeRunnable does nothing while it is
     * false.
     */
    private boolean mCurrentSurfaceTextureAvailable;
    /**
     * Holds the first texture delivered by the view so it can be reattached later. While it is
     * non-null, onSurfaceTextureDestroyed returns false, so the view does not release it.
     */
    private SurfaceTexture mSurfaceTexture;
    private CTVideoPlayerViewController mController;
    private CTVideoPlayerTextureView2 mTextureView;
    private Map<String, Object> mLogExtra;
    private String mVideoUrl;
    private int mCurrentState = STATE_IDLE;
    private int mCurrentWindowMode = WINDOW_MODE_EMBED;
    private FrameLayout mContainer, mContainerChild;
    private WindowChangeModeEnum mWindowChangeMode;
    private PlayerControlStyleEnum playerControlStyle;
    private ScalingModeInEmbedEnum mScalingModeInEmbed;
    private CacheTypeEnum mCacheTypeEnum;
    private KeepScreenOnType mKeepScreenOnType;
    /**
     * Pending seek target. It is applied by skipToPositionWhenReady after the first frame renders,
     * and seekToPosition writes here instead of seeking while nothing renders yet.
     */
    private long skipToPosition;
    /**
     * Position kept from an earlier error retry. resumePlayback uses it when the player reports 0
     * after an error.
     */
    private long lastErroPosition;
    /**
     * Wall-clock start of a buffering episode that began after the first frame. 0 means no
     * measurement is pending, which logBufferEndTime checks.
     */
    private long startBufferTimestamp;
    private String mCoverImageUrl;

    private Context mContext;
    /**
     * Set when the first frame renders (info 3). It is cleared whenever the source is reopened or
     * released, and while false, seeks are deferred.
     */
    public boolean isVideoRendering;
    /**
     * Set by onPrepared and cleared on reopen or release. preloadIfNeeded and prepareBuffer act on
     * a prepared source only.
     */
    private boolean hasPrepared;
    /**
     * Limits onVideoSizePresent to one call per setPlayerParams.
     */
    private boolean hasCallbackVideoSize;
    private boolean isSupportRotateFullScreenEmbed;

    private CTVideoPlayerErroRetryHelper mPlayerErroRetryHelper;

    /**
     * Raised when a seek is issued and cleared by logBufferEndTime, so buffering caused by a seek
     * is not reported as a buffer metric.
     */
    public boolean isSeeking = false;
    private boolean mIsNotLooping;//是否不循环播放
    private boolean mIsShowWifiTipsEveryTime;
    private String mBiztype;
    /**
     * Cleared for the simple and bare control styles. Those players then never register the
     * orientation sensor.
     */
    private boolean isSupportGSensor = true;
    private boolean isCRNView = false;
    /**
     * Pause-on-request flag, kept apart from mCurrentState. Pause paths and prepareBuffer set it,
     * and play, replay and resumePlayback clear it. The first-frame and buffering-end callbacks
     * consult it to pause again when the player would otherwise start playing.
     */
    private boolean forcePause;

    /**
     * Null until setIsLandscapeOrientation is called. A fullscreen embed player treats null as
     * portrait.
     */
    private Boolean initOrientationLandscape = null;
    /**
     * The state and forcePause captured in onSurfaceTextureDestroyed. onSurfaceTextureAvailable
     * reads them to decide whether to resume; null means no surface loss is pending.
     */
    private Integer markLastStateWhenSurfaceDestroyed = null;
    private Boolean markLastPauseStateWhenSurfaceDestroyed = null;
    /**
     * State captured by switchToBackgroundPause, recorded as PAUSED when force-paused. Only the
     * first background call sets it. play, resumePlayback, autoResumeRunnable, or
     * switchToForeground (when no resume is due) clear it.
     */
    private Integer markLastStateWhenBackstage = null;
    private CTVideoPlayerSensorEvent ctVideoPlayerSensorEvent;
    /**
     * Ensures the network tip is offered at most once per instance, regardless of whether the
     * controller actually showed it.
     */
    private boolean hasShowWifiTipsThisInstance;
    private CTPreloadListener ctPreloadListener;
    public boolean isSupportRequestedOrientation = true;
    /**
     * Cover image view added directly to this view rather than to mContainer. It stays in place
     * when the container moves for landscape or immersion, and starts hidden.
     */
    private ImageView animalImageView;
    private boolean mIsFullScreenEmbed;
    private CTVideoPlayerEvent mCtVideoPlayerEvent;
    private OnVideoPlayerLoadingShowListener mPlayerLoadingShowListener;
    public OnVideoPlayerProgressChangedListener videoPlayerProgressChangedListener;
    private CTVideoPlayerViewTouchEvent viewTouchEvent;
    private CTVideoPlayerMuteClickEvent muteClickEvent;
    /**
     * When noUnifiedMute or isCustomMute is set, setVolumeMute is honoured. noUnifiedMute alone
     * also gates setVolumeValue and takes the initial mute from the model.
     */
    private boolean noUnifiedMute;
    private boolean isCustomMute;
    private Map<String, String> mVideoLengthUBTExtra;
    /**
     * Key for a shared player in CTVideoPlayerInstanceManager. An empty id means initMediaPlayer
     * creates a new ExoMediaPlayer.
     */
    private String mVideoPlayerInstanceId;
    /**
     * Only a focus player requests or cancels audio focus, asks for a preload, or logs play time
     * on release and completion.
     */
    private boolean mIsFocusPlayer = true;
    /**
     * Highest position seen by getCurrentPosition since the source opened. playTimeLog reports it
     * as play_duration when no start time was recorded.
     */
    private long maxPlayDuration = 0;
    private CTVideoPlayerFloatingWindowHelper floatingWindowHelper;
    private Map<String, String> mVideoUBTWithOption;
    /**
     * -1 means unset. recordVideoStartTime sets it, and playTimeLog resets it after every report.
     */
    private long videoStartTime = -1;
    /**
     * Non-null only when a shared player with a media player was found by instance id. In that
     * case keepVideoState and the surface callback adopt the shared player's progress instead of
     * reopening the source.
     */
    private VideoPlayerAttributeModel playerAttributeModel = null;
    private RealLoadVideoSourceModel realLoadVideoSourceModel;
    private VideoMetadata mVideoMetadata;
    private boolean mIsAutoLoopRetries;
    /**
     * Surface over mSurfaceTexture that is handed to the player. When a new texture arrives it is
     * replaced, and the old one is released after the player has switched.
     */
    private Surface mSurface;
    private CTVideoPlayerSystemVolumeListenerHelper mSystemVolumeListenerHelper;
    private CTVideoPlayerPreRenderHelper mCTVideoPlayerPreRenderHelper;
    /**
     * Set once the preload listener accepts a preload, so a preload starts at most once per opened
     * source.
     */
    private boolean hasPreload;

    /**
     * Posted with a 500 ms delay by switchToForeground and removed by switchToBackgroundPause. If
     * the player, controller and surface are all present, it plays only when the state recorded on
     * going to background was an active one, then clears the record so a later foreground does not
     * resume again.
     */
    public Runnable autoResumeRunnable = new Runnable() {

        @Override
        public void run() {
            if (mMediaPlayer == null || mController == null || !mCurrentSurfaceTextureAvailable) {
                return;
            }
            if (markLastStateWhenBackstage != null
                    && markLastStateWhenBackstage != STATE_PAUSED
                    && markLastStateWhenBackstage != STATE_COMPLETED) {
                play();
            }
            markLastStateWhenBackstage = null;
        }
    };

    public CTVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Keeps the context for building views, looking up the activity and registering listeners,
     * then builds the static view tree. No player exists until play.
     */
    public CTVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void logBuffer() {
    }

    private void resetLayout() {
    }

    public OnVideoPlayerLoadingShowListener getVideoPlayerLoadingShowListener() {
        return mPlayerLoadingShowListener;
    }


    public OnVideoPlayerProgressChangedListener getVideoPlayerProgressChangedListener() {
        return videoPlayerProgressChangedListener;
    }

    public CTVideoPlayerViewTouchEvent getViewTouchEvent() {
        return viewTouchEvent;
    }

    public void setViewTouchEvent(CTVideoPlayerViewTouchEvent viewTouchEvent) {
        this.viewTouchEvent = viewTouchEvent;
    }

    /**
     * Takes effect only when the model turned unified mute off; otherwise volume is driven solely
     * by setMuteState. The same value is used for both channels.
     */
    public void setVolumeValue(float value) {
        if (noUnifiedMute) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(value, value);
            }
        }
    }

    /**
     * Ignored unless mute is locked to this instance (see isMuteStateLocked). When honoured, it
     * also writes the global mute state because sync is passed as true.
     */
    public void setVolumeMute(boolean isMute) {
        if (noUnifiedMute || isCustomMute) {
            setMuteState(isMute, true);
        }
    }

    public ImageView getAnimalImageView() {
        return animalImageView;
    }

    public int getBufferPercentage() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    public long getBufferedPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferedPosition();
        } else {
            return 0;
        }
    }

    public CTVideoPlayerEvent getCTVideoPlayerEvent() {
        return mCtVideoPlayerEvent;
    }

    public View getCoverImageViewContainer() {
        if (mController == null) {
            return null;
        }
        return mController.getCoverImageViewContainer();

    }

    /**
     * Returns null when no player or texture view is attached, or when the position is 0 or less,
     * meaning nothing has played yet. The frame comes from the texture view, and the position
     * query here also raises maxPlayDuration.
     */
    public Bitmap getCurrentBitmap() {
        if (!isPlayerUseable() || getCurrentPosition() <= 0) {
            return null;
        }
        Bitmap bitmap = mTextureView.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    public boolean getCurrentIsMute() {
        return mCurrentPlayerIsMute;
    }

    /**
     * Each position query also raises maxPlayDuration, so polling keeps the high-water mark that
     * playTimeLog reports. Example: positions 4000, then 12000 after a seek, then 3000 after
     * seeking back, leave maxPlayDuration at 12000.
     */
    public long getCurrentPosition() {
        if (mMediaPlayer == null) {
            return 0;
        }
        long currentPosition = mMediaPlayer.getCurrentPosition();
        if (maxPlayDuration < currentPosition) {
            maxPlayDuration = currentPosition;
        }
        return currentPosition;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public long getDurationRealTime() {
        return mMediaPlayer != null ? mMediaPlayer.getDurationRealTime() : 0;
    }

    public ScalingModeInEmbedEnum getScalingModeInEmbedEnum() {
        return mScalingModeInEmbed;
    }

    public boolean handlePlayError(String url, String checkMark) {
        return mPlayerErroRetryHelper.handleErro(url, checkMark);
    }

    /**
     * findViewById also matches the group itself, so this finds mContainer by its fixed id
     * wherever it sits under v. The window-mode code uses it to tell whether the container lives
     * in this view or in the activity content view.
     */
    private boolean isContaineView(ViewGroup v) {
        View contaner = v.findViewById(R.id.video_player_container_view_custid);
        return contaner != null;
    }

    public boolean isBuffering() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    public boolean isErrorState() {
        return mCurrentState == -1;
    }

    public boolean isGlobalMuted() {
        return CTVideoPlayerAudioManager.isGlobalMute();
    }

    public boolean isMuteStateLocked() {
        return noUnifiedMute || isCustomMute;
    }

    public boolean isEmbedWindow() {
        return mCurrentWindowMode == WINDOW_MODE_EMBED;
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public boolean isImmersionWindow() {
        return mCurrentWindowMode == WINDOW_MODE_IMMERSION;
    }

    public boolean isLandscapeWindow() {
        return mCurrentWindowMode == WINDOW_MODE_LANDSCAPE;
    }

    /**
     * Asks the player directly instead of reading mCurrentState. Any exception thrown by the
     * player counts as not playing.
     */
    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isNoUnifiedMute() {
        return this.noUnifiedMute;
    }

    public boolean isNotLooping() {
        return mIsNotLooping;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isPlayingState() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    public boolean isSupportRotateFullScreenEmbed() {
        return this.isSupportRotateFullScreenEmbed;
    }

    public boolean isWindowChangeToHorizontal() {
        return mWindowChangeMode == WindowChangeModeEnum.TO_HORIZONTAL;
    }

    public boolean isWindowChangeToImmersion() {
        return mWindowChangeMode == WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL;
    }

    /**
     * With needDelay false, as from the network-change callback, it gives up when there is no
     * player or a non-looping video has completed. With needDelay true, as from isNetworkUsable
     * before any player exists, it goes straight to the controller. Returns whether the controller
     * showed the toast.
     */
    public boolean tryShowNetworkToast(boolean needDelay) {
        if (!needDelay) {
            if (this.mMediaPlayer == null) {
                return false;
            } else if (mCurrentState == STATE_COMPLETED && mIsNotLooping) {
                return false;
            }
        }
        if (mController != null) {
            return mController.showCenterNetworkToast();
        }
        return false;
    }

    /**
     * Asks the listener to start a preload at most once per opened source. This happens only for
     * the focus player, after onPrepared, while some network is available.
     */
    public void preloadIfNeeded() {
        if (ctPreloadListener == null || hasPreload || !isFocusPlayer()) {
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        if (!hasPrepared || CTVideoPlayerNetworkManger.isNoneNetwork()) {
            return;
        }

        // A zero duration means the length is not known yet. The check simply waits for a later
        // call.
        long duration = mMediaPlayer.getDuration();
        if (duration == 0) {
            return;
        }
        long bufferedPosition = mMediaPlayer.getBufferedPosition();
        long currentPosition = mMediaPlayer.getCurrentPosition();

        long preloadStartTimeSpace = CTVideoPlayerMCDConfig.getPreloadStartTimeSpace();
        // Skips while the buffered lead is under the threshold and both the buffered and played
        // positions are more than the threshold from the end. Example with threshold 5000 and
        // duration 60000: current 10000 and buffered 12000 skip (lead 2000). Buffered 16000 (lead
        // 6000) goes ahead, and so does current 57000 near the end.
        boolean needSkipPreload = (bufferedPosition - currentPosition) < preloadStartTimeSpace &&
                (duration - bufferedPosition) > preloadStartTimeSpace &&
                (duration - currentPosition) > preloadStartTimeSpace;
        if (needSkipPreload) {
            // A null source model, meaning nothing was loaded, is treated as remote. A local path
            // ignores the skip condition and always continues.
            if (realLoadVideoSourceModel == null || !realLoadVideoSourceModel.isLocalPath) {
                //远程连接不走预加载逻辑，本地文件需要走预加载校验
                return;
            }
        }

        // The listener's answer decides whether the preload counts as started. false leaves
        // hasPreload clear, so a later call asks again.
        hasPreload = ctPreloadListener.onStartPreload();
        if (hasPreload) {
            Map<String, Object> logMap = getLogBaseMap();
            logMap.put("duration", duration);
            logMap.put("currentPosition", currentPosition);
            logMap.put("bufferedPosition", bufferedPosition);
            logMap.put("preloadStartTimeSpace", preloadStartTimeSpace);
            LogUtil.d("o_videoplayer_preload - " + logMap.toString());
        }
    }

    /**
     * Flips the mute state and saves it globally, then passes the new value to both the business
     * event and the mute click listener.
     */
    public void toggleMute() {
        setMuteState(!mCurrentPlayerIsMute, true);
        if (mCtVideoPlayerEvent != null) {
            mCtVideoPlayerEvent.onMuteBtnClick(mCurrentPlayerIsMute);
        }
        if (muteClickEvent != null) {
            muteClickEvent.onChanged(mCurrentPlayerIsMute);
        }
    }

    /**
     * Maps internal states to the string codes sent to the floating-window helper and the business
     * event. An unmapped state yields null: the floating-window helper still receives it, but the
     * event callback is skipped.
     */
    public void dispatchPlayerStateChanged(int status) {
        String playStateStr = null;
        switch (status) {
            case STATE_IDLE:
                playStateStr = "0"; // 播放器实体没有初始化
                break;
            case STATE_PAUSED:
                playStateStr = "2"; // 播放器暂停
                break;
            case STATE_PLAYING:
                playStateStr = "1"; // 播放器正在播放
                break;
            case STATE_PREPARING:
            case STATE_BUFFERING_PLAYING:
                playStateStr = "3"; // 播放器出于等待
                break;
            case STATE_COMPLETED:
                playStateStr = "4"; // 播放完成
                break;
            case STATE_PREPARED:
                playStateStr = "8"; // 播放器Prepared，准备播放
                break;
            case -1:
                playStateStr = "-1";
                break;
            default:
                break;
        }

        // Keep-screen-on is re-evaluated from mCurrentState, not from the status argument, so
        // callers set mCurrentState before dispatching.
        setKeepScreenOnType(mKeepScreenOnType);
        if (status == STATE_PLAYING) {
            // Reaching the playing state refills the retry budget, so a later error starts
            // counting from zero.
            mPlayerErroRetryHelper.resetErroCount();
        }

        // 强制暂停时，除播放完成外统一上报暂停状态
        boolean isForcePauseStatus = isForcePauseStatus();
        if (isForcePauseStatus && status != STATE_COMPLETED) {
            playStateStr = "2";
        }

        floatingWindowHelper.sentGlobalPlayStateForFloatingWindow(playStateStr, mVideoUrl);

        if (playStateStr != null && mCtVideoPlayerEvent != null) {
            mCtVideoPlayerEvent.onPlayerStateChanged(playStateStr);
        }
    }

    /**
     * Local files never get a network listener. The manager is created once and dropped only by
     * releasePlayer, so repeated initPlayer calls do not stack receivers.
     */
    public void registerNetworkListener() {

        if (CTVideoPlayerUtil.isLocalFile(mVideoUrl)) {
            return;
        }

        if (mNetworkManger == null) {
            mNetworkManger = new CTVideoPlayerNetworkManger();
            mNetworkManger.registerReceiver(new CTVideoPlayerNetworkManger.NetWorkChangListener() {
                @Override
                public void onNetWorkChangeTo4g() {
                    // false shows the toast immediately, unless there is no player or a
                    // non-looping video has finished.
                    tryShowNetworkToast(false);
                    Map<String, Object> map = new HashMap<>();
                    map.put("mode", getLogMode());
                    UBTLogUtil.logAction("c_platform_video_network_change", map);
                }
            });
        }
    }

    /**
     * Registers only when the model opted in. The helper is kept until unregisterVolumeListener,
     * so a second call does nothing.
     */
    public void registerVolumeListener() {
        if (!mIsOpenSystemVolumeListener) {
            return;
        }
        if (mSystemVolumeListenerHelper == null) {
            mSystemVolumeListenerHelper = new CTVideoPlayerSystemVolumeListenerHelper();
            mSystemVolumeListenerHelper.registerSystemVolumeListener(mContext, new CTVideoPlayerSystemVolumeListenerHelper.OnSystemVolumeChangeListener() {
                @Override
                public void onSystemVolumeChanged() {
                    // Only a muted player reacts. A system volume change unmutes it, and saves the
                    // global state, when mute is custom or when the controller reports its volume
                    // icon as open.
                    if (mCurrentPlayerIsMute) {
                        if (mIsOpenSystemVolumeListener && mController != null) {
                            if (isCustomMute ||
                                    (!isCustomMute && mController.volumeIconOpen())) {
                                //满足以上条件说明在mute状态下，修改了系统音量调节按钮值，
                                //播放器声音需要跟随系统音量调节按钮变化
                                setMuteState(false, true);
                            }
                        }
                    }
                }

            });
        }
    }


    /**
     * A fullscreen embed player never leaves its mode here. Landscape is exited first. In
     * TO_IMMERSION_HORIZONTAL mode that lands in immersion, which the following check then also
     * exits, so one call always reaches embed.
     */
    public void exitNonEmbedWindow() {

        if (mIsFullScreenEmbed) {
            return;
        }

        if (isLandscapeWindow()) {
            exitLandscapeWindow();
        }
        if (isImmersionWindow()) {
            exitImmersionWindow();
        }
    }

    /**
     * Continues from whatever state the player is in, after clearing forcePause and the background
     * record. With no controller, nothing beyond clearing forcePause happens.
     */
    public void resumePlayback() {
        if (!isPlayerUseable()) return;

        setIsForcePause(false);
        if (mController == null) {

        } else {
            markLastStateWhenBackstage = null;
            mController.setPlayIcon();
            LogUtil.d(TAG, "restart begin " + mCurrentState);
            // Preparing or prepared only shows loading, because onPrepared starts the player
            // itself.
            if (mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED) {
                mController.showLoading();
            } else if (mCurrentState == STATE_PAUSED) {
                resumePlayer();
            } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
                // Buffering restarts the player but keeps the buffering state. Info 702 later
                // moves it to playing.
                mMediaPlayer.start();
                mCurrentState = STATE_BUFFERING_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
            } else if (mCurrentState == STATE_COMPLETED) {
                // Completed reopens the source from the start with a freshly reset controller.
                skipToPosition = 0;
                mMediaPlayer.reset();
                mController.reset(true, false);
                openMediaPlayer();
            } else if (mCurrentState == -1) {
                // Error retries from where playback failed. If the player now reports 0, the
                // position saved by an earlier retry is used; otherwise the current position is
                // saved for the next retry. Example: an error at 30000 stores 30000, and if the
                // reopen fails before playing and reports 0, the next retry still seeks to 30000.
                long temp = getCurrentPosition();
                skipToPosition = temp;
                if (temp == 0) {
                    skipToPosition = lastErroPosition;
                } else {
                    lastErroPosition = temp;
                }
                mMediaPlayer.reset();
                openMediaPlayer();
            } else {
                LogUtil.d(TAG, "VideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
            }
            LogUtil.d(TAG, "restart END " + mCurrentState + "  skipToPosition" + skipToPosition);
        }
    }

    /**
     * Caller fields are added last, so they override base fields with the same key.
     */
    public void callVideoPlayerLog(Map<String, Object> map) {
        Map<String, Object> logMap = getLogBaseMap();
        if (map != null) {
            logMap.putAll(map);
        }
        UBTLogUtil.logTrace("o_platform_video_call", logMap);

    }

    public void seekInternal(long skipToPosition) {
        seekToPosition(skipToPosition);
    }

    /**
     * Left-pads the inner container by shrinkPixel only when asked to and when the decor view is
     * no wider than the content view; otherwise the padding is cleared. A zero shrink leaves the
     * padding untouched. Any exception, including a missing activity or content view, is
     * swallowed.
     */
    public void updateContainerPadding(boolean isNeedShrink, int shrinkPixel) {
        if (shrinkPixel == 0) {
            return;
        }
        try {
            final Activity activity = CTVideoPlayerUtil.scanForActivity(mContext);
            if (activity.getWindow().getDecorView().getWidth() <= getContentView().getWidth() && isNeedShrink) {
                mContainerChild.setPadding(shrinkPixel, 0, 0, 0);
            } else {
                mContainerChild.setPadding(0, 0, 0, 0);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns to embed from either non-embed mode. Landscape needs both exits, because in
     * TO_IMMERSION_HORIZONTAL mode leaving landscape lands in immersion first. In TO_HORIZONTAL
     * mode the second call just returns false, since the mode is already embed.
     */
    public void enterEmbedMode() {
        if (mController == null) {
            return;
        }
        if (mIsFullScreenEmbed) {
            return;
        }
        if (isEmbedWindow()) {
            return;
        }
        if (isImmersionWindow()) {
            exitImmersionWindow();
        } else if (isLandscapeWindow()) {
            exitLandscapeWindow();
            exitImmersionWindow();
        }
    }

    public void enterFullScreen() {
        CTVideoPlayerViewController controller = mController;
        if (controller != null) {
            mController.enterFullScreen();
        }
    }

    /**
     * 在暂停的状态下，恢复视频播放时，可以调用此方法
     */
    public void resumePlayer() {
        // Unlike resumePlayback, this leaves forcePause as it is, so a force-paused player may be
        // paused again by the next buffering-end callback.
        if (!isPlayerUseable()) return;
        mMediaPlayer.start();
        mCurrentState = STATE_PLAYING;
        if (mController != null) {
            mController.onPlayStateChanged(mCurrentState);
        }
    }

    /**
     * 设置播放mute状态
     *
     * @param mute 是否设置mute为true
     * @param sync 是否设置全局mute状态
     */
    public void setMuteState(boolean mute, boolean sync) {
        // The controller icon updates even without a player. Volume and audio focus are applied
        // only once a player exists: focus is requested when unmuted and not force-paused, and
        // released otherwise.
        mCurrentPlayerIsMute = mute;

        if (mController != null) {
            mController.onVolumeChange(mute);
        }

        if (sync) {
            CTVideoPlayerAudioManager.saveGlobaMuteStatus(mute);
        }
        if (isPlayerUseable()) {
            if (mCurrentPlayerIsMute) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1, 1);
            }
            audioFocusChange(isForcePauseStatus());
        }
    }

    /**
     * 设置/取消屏幕常亮
     */
    private void innerSetKeepScreenOn(boolean bealive) {
        // The flag sits on mContainer, so it stays in effect while the container is moved into the
        // activity content view.
        if (mContainer != null) {
            mContainer.setKeepScreenOn(bealive);
        }
    }

    /**
     * Returns false only when there is no controller; local files and every network type return
     * true. Its real effect is for network type 1: the tip is offered once per instance when the
     * network manager says one is due for this biztype, and the tip is recorded only if the
     * controller actually showed it.
     */
    private boolean isNetworkUsable() {
        if (mController == null) {
            return false;
        }

        //判断本地文件
        boolean isLocalFile = CTVideoPlayerUtil.isLocalFile(mVideoUrl);
        if (isLocalFile) {
            return true;
        }
        int networkType = CTVideoPlayerNetworkManger.getNetWorkType();
        LogUtil.d(TAG, "isNetworkUsable NetWorkType " + networkType);
        if (networkType == 0) {
            return true;
        } else if (networkType == 1) {
            if (hasShowWifiTipsThisInstance) {
                return true;
            } else {
                if (CTVideoPlayerNetworkManger.needShowToast(mBiztype, mIsShowWifiTipsEveryTime)) {
                    hasShowWifiTipsThisInstance = true;
                    boolean isShowToast = tryShowNetworkToast(true);
                    if (isShowToast) {
                        CTVideoPlayerNetworkManger.setToastRecord(mBiztype);
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Builds the fixed tree. This view holds mContainer (black background, with a fixed id that
     * isContaineView looks for) and the hidden cover view. mContainer holds mContainerChild, which
     * holds the background image at index 0, later the texture view at index 1, and the controller
     * on top. The helpers that take this player are created first.
     */
    private void init() {

        floatingWindowHelper = new CTVideoPlayerFloatingWindowHelper(this);

        //初始化异常重试helper
        mPlayerErroRetryHelper = new CTVideoPlayerErroRetryHelper(this);
        //初始化预加载helper
        mCTVideoPlayerPreRenderHelper = new CTVideoPlayerPreRenderHelper(this);

        CTVideoPlayerMCDConfig.initPlayerConfigModel();
        isSupportRequestedOrientation = CTVideoPlayerUtil.isSupportRequestedOrientation(CTVideoPlayerUtil.scanForActivity(mContext));
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundResource(R.drawable.common_video_player_black_bg);
        mContainer.setId(R.id.video_player_container_view_custid);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContainer, containerParams);


        mContainerChild = new FrameLayout(mContext);
        FrameLayout.LayoutParams containerChildParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mContainerChild, containerChildParams);

        ImageView bgView = new ImageView(mContext);
        bgView.setId(R.id.video_player_container_bgview_custid);
        bgView.setImageResource(R.drawable.common_video_player_black_bg);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams bgViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerChild.addView(bgView, 0, bgViewParams);

        animalImageView = new ImageView(getContext());
        FrameLayout.LayoutParams animalParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animalImageView.setLayoutParams(animalParams);
        animalImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        animalImageView.setVisibility(GONE);
        addView(animalImageView);
    }


    /**
     * Replaces any earlier texture view at index 1, directly above the background. If metadata
     * already gives a size, the view adapts at once instead of waiting for onVideoSizeChanged.
     * Attaching the new view is what leads to onSurfaceTextureAvailable.
     */
    private void initAddTextureView() {
        if (mTextureView != null) {
            mContainerChild.removeView(mTextureView);
        }
        mTextureView = new CTVideoPlayerTextureView2(mContext, this);
        FrameLayout.LayoutParams textureViewparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainerChild.addView(mTextureView, 1, textureViewparams);
        mTextureView.setSurfaceTextureListener(this);
        if (mVideoMetadata != null && mVideoMetadata.getWidth() > 0 && mVideoMetadata.getHeight() > 0) {
            mTextureView.adaptVideoSize((int) mVideoMetadata.getWidth(), (int) mVideoMetadata.getHeight());
        }
    }

    /**
     * Runs only while no player exists. A shared player found by instance id is adopted; otherwise
     * a new ExoMediaPlayer is created. The player must exist before the texture view is added,
     * because the surface callback returns early without one. keepVideoState then syncs state for
     * an adopted player.
     */
    private void initMediaPlayer() {

        if (mMediaPlayer == null) {
            initPlayerInstanceAttribute();

            if (mMediaPlayer == null) {
                mMediaPlayer = new ExoMediaPlayer(getContext(), this);
            }
            initAddTextureView();
            keepVideoState();
        }
    }

    /**
     * Copies the model into fields and forgets the previously resolved source. Initial mute is the
     * model's value when unified mute is off, always true for a non-fullscreen embed (windowMode
     * 1), and otherwise the global state. Auto-loop retries get an unlimited retry count;
     * otherwise the limit is 4.
     */
    private void initParams(CTVideoPlayerModel model, int windowMode) {
        mVideoUrl = model.getVideoUrl();

        this.realLoadVideoSourceModel = null;
        this.mIsShowWifiTipsEveryTime = model.isShowWifiTipsEveryTime();
        this.mWindowChangeMode = model.getWindowChangeMode();
        this.mIsNotLooping = model.isNotLooping();
        this.mCacheTypeEnum = model.getCacheTypeEnum();
        this.mIsFullScreenEmbed = model.isFullScreenEmbed();
        this.isSupportRotateFullScreenEmbed = model.isSupportRotateFullScreenEmbed();
        this.mBiztype = model.getBiztype() == null ? "" : model.getBiztype();
        this.mCoverImageUrl = model.getCoverImageUr();
        this.mCtVideoPlayerEvent = model.getCtVideoPlayerEvent();
        this.mScalingModeInEmbed = model.getScalingModeInEmbed();
        this.mVideoLengthUBTExtra = model.getVideoLengthUBTExtra();
        this.mVideoUBTWithOption = model.getVideoUBTWithOption();
        this.mLogExtra = model.getLogExtra();
        // The model's seek time becomes the pending skip position, which is applied once the first
        // frame renders.
        this.skipToPosition = (int) model.getSeekTime();
        this.noUnifiedMute = model.isNoUnifiedMute();
        this.isCustomMute = model.isCustomMute();
        this.mVideoMetadata = model.getVideoMetadata();
        this.mIsAutoLoopRetries = model.isAutoLoopRetries();
        this.mVideoPlayerInstanceId = model.getVideoPlayerInstanceId();
        this.mIsOpenSystemVolumeListener = model.isOpenSystemVolumeListener();
        mKeepScreenOnType = model.getKeepScreenOnType();
        if (noUnifiedMute) {
            mCurrentPlayerIsMute = model.isMute();

        } else if (windowMode == 1) {
            mCurrentPlayerIsMute = true;
        } else {
            mCurrentPlayerIsMute = isGlobalMuted();
        }
        if (mIsAutoLoopRetries) {
            mPlayerErroRetryHelper.setMaxRetryCount(Integer.MAX_VALUE);
        } else {
            mPlayerErroRetryHelper.setMaxRetryCount(4);
        }
    }

    /**
     * Player and texture view come first. The network, sensor and volume listeners are then
     * registered; each of them guards against double registration.
     */
    private void initPlayer() {
        initMediaPlayer();
        registerNetworkListener();
        registerSensorEventListener();
        registerVolumeListener();
    }

    /**
     * Looks up a shared player by id and discards an entry that has no media player. When no
     * metadata was given, the shared player's recorded width and height fill it in, so the new
     * texture view can size itself before any size callback.
     */
    private void initPlayerInstanceAttribute() {
        if (!TextUtils.isEmpty(mVideoPlayerInstanceId)) {
            playerAttributeModel = CTVideoPlayerInstanceManager.getInstance().getMediaPlayerById(mVideoPlayerInstanceId);
            if (playerAttributeModel == null || playerAttributeModel.getMediaPlayer() == null) {
                playerAttributeModel = null;
            }

            if (playerAttributeModel != null && playerAttributeModel.getMediaPlayer() != null) {
                mMediaPlayer = playerAttributeModel.getMediaPlayer();
                VideoPlayerStatusDataModel videoPlayerStatusDataModel = mMediaPlayer.getMediaPlayerStatusDataModel();
                if (mVideoMetadata == null) {
                    mVideoMetadata = new VideoMetadata();
                    mVideoMetadata.setWidth(videoPlayerStatusDataModel.width);
                    mVideoMetadata.setHeight(videoPlayerStatusDataModel.height);
                }
            }
        }
    }

    public boolean isForcePauseStatus() {
        return forcePause;
    }

    /**
     * Acts only for an adopted shared player and needs mController, which setPlayerParams creates.
     * A prepared player is first marked prepared. Playback state 2, 3 or 1 then maps to buffering,
     * playing or preparing, and the player is started; any other state falls back to
     * resumePlayback.
     */
    private void keepVideoState() {
        if (playerAttributeModel != null && mMediaPlayer != null) {
            if (mMediaPlayer.getMediaPlayerStatusDataModel().isPrepared) {//onPrepared
                mCurrentState = STATE_PREPARED;
                mController.onPlayStateChanged(mCurrentState);
            }

            if (mMediaPlayer.getPlaybackState() == 2) {
                //onInfo  STATE_BUFFERING_PLAYING
                mCurrentState = STATE_BUFFERING_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
                mMediaPlayer.start();
            } else if (mMediaPlayer.getPlaybackState() == 3) {
                //onInfo  STATE_PLAYING
                mCurrentState = STATE_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
                mMediaPlayer.start();
            } else if (mMediaPlayer.getPlaybackState() == 1) {
                //STATE_PREPARING
                mCurrentState = STATE_PREPARING;
                mController.onPlayStateChanged(mCurrentState);
                mMediaPlayer.start();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * An idle or non-focus player never touches audio focus. Focus is held only while unmuted and
     * not force-paused. The argument carries the new forcePause value, because setIsForcePause
     * calls this before storing it.
     */
    private void audioFocusChange(boolean forcePause) {
        if (mCurrentState == STATE_IDLE || !isFocusPlayer()) {
            return;
        }
        boolean hasAudioFocus = false;
        if (!mCurrentPlayerIsMute && !forcePause) {
            hasAudioFocus = true;
        }
        if (hasAudioFocus) {
            CTVideoPlayerAudioManager.requestAudioFocus();
        } else {
            CTVideoPlayerAudioManager.cancelAudioFocus();
        }
    }

    /**
     * Only the default type, or no type at all, lets the screen turn off on pause, completion or
     * error. Other types keep the current flag.
     */
    private void cancelKeepScreenOnByConfig() {
        if (mKeepScreenOnType == null || mKeepScreenOnType == KeepScreenOnType.KEEP_SCREEN_ON_DEFAULT) {
            innerSetKeepScreenOn(false);
        }
    }

    private void fullscreenLog() {
        Map<String, Object> map = getLogBaseMap();
        UBTLogUtil.logAction("c_platform_video_fullscreen", map);
    }

    private ViewGroup getContentView() {

        if (CTVideoPlayerUtil.scanForActivity(mContext) != null) {
            return (ViewGroup) CTVideoPlayerUtil.scanForActivity(mContext).findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Translates player info codes into state changes. The first frame and the end of buffering
     * both check forcePause, so a player paused on request does not keep playing once it becomes
     * ready.
     */
    private void handleOnInfo(int what, int extra) {
        LogUtil.d(TAG, "onInfo   wha = " + what + " extra=" + extra);
        if (what == 3) {//第一帧刷出来了
            LogUtil.d(TAG, "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING TimeMillis = " + System.currentTimeMillis());
            isVideoRendering = true;
            mCurrentState = STATE_PLAYING;

            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);

                // Frames can start after a pause was requested. The player is paused at once, and
                // the pre-render helper stops loading this URL's cache.
                if (isForcePauseStatus()) {
                    nativePause();
                    mCurrentState = STATE_PAUSED;
                    mController.onPlayStateChanged(mCurrentState);
                    mCTVideoPlayerPreRenderHelper.stopLoadCache(playerControlStyle, mVideoUrl);
                }
            }

            // A pending seek, from the model's seek time, an error retry or an early
            // seekToPosition, is applied only now that frames render.
            skipToPositionWhenReady();
        } else if (what == 701) {//缓冲开始
            // Buffering is timed only after the first frame, so the initial load is never counted.
            if (isVideoRendering) {
                logBuffer();
                startBufferTimestamp = System.currentTimeMillis();
            }
            mCurrentState = STATE_BUFFERING_PLAYING;
            LogUtil.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
        } else if (what == 702) {//缓冲结束
            // Logged before the state changes, because the metric depends on forcePause and the
            // seeking flag as they stood during buffering.
            logBufferEndTime();

            if (isForcePauseStatus()) {
                //如果主动暂停了，缓冲结束后视频会继续播放
                //这里需要把视频暂停下来
                nativePause();
                mCurrentState = STATE_PAUSED;
                if (mController != null) {
                    mController.onPlayStateChanged(mCurrentState);
                }

                //非焦点播放器停止缓存下载
                if (!isFocusPlayer() && !CTVideoPlayerMCDConfig.isVideoCacheReadSourceAsyncTest()) {
                    mCTVideoPlayerPreRenderHelper.stopLoadCache(playerControlStyle, mVideoUrl);
                }
            } else {
                mCurrentState = STATE_PLAYING;
                if (mController != null) {
                    mController.onPlayStateChanged(mCurrentState);
                }
            }

            LogUtil.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_END：STATE_PLAYING");
        } else if (what == 10001) {
            //说明自动旋转角度
            if (extra > 0) {
                Map<String, Object> logMap = getLogBaseMap();
                logMap.put("unappliedRotationDegrees", extra);
                UBTLogUtil.logDevTrace("c_platform_video_rotation_changed", logMap);
            }
        }
    }

    /**
     * Most player calls in this class are guarded by this check. It needs both the texture view
     * and the player.
     */
    public boolean isPlayerUseable() {
        return this.mTextureView != null && this.mMediaPlayer != null;
    }

    /**
     * Reports buffering time in seconds, only for a rendering focus player that is not
     * force-paused, had a start timestamp and was not seeking. Example: start at 1000 ms and end
     * at 3500 ms reports 2.5. The timestamp and seeking flag are cleared either way, so each
     * episode is measured once.
     */
    private void logBufferEndTime() {
        if (isVideoRendering && this.isFocusPlayer() && !isForcePauseStatus() && isPlayerUseable() && this.startBufferTimestamp > 0 && !this.isSeeking) {
            Map<String, Object> logMap = getLogBaseMap();
            UBTLogUtil.logMetric("o_bbz_video_player_buffer", (System.currentTimeMillis() - this.startBufferTimestamp) / 1000.0, logMap);
        }
        this.startBufferTimestamp = 0;
        this.isSeeking = false;
    }

    /**
     * Pauses the player only. mCurrentState, forcePause and the controller are left to the caller.
     */
    private void nativePause() {
        if (!isPlayerUseable()) return;
        mMediaPlayer.pause();
    }

    private void onPageForegroundUpdateTextureView() {
        if (mTextureView == null) {
            return;
        }
        mTextureView.updateTextureViewLayer();
    }

    /**
     * Loads mVideoUrl into the current player. Per-source flags are cleared and the screen is kept
     * on. An empty URL goes straight to the error state with a dev trace. Otherwise the player is
     * set up and prepareAsync starts loading; onPrepared continues the flow later. Any exception
     * is logged and ends in the error state.
     */
    private void openMediaPlayer() {
        if (!isPlayerUseable()) {
            return;
        }

        hasPrepared = false;
        isVideoRendering = false;
        hasPreload = false;
        maxPlayDuration = 0;
        innerSetKeepScreenOn(true);
        if (TextUtils.isEmpty(this.mVideoUrl)) {
            mCurrentState = -1;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }

            Map<String, Object> logMap = getLogBaseMap();
            UBTLogUtil.logDevTrace("o_videoplayer_videourl_empty", logMap);
            return;
        }
        // Player events reach mPlayerEventListener only after this registration. releasePlayer
        // removes every listener again.
        mMediaPlayer.addPlayerEventListener(mPlayerEventListener);
        mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);

        try {
            mMediaPlayer.setLooping(!mIsNotLooping);
            // The Surface is reused across reopens such as replay and error retry. It is rebuilt
            // only after release, or when a new texture replaces it.
            if (mSurface == null) {
                mSurface = new Surface(this.mSurfaceTexture);
            }
            // Online caching is requested only for ONLINE_CACHE. The returned model records the
            // URL actually loaded and whether it is a local path; logs and preloadIfNeeded read
            // it.
            realLoadVideoSourceModel = mMediaPlayer.setDataSource(mVideoUrl, mCacheTypeEnum == CacheTypeEnum.ONLINE_CACHE, new HashMap<>());
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            int cache = mCurrentState;
            mCurrentState = STATE_PREPARING;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
                //出错后重新打开且需要跳转进度时，隐藏封面图
                if (cache == -1 && skipToPosition > 0) {
                    mController.hideCoverImageIv();
                }
            }

            LogUtil.d(TAG, "openMediaPlayer success" + mCurrentState);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "openMediaPlayer  Exception mVideoUrl = " + mVideoUrl + e.getClass() + e.getMessage(), e);
            Map<String, Object> logMap = getLogBaseMap();
            logMap.put("msg", e.getClass() + e.toString());
            logMap.put("err_stackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
            UBTLogUtil.logDevTrace("o_player_openMediaPlayer_erro", logMap);
            mCurrentState = -1;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
        }
    }

    /**
     * Reports a finished play with play_duration equal to the total duration, both divided by
     * 1000. A duration of 95400 gives 95 for both fields.
     */
    private void playFinishTimeLog() {
        if (mController == null || !isPlayerUseable()) {
            return;
        }
        long durationReal = getDuration();
        if (durationReal == 0) {
            return;
        }

        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("total_duration", durationReal / 1000);
        logMap.put("play_duration", durationReal / 1000);
        UBTLogUtil.logTrace("o_platform_video_length_finish", logMap);
    }

    /**
     * Merges base fields, then the model's extra fields, then caller fields, so later sources win.
     * The three duration fields are written last and override them all. With a recorded start
     * time, start 10000, position 42000 and duration 60000 give start_duration 10, play_duration
     * 42 and total_duration 60; without one, start is 0 and maxPlayDuration is used.
     */
    public void playTimeLog(Map<String, Object> logMap) {
        if (mController == null || !isPlayerUseable()) {
            return;
        }

        long durationReal = getDuration();
        if (durationReal == 0) {
            return;
        }

        Map<String, Object> map = getLogBaseMap();
        //合并外界传过来的参数
        if (mVideoLengthUBTExtra != null && mVideoLengthUBTExtra.size() > 0) {
            for (String key : mVideoLengthUBTExtra.keySet()) {
                map.put(key, mVideoLengthUBTExtra.get(key));
            }
        }

        if (logMap != null) {
            map.putAll(logMap);
        }

        map.put("total_duration", durationReal / 1000);
        if (videoStartTime >= 0) {
            map.put("start_duration", videoStartTime / 1000);
            map.put("play_duration", getCurrentPosition() / 1000);
        } else {
            map.put("start_duration", 0);
            map.put("play_duration", maxPlayDuration / 1000);
        }
        if (mVideoUBTWithOption != null) {
            UBTLogUtil.logTraceWithOption("o_platform_video_length", map, mVideoUBTWithOption);
        } else {
            UBTLogUtil.logTrace("o_platform_video_length", map);
        }

        videoStartTime = -1;
    }

    /**
     * Loads the video without playing it. forcePause makes the first-frame and buffering-end
     * callbacks pause immediately. An idle or player-less instance is rebuilt; otherwise the
     * player is paused and then either fully released (async cache test config) or, if prepared,
     * sought back to 0.
     */
    public void prepareBuffer() {
        if (mController == null) {
            return;
        }
        setIsForcePause(true);
        skipToPosition = 0;

        if (mCurrentState == STATE_IDLE || mMediaPlayer == null) {
            if (mMediaPlayer != null) {
                release();
            }
            initPlayer();
        } else {
            pause();
            if (CTVideoPlayerMCDConfig.isVideoCacheReadSourceAsyncTest()) {
                playTimeLog(null);
                release();
            } else {
                if (hasPrepared) {
                    seekInternal(0);
                }
            }
        }
        // Set again because initPlayer can clear forcePause through the resumePlayback fallback in
        // keepVideoState.
        setIsForcePause(true);
    }

    public void recordVideoStartTime(long startTime) {
        this.videoStartTime = startTime;
    }

    /**
     * Each call starts from a fresh registration. A sensor is used only for G-sensor styles, for
     * players that are not fullscreen embed unless rotation is allowed there, and outside
     * privacy-restricted mode. Rotation acts only while system auto-rotation is on: horizontal
     * enters landscape as a sensor request, portrait exits landscape.
     */
    public void registerSensorEventListener() {
        if (ctVideoPlayerSensorEvent != null) {
            unregisterSensorEventListener();
        }
        if (isSupportGSensor && (!mIsFullScreenEmbed || isSupportRotateFullScreenEmbed) && !ComponentApiProvideUtil.isPrivacyRestrictedMode()) {
            ctVideoPlayerSensorEvent = new CTVideoPlayerSensorEvent();
            ctVideoPlayerSensorEvent.registerSensorEventListener(mContext);
            ctVideoPlayerSensorEvent.setScreenOrientationListener(new CTVideoPlayerSensorEvent.ScreenOrientationListener() {
                @Override
                public void onHorizontal() {
                    if (CTVideoPlayerUtil.isOpenSystemRotation(getContext())) {
                        switchToLandscape();
                    }
                }

                @Override
                public void onPortrait() {
                    if (CTVideoPlayerUtil.isOpenSystemRotation(getContext())) {
                        exitLandscapeWindow();
                    }
                }
            });
        }
    }

    //释放播放器及view
    public void release() {
        // View teardown comes first, restoring embed mode and resetting the controller. The player
        // is released afterwards and keep-screen-on is turned off.
        releaseView();
        releasePlayer();

        innerSetKeepScreenOn(false);
    }

    /**
     * A completed state skips the play-time log, because onCompletion already sent one. Player,
     * Surface and texture are then released in that order, the state returns to IDLE and is
     * dispatched, the surface and background records are dropped, and the network receiver and the
     * URL-scoped helpers are reset.
     */
    private void releasePlayer() {
        if (mCurrentState != STATE_COMPLETED) {
            playTimeLogInner();
        }
        hasPrepared = false;
        hasPreload = false;
        isVideoRendering = false;

        skipToPosition = 0;
        maxPlayDuration = 0;
        if (isFocusPlayer()) {
            CTVideoPlayerAudioManager.cancelAudioFocus();
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.removeAllPlayerEventListener();
            mMediaPlayer.release();
        }

        // Cleared unconditionally, so a later play() from IDLE goes through initPlayer again.
        mMediaPlayer = null;

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        // With the texture released and nulled, the next onSurfaceTextureAvailable treats its
        // texture as new and opens the source.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        // mCurrentState is set before dispatching because setKeepScreenOnType, called during
        // dispatch, reads it.
        mCurrentState = STATE_IDLE;
        dispatchPlayerStateChanged(mCurrentState);
        mCurrentSurfaceTextureAvailable = false;
        markLastStateWhenSurfaceDestroyed = null;
        markLastStateWhenBackstage = null;

        if (mNetworkManger != null) {
            mNetworkManger.unregisterReceiver();
            mNetworkManger = null;
        }

        VideoCacheLog.removeLogedUrl(mVideoUrl);
        maxPlayDuration = 0;
        floatingWindowHelper.onReleaseCall(mVideoUrl);
        mPlayerErroRetryHelper.onPlayerRelease();
        mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);
    }

    private void releaseView() {
        exitNonEmbedWindow();
        if (null != mController) {
            mController.reset(false, false);
        }
        unregisterSensorEventListener();
        unregisterVolumeListener();
    }

    /**
     * The seek marks isSeeking, so its buffering is not reported, and the controller progress
     * jumps at once. Both the pending and the saved error positions are cleared, so a later error
     * retry uses the position current at that time.
     */
    private void skipToPositionWhenReady() {
        if (skipToPosition > 0) {
            seekInternal(skipToPosition);
            mController.setProgress(skipToPosition);
            skipToPosition = 0;
            lastErroPosition = 0;
        }
    }

    private void playTimeLogInner() {
        if (!isFocusPlayer()) return;
        playTimeLog(null);
    }

    public void loglandscape() {

        Map<String, Object> map = getLogBaseMap();
        UBTLogUtil.logAction("c_platform_video_landscape", map);
    }

    /**
     * Landscape also gets an action log. The business event receives a mode name only for the
     * three known modes.
     */
    private void windowModeChangedCallback() {
        if (mCurrentWindowMode == WINDOW_MODE_LANDSCAPE) {
            loglandscape();
        }

        if (mCtVideoPlayerEvent != null) {
            String wmStr = null;
            switch (mCurrentWindowMode) {
                case WINDOW_MODE_EMBED:
                    wmStr = "embed";
                    break;
                case WINDOW_MODE_IMMERSION:
                    wmStr = "immersion";
                    break;
                case WINDOW_MODE_LANDSCAPE:
                    wmStr = "landscape";
                    break;
                default:
                    break;
            }
            if (wmStr != null) {
                mCtVideoPlayerEvent.onWindowModeChanged(wmStr);
            }
        }
    }

    /**
     * fromFullScreen is true for sensor rotation via switchToLandscape. A non-fullscreen embed
     * player refuses in TO_HORIZONTAL mode for sensor requests, and always refuses in
     * TO_IMMERSION_HORIZONTAL mode, so that mode reaches landscape only from immersion. The
     * activity is then locked to landscape and the controller gets mode 3.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean enterLandscapeWindow(boolean fromFullScreen) {
        if (mContainer == null || mController == null) {
            return false;
        }
        if (mCurrentWindowMode == WINDOW_MODE_EMBED && !mIsFullScreenEmbed && fromFullScreen && this.mWindowChangeMode == WindowChangeModeEnum.TO_HORIZONTAL) {
            return false;
        } else if (mCurrentWindowMode == WINDOW_MODE_EMBED && !mIsFullScreenEmbed && this.mWindowChangeMode == WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL) {
            return false;
        } else if (mCurrentWindowMode == WINDOW_MODE_LANDSCAPE) {
            return false;
        }
        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        // The container still lives in this view: it is moved into the activity content view at
        // full size.
        if (isContaineView(this)) {
            CTVideoPlayerUtil.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            removeView(mContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.addView(mContainer, params);
            resetLayout();
            mCurrentWindowMode = WINDOW_MODE_LANDSCAPE;
            mController.onPlayWindowModeChanged(3, true);
            windowModeChangedCallback();
            return true;
        } else if (isContaineView(contentView)) {
            CTVideoPlayerUtil.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(params);
            resetLayout();
            mCurrentWindowMode = WINDOW_MODE_LANDSCAPE;
            mController.onPlayWindowModeChanged(3, true);
            windowModeChangedCallback();
            return true;
        }
        return false;
    }

    /**
     * Allowed only from embed, and only in TO_IMMERSION_HORIZONTAL mode. The activity is locked to
     * portrait, the container moves into the activity content view at full size, the controller
     * gets mode 2, and a fullscreen action is logged.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean enterImmersionWindow() {
        if (mContainer == null || mController == null) {
            return false;
        }
        if (mCurrentWindowMode != WINDOW_MODE_EMBED) {
            return false;
        }
        if (this.mWindowChangeMode != WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL) {
            return false;
        }
        CTVideoPlayerUtil.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeView(mContainer);
        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);
        resetLayout();
        mCurrentWindowMode = WINDOW_MODE_IMMERSION;
        mController.onPlayWindowModeChanged(2, false);
        fullscreenLog();
        windowModeChangedCallback();
        return true;
    }

    /**
     * In TO_HORIZONTAL mode the container returns to this view and the mode becomes embed. In
     * TO_IMMERSION_HORIZONTAL mode it stays in the content view and falls back to immersion, so
     * exitImmersionWindow is still needed to reach embed.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean exitLandscapeWindow() {
        if (mContainer == null || mController == null) {
            return false;
        }
        if (mCurrentWindowMode != WINDOW_MODE_LANDSCAPE) {
            return false;
        }

        if (mWindowChangeMode == WindowChangeModeEnum.TO_HORIZONTAL) {
            CTVideoPlayerUtil.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = getContentView();
            if (contentView == null) {
                return false;
            }
            contentView.removeView(mContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mContainer, params);
            resetLayout();
            mCurrentWindowMode = WINDOW_MODE_EMBED;
            mController.onPlayWindowModeChanged(1, true);
            windowModeChangedCallback();
            return true;
        } else if (mWindowChangeMode == WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL) {
            CTVideoPlayerUtil.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(params);
            resetLayout();
            mCurrentWindowMode = WINDOW_MODE_IMMERSION;
            mController.onPlayWindowModeChanged(2, true);
            windowModeChangedCallback();
            return true;
        }
        return false;
    }

    /**
     * Moves the container from the content view back into this view in TO_IMMERSION_HORIZONTAL
     * mode. No orientation request is made, since every path into immersion already locks
     * portrait.
     */
    public boolean exitImmersionWindow() {
        if (mContainer == null || mController == null) {
            return false;
        }
        if (mCurrentWindowMode != WINDOW_MODE_IMMERSION) {
            return false;
        }

        if (mWindowChangeMode != WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL) {
            return false;
        }

        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        contentView.removeView(mContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContainer, params);
        resetLayout();
        mCurrentWindowMode = WINDOW_MODE_EMBED;
        mController.onPlayWindowModeChanged(1, false);
        windowModeChangedCallback();
        return true;
    }

    public void ignoreTipsPlay() {
        play();
    }

    public boolean onBackPressed() {
        if (mController == null) {
            return false;
        }
        return mController.onBackPressed();
    }

    public void onGalleryViewSelectedResetState() {
        if (mController != null) {
            mController.onViewSelectedResetState();
        }
    }

    /**
     * Called when the texture view's surface becomes usable. Which of three paths runs depends on
     * whether the player was adopted and whether a texture was already kept.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (!isPlayerUseable()) {
            return;
        }
        // An adopted shared player that is not in playback state 1 just gets a new Surface on this
        // texture, so its progress carries on. The old Surface is released only after the switch.
        if (playerAttributeModel != null && mMediaPlayer.getPlaybackState() != 1) {
            mSurfaceTexture = surface;
            Surface oldSurface = mSurface;
            mSurface = new Surface(surface);
            mMediaPlayer.setSurface(mSurface);
            if (oldSurface != null) {
                oldSurface.release();
            }
        } else {
            // The first texture for a fresh player is kept, and the source is opened on it.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surface;
                openMediaPlayer();
            } else {
                try {
                    // A later texture, after the view was shown again, is reattached. Where
                    // needHandleMobile is true, the player gets a new Surface and the view is laid
                    // out again; elsewhere, the kept texture is put back into the view.
                    if (CTVideoPlayerUtil.needHandleMobile()) {
                        Surface oldSurface = mSurface;
                        mSurface = new Surface(surface);
                        mMediaPlayer.setSurface(mSurface);
                        if (oldSurface != null) {
                            oldSurface.release();
                        }
                        mTextureView.requestLayout();
                    } else {
                        mTextureView.setSurfaceTexture(mSurfaceTexture);
                    }

                    // Resumes only when, at surface loss, the player was neither force-paused nor
                    // paused, and it has not since completed or failed. Example: playing and not
                    // force-paused at destroy leads to play(); force-paused at destroy falls
                    // through to the branch below.
                    if (markLastStateWhenSurfaceDestroyed != null && (!markLastPauseStateWhenSurfaceDestroyed && markLastStateWhenSurfaceDestroyed != STATE_PAUSED && (mCurrentState != STATE_COMPLETED && mCurrentState != -1))) {
                        markLastStateWhenSurfaceDestroyed = null;
                        play();
                    } else {
                        // Otherwise only the saved forcePause is restored. The play icon is shown
                        // when it was not force-paused and the player has not completed or failed.
                        if (null != markLastPauseStateWhenSurfaceDestroyed) {
                            setIsForcePause(markLastPauseStateWhenSurfaceDestroyed);
                            if (!markLastPauseStateWhenSurfaceDestroyed && null != mController && !(mCurrentState == STATE_COMPLETED) && !(mCurrentState == -1)) {
                                mController.setPlayIcon();
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtil.e(TAG, "onSurfaceTextureAvailable  Exception mVideoUrl = " + mVideoUrl + e.getClass() + e.getMessage(), e);
                }
            }
        }
        // Reached on every path, including after a caught exception: the surface counts as
        // available and the destroy snapshot is cleared.
        mCurrentSurfaceTextureAvailable = true;
        markLastStateWhenSurfaceDestroyed = null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Snapshots the state and forcePause for onSurfaceTextureAvailable. Of the states that reach
     * pause(false), only playing is actually paused, and without refreshing the controller. Any
     * non-idle player is force-paused, so later info callbacks keep it paused. Returning true only
     * when no texture is kept lets the view release it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        markLastStateWhenSurfaceDestroyed = mCurrentState;
        markLastPauseStateWhenSurfaceDestroyed = isForcePauseStatus();
        if (!(mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED || mCurrentState == STATE_BUFFERING_PLAYING)) {
            pause(false);
        }
        if (mCurrentState != STATE_IDLE) {
            setIsForcePause(true);
        }
        if (null != mController) {
            mController.setPauseIcon();
        }
        mCurrentSurfaceTextureAvailable = false;
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Pause on request: force-pauses and refreshes the controller.
     */
    public void pause() {
        pause(true);
    }

    /**
     * Clears forcePause and the background record. From IDLE the player is built only if
     * isNetworkUsable passes, and the source then opens once the texture becomes available. From
     * any other state, resumePlayback takes over.
     */
    public void play() {
        setIsForcePause(false);
        markLastStateWhenBackstage = null;
        mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);

        if (mCurrentState == STATE_IDLE) {
            if (isNetworkUsable()) {
                initPlayer();
            }
        } else {
            resumePlayback();
        }
    }

    /**
     * Restarts from 0 in any state. From IDLE it behaves like play. Otherwise the player is reset
     * and the source reopened; the controller is reset first except after completion. Exceptions
     * are printed and swallowed.
     */
    public void replay() {
        setIsForcePause(false);
        skipToPosition = 0;

        if (mCurrentState == STATE_IDLE) {
            play();
            return;
        }

        if (mMediaPlayer == null || mController == null) {
            return;
        }

        try {
            if (mCurrentState == STATE_COMPLETED) {
                mMediaPlayer.reset();
                openMediaPlayer();
            } else {
                mController.reset(true, false);
                mMediaPlayer.reset();
                openMediaPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestLayout() {
        // 将此View及其子View进行重新布局
        super.requestLayout();
        // CRN 视图需主动触发测量和布局
        if (isCRNView) {
            // Queues measureAndLayout on the UI thread to run after this request.
            post(measureAndLayout);
        }
    }

    public void resetDismissTopBottomTimer() {
        if (mController != null) {
            mController.hideAllControls();
            mController.showAllControls();
        }
    }

    /**
     * Negative targets become 0. Before the first frame renders, the target is only stored and
     * later applied by skipToPositionWhenReady. After that, the player seeks directly and
     * isSeeking suppresses the buffer metric for the seek.
     */
    public void seekToPosition(long skipToPosition) {
        if (skipToPosition < 0) {
            skipToPosition = 0;
        }
        if (isVideoRendering) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(skipToPosition);
                isSeeking = true;
            }
        } else {
            this.skipToPosition = skipToPosition;
        }
    }

    /**
     * Transparent drawables for loading, failure and empty URL keep the cover blank instead of
     * showing a placeholder. The image is cached in memory and on disk.
     */
    public void setAnimalImageViewBitmap() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(new ColorDrawable(0)).
                showImageOnLoading(new ColorDrawable(0)).showImageForEmptyUri(new ColorDrawable(0)).cacheInMemory(true).cacheOnDisk(true).setTapToRetryEnabled(false).setScaleType(ImageView.ScaleType.FIT_CENTER).build();

        CtripImageLoader.getInstance().displayImage(mCoverImageUrl, animalImageView, options);
    }

    /**
     * Only the background ImageView is cleared; mContainer keeps its own background resource.
     */
    public void setBgTransparent() {
        if (mContainer != null) {
            View view = mContainer.findViewById(R.id.video_player_container_bgview_custid);
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    public void setBusinessOnClickHeadInfoListener(GalleryHeadView.OnClickHeadInfoListener onClickHeadInfoListener) {
        if (mController != null) {
            mController.setBusinessOnClickHeadInfoListener(onClickHeadInfoListener);
        }
    }

    public void setBusinessOnClickPraiseListener(GalleryPraiseView.OnClickPraiseListener onClickPraiseListener) {
        if (mController != null) {
            mController.setBusinessOnClickPraiseListener(onClickPraiseListener);
        }
    }

    public void setCTPreloadListener(CTPreloadListener listener) {
        this.ctPreloadListener = listener;
    }

    public void setCTVideoPlayerMuteClickEvent(CTVideoPlayerMuteClickEvent event) {
        this.muteClickEvent = event;
    }

    /**
     * Becoming the focus player resets the pre-render helper's cache continuation for the current
     * URL.
     */
    public void setFocusPlayer(boolean focus) {
        this.mIsFocusPlayer = focus;
        if (this.mIsFocusPlayer) {
            mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);
        }
    }

    /**
     * Audio focus is recomputed only when the flag actually changes. The new value is passed
     * because the field is updated afterwards.
     */
    public void setIsForcePause(boolean forcePause) {
        if (this.forcePause != forcePause) {
            audioFocusChange(forcePause);
        }
        this.forcePause = forcePause;
    }

    public void setIsLandscapeOrientation(Boolean value) {
        this.initOrientationLandscape = value;
    }

    /**
     * Active states keep the screen on unless force-paused. Paused, completed and error leave the
     * decision to cancelKeepScreenOnByConfig. IDLE leaves the current flag as it is.
     */
    public void setKeepScreenOnType(KeepScreenOnType type) {
        mKeepScreenOnType = type;

        if (mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED ||
                mCurrentState == STATE_BUFFERING_PLAYING || mCurrentState == STATE_PLAYING) {
            if (!isForcePauseStatus()) {
                innerSetKeepScreenOn(true);
            }
        } else if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED
                || mCurrentState == -1) {
            cancelKeepScreenOnByConfig();
        } else {
            //nothing to do
        }
    }

    /**
     * Stores the inverse flag read by completion and logging. Turning looping on for a finished
     * video restarts it through resumePlayback, which reopens from 0.
     */
    public void setLooping(boolean isLooping) {
        this.mIsNotLooping = !isLooping;
        if (isPlayerUseable()) {
            mMediaPlayer.setLooping(isLooping);
            if (isLooping && isCompleted()) {
                resumePlayback();
            }
        }
    }

    public void setPageNumText(CharSequence pageNumText) {
        if (mController != null) {
            mController.setPageNumText(pageNumText);
        }
    }

    public void setPlayerParams(boolean isCRNView, CTVideoPlayerModel model) {
        this.isCRNView = isCRNView;
        setPlayerParams(model);
    }

    /**
     * Applies a model only while no player exists, that is, before play or after release;
     * otherwise the call is ignored. It rebuilds the controller for the chosen style, passes it
     * the initial window mode (1 embed, 2 fullscreen portrait, 3 fullscreen landscape), copies the
     * model, loads the cover, resets to IDLE and embed, logs, and registers the sensor.
     */
    public void setPlayerParams(CTVideoPlayerModel model) {
        if (mMediaPlayer == null && model != null) {
            maxPlayDuration = 0;
            hasCallbackVideoSize = false;
            mPlayerErroRetryHelper.resetLogErro();

            if (mController != null) {
                mContainerChild.removeView(mController);
            }
            this.playerControlStyle = model.getPlayerControlStyle();
            if (playerControlStyle == PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE) {//轻量控制样式
                mController = new CTVideoPlayerSimpleView(mContext);
                isSupportGSensor = false;
            } else if (playerControlStyle == PlayerControlStyleEnum.CONTROL_STYLE_BARE) {//裸播
                mController = new CTVideoPlayerBareView(mContext);
                isSupportGSensor = false;
            } else {
                mController = new CTVideoPlayerView(mContext);
            }

            FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainerChild.addView(mController, controlParams);
            mController.setVideoPlayer(this);

            int windowMode;//记录全屏内类型
            // The assignment in the condition sets mIsFullScreenEmbed here, before initParams sets
            // it again from the same model.
            if (mIsFullScreenEmbed = model.isFullScreenEmbed()) {
                if (initOrientationLandscape == null) {
                    initOrientationLandscape = false;
                }
                windowMode = initOrientationLandscape ? 3 : 2;
            } else {
                windowMode = 1;
            }
            initParams(model, windowMode);
            setAnimalImageViewBitmap();
            mController.setViewData(model);
            mController.onPlayWindowModeChanged(windowMode, false);
            mController.reset(false, false);
            mCurrentState = STATE_IDLE;
            mController.onPlayStateChanged(mCurrentState);
            mCurrentWindowMode = WINDOW_MODE_EMBED;
            windowModeChangedCallback();
            callVideoPlayerLog(null);
            registerSensorEventListener();
        }
    }

    public void setTopRightCustomImage(Bitmap bitmap) {
        if (mController != null) {
            mController.setTopRightCustomImage(bitmap);
        }
    }

    public void setVideoPlayerLoadingShowListener(OnVideoPlayerLoadingShowListener mPlayerLoadingShowListener) {
        this.mPlayerLoadingShowListener = mPlayerLoadingShowListener;
    }

    public void setVideoPlayerProgressChangedListener(OnVideoPlayerProgressChangedListener listener) {
        this.videoPlayerProgressChangedListener = listener;
    }

    /**
     * Changes only the controller's style, and only for fullscreen embed players;
     * mCurrentWindowMode is not changed.
     */
    public void showHorizontalScreenStyle() {
        if (mController != null && mIsFullScreenEmbed) {
            mController.onPlayWindowModeChanged(3, true);
        }
    }

    public void setVideoTimeLayoutOnTouchListener(OnTouchListener l) {
        if (mController == null) {
            return;
        }
        mController.setVideoTimeLayoutOnTouchListener(l);
    }

    public void hideControlView() {
        if (mController == null) {
            return;
        }
        mController.showTopBottomMenuForce(false);
    }

    public void showControlView() {
        if (mController == null) {
            return;
        }
        mController.showTopBottomMenuForce(true);
    }

    public void showProgressInEmbed(boolean isShow) {
        if (mController != null) {
            mController.showProgressInEmbed(isShow);
        }
    }

    public void hideLockMenuInEmbed(boolean isHide) {
        if (mCurrentWindowMode == WINDOW_MODE_EMBED && mController != null) {
            mController.hideLockMenuInEmbed(isHide);
        }
    }

    public boolean isIsFullScreenEmbed() {
        return mIsFullScreenEmbed;
    }

    public boolean isFocusPlayer() {
        return mIsFocusPlayer;
    }

    /**
     * True when paused, force-paused or completed, so a force-paused player that is still
     * preparing or buffering also counts.
     */
    public boolean isPauseStateFroAnimal() {
        return isPaused() || isForcePauseStatus() || isCompleted();
    }

    public void showVerticalScreenStyle() {
        if (mController != null && mIsFullScreenEmbed) {
            mController.onPlayWindowModeChanged(2, true);
        }
    }

    /**
     * Records the state only on the first call, so repeated background events keep the original
     * value. A force-paused player is recorded as PAUSED and will not auto-resume. Any pending
     * resume is cancelled, and the player is paused without refreshing the controller.
     */
    public void switchToBackgroundPause(final Map<String, Object> logMap) {
        if (!isPlayerUseable()) {
            return;
        }

        if (markLastStateWhenBackstage == null) {
            markLastStateWhenBackstage = mCurrentState;
            if (isForcePauseStatus()) {
                markLastStateWhenBackstage = STATE_PAUSED;
            }
        }
        ThreadUtils.removeCallback(autoResumeRunnable);
        pause(false);
    }

    /**
     * Schedules autoResumeRunnable after 500 ms when the recorded state was an active one;
     * otherwise the record is cleared. The texture view layer is refreshed either way.
     */
    public void switchToForeground(final Map<String, Object> logMap) {
        if (!isPlayerUseable()) {
            return;
        }

        if (mController != null
                && markLastStateWhenBackstage != null
                && markLastStateWhenBackstage != STATE_PAUSED
                && markLastStateWhenBackstage != STATE_COMPLETED) {
            ThreadUtils.runOnUiThread(autoResumeRunnable, 500);
        } else {
            markLastStateWhenBackstage = null;
        }

        onPageForegroundUpdateTextureView();
    }

    public boolean switchToLandscape() {
        return enterLandscapeWindow(true);
    }

    /**
     * The orientation listener is detached before the reference is dropped, so no late callback
     * reaches this player.
     */
    public void unregisterSensorEventListener() {
        if (ctVideoPlayerSensorEvent != null) {
            ctVideoPlayerSensorEvent.unregisterSensorEventListener();
            ctVideoPlayerSensorEvent.setScreenOrientationListener(null);
            ctVideoPlayerSensorEvent = null;
        }
    }

    public void unregisterVolumeListener() {
        if (mSystemVolumeListenerHelper != null) {
            mSystemVolumeListenerHelper.unRegisterSystemVolumeListener(mContext);
        }
        mSystemVolumeListenerHelper = null;
    }

    public void updateGalleryHeadPraiseView(GalleryUserInformation info) {
        if (mController != null) {
            mController.updateGalleryHeadPraiseView(info);
        }
    }

    public void updateScalingModeInEmbed(ScalingModeInEmbedEnum model) {
        this.mScalingModeInEmbed = model;
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }


    public void videoDragBackoffLog() {
        Map<String, Object> logMap = getLogBaseMap();
        UBTLogUtil.logAction("c_platform_video_backoff", logMap);
    }

    public void videoDragSpeedLog() {
        Map<String, Object> logMap = getLogBaseMap();
        UBTLogUtil.logAction("c_platform_video_speed", logMap);
    }

    /**
     * Builds a fresh map on each call, so callers can add keys. An extra 'mode' key from mLogExtra
     * overrides the computed mode, while url, biztype, state, screen, autoplay and focus override
     * same-named extra keys. autoplay is Y while looping.
     */
    @Override
    public Map<String, Object> getLogBaseMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("mode", getLogMode());
        if (mLogExtra != null) {
            map.putAll(mLogExtra);
        }
        map.put("url", mVideoUrl);
        if (realLoadVideoSourceModel != null) {
            map.put("realLoadLoadUrl", realLoadVideoSourceModel.relLoadUrl);
            map.put("isLocalPath", realLoadVideoSourceModel.isLocalPath);
        }
        map.put("biztype", mBiztype);
        map.put("video_state", mCurrentState);
        map.put("screen", mCurrentWindowMode == WINDOW_MODE_LANDSCAPE ? "landscape" : "vertical");
        map.put("autoplay", mIsNotLooping ? "N" : "Y");
        map.put("isFocusPlayer", isFocusPlayer());
        return map;
    }

    /**
     * fullpage inside CTVideoPlayerActivity. Otherwise the mode is embed only for a non-fullscreen
     * player in embed mode, and fullview in every other case.
     */
    public String getLogMode() {
        Activity activity = CTVideoPlayerUtil.scanForActivity(mContext);
        if (activity != null && activity instanceof CTVideoPlayerActivity) {
            return "fullpage";
        } else {
            return mCurrentWindowMode == WINDOW_MODE_EMBED && !mIsFullScreenEmbed ? "embed" : "fullview";
        }
    }

    /**
     * forcePause is set and loading hidden even without a player or surface, so a player still
     * preparing or buffering pauses itself at its first frame or buffering end. The native pause
     * and the PAUSED state happen only with a player, a live surface, and a playing, prepared or
     * buffering state.
     */
    private void pause(boolean refreshController) {
        setIsForcePause(true);
        if (mController != null) {
            mController.hideLoading();
        }

        if (isPlayerUseable()) {
            if (mCurrentSurfaceTextureAvailable) {
                if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARED || mCurrentState == STATE_BUFFERING_PLAYING) {
                    nativePause();
                    mCurrentState = STATE_PAUSED;
                    if (mController != null) {
                        mController.onPlayStateChanged(mCurrentState, refreshController);
                    }

                    LogUtil.d(TAG, "STATE_PAUSED");
                }
            }
        }
    }

    /**
     * Drawing exceptions from children are caught and logged as a dev trace instead of
     * propagating.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("msg", e.getMessage());
            UBTLogUtil.logDevTrace("c_platform_video_dispatchdraw_erro", extraData);
        }
    }

    /**
     * Nothing is done when the container is already in the requested state. Hiding uses GONE, so
     * the container also leaves layout.
     */
    public void showContainer(boolean show) {
        if (mContainer != null) {
            if (mContainer.getVisibility() == VISIBLE && show) {
                return;
            }
            if (mContainer.getVisibility() == GONE && !show) {
                return;
            }
            mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives player callbacks once openMediaPlayer registers it. Each handler ignores events
     * after the texture view or player is gone, as after releasePlayer.
     */
    private AbstractPlayer.PlayerEventListener mPlayerEventListener = new AbstractPlayer.PlayerEventListener() {

        // Handles the end of the video. Only a non-looping player enters COMPLETED; a looping one
        // keeps its state but still notifies completion. Play time is logged with maxPlayDuration
        // set to the full duration, then the mark is reset and the progress moved to the end.
        @Override
        public void onCompletion() {
            if (!isPlayerUseable()) {
                return;
            }

            if (mController == null) {
                return;
            }

            long durationReal = getDuration();
            maxPlayDuration = durationReal;
            LogUtil.d(TAG, "onCompletion ——> STATE_COMPLETED");
            if (mIsNotLooping) {
                mCurrentState = STATE_COMPLETED;
                mController.onPlayStateChanged(mCurrentState);
            }
            if (mCtVideoPlayerEvent != null) {
                mCtVideoPlayerEvent.onPlayCompletedOnce();
            }
            cancelKeepScreenOnByConfig();
            playTimeLogInner();
            playFinishTimeLog();

            maxPlayDuration = 0;
            mController.setProgress(durationReal);
        }

        // The state becomes -1 at once, and the retry helper is consulted. A -38 error while idle
        // or preparing is ignored without updating the controller when some network is available.
        // Otherwise the controller shows the error only when no retry will follow.
        @Override
        public void onError(int code, int extra, String url) {
            if (!isPlayerUseable()) {
                return;
            }

            if (mController == null) {
                return;
            }

            int stateBeforeError = mCurrentState;
            mCurrentState = -1;
            // need Retry
            boolean needRetry = mPlayerErroRetryHelper.needContinueRetryWhenErro(url, mVideoUrl);
            //准备阶段发生-38错误且网络可用时不进行响应
            if ((stateBeforeError == STATE_PREPARING || stateBeforeError == STATE_IDLE) &&
                    code == -38) {

                if (!CTVideoPlayerNetworkManger.isNoneNetwork()) {
                    return;
                }
            }

            if (!needRetry) {
                mController.onPlayStateChanged(mCurrentState);
            }
        }

        @Override
        public void onInfo(int code, int extraInfo) {
            if (!isPlayerUseable()) {
                return;
            }
            handleOnInfo(code, extraInfo);
        }

        // Starts playback at once; a force-paused player is paused again when its first frame
        // renders. Mute is reapplied without touching the global state, which now also sets volume
        // and audio focus because the state is no longer IDLE.
        @Override
        public void onPrepared() {
            if (mController == null) {
                return;
            }

            if (!isPlayerUseable()) {
                return;
            }

            hasPrepared = true;
            mCurrentState = STATE_PREPARED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d(TAG, "onPrepared ——> STATE_PREPARED");
            mMediaPlayer.start();

            setMuteState(mCurrentPlayerIsMute, false);
        }

        // The texture view adapts on every size change; only the first change is reported to the
        // business event.
        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (!isPlayerUseable()) {
                return;
            }

            mTextureView.adaptVideoSize(width, height);
            LogUtil.d(TAG, "onVideoSizeChanged ——> width：" + width + "， height：" + height + " TimeMillis = " + System.currentTimeMillis());
            //首次回调视频尺寸给业务端
            if (!hasCallbackVideoSize && mCtVideoPlayerEvent != null) {
                hasCallbackVideoSize = true;
                mCtVideoPlayerEvent.onVideoSizePresent(width, height);
            }
        }
    };

    /**
     * Measures this view at exactly its current width and height, then lays it out at its current
     * position offset by its padding. Used after requestLayout for CRN views.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            int widthMeasure = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightMeasure = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            if (widthMeasure <= 0 || heightMeasure <= 0) {
                return;
            }

            measure(widthMeasure, heightMeasure);
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getLeft() + getWidth() + getPaddingLeft(), getTop() + getHeight() + getPaddingTop());
        }
    };

}
