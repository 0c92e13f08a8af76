/*
 * A compact video control overlay that turns player state changes into view updates and user input
 * into player calls. The player calls onPlayStateChanged, which toggles the loading view, the
 * error tips, the cover and the play/pause icon; updateProgress and setProgress map the current
 * and buffered positions onto one of two seek bars scaled to MAX_PROGRESS. Dragging the seek bar
 * pauses the progress timer, seeks on release and logs the direction of the drag. The play/pause
 * button's tag records the icon state, and a click reads it to decide whether to pause or resume.
 * setViewData must run first, because playerControlStyle, coverImageModeEnum and mIsHideLoading
 * decide which bar is fed, whether the cover shows after completion and whether the loading view
 * can ever appear.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.player.view.CTVideoPlayerSeekbarView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * 简单模式
 */
public class CTVideoPlayerSimpleView extends CTVideoPlayerViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final String TAG = CTVideoPlayerSimpleView.class.getName();

    /**
     * mContext is assigned before init() because init inflates the layout through it.
     */
    public CTVideoPlayerSimpleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Both seek bars use this as their max, so a progress value is a fixed-point fraction of the
     * duration, e.g. 25000 means a quarter of the way through.
     */
    private static final int MAX_PROGRESS = 100000;

    private SeekBar mSeekBar;
    private CTVideoPlayerSeekbarView mBottomSeekBar;
    private ViewGroup mCenterTipsLayout;
    private TextView mCenterTips;
    private IconFontView mStartOrPauseIF;
    private TextView mCenterTipsBtn;
    private TextView mCurrTime, mTotalTime;
    private IconFontView mSwitchScreenIF;
    private Context mContext;

    private String mVideoUrl, mCoverImageUrl;
    private CTVideoPlayerModel.PlayerControlStyleEnum playerControlStyle;
    private ViewGroup mVideoplayerTimeLayout, mBottomActionLayout, mBottomLayoutContainer;
    private CTVideoPlayerModel.CoverImageModeEnum coverImageModeEnum;

    private boolean mIsHideSwitchScreenBtn;
    private View mLoading;

    private int pauseTag = 1, playTag = 2;
    private Boolean mIsHideLoading = null;
    private TextView mCenterToastTv;

    /**
     * Position taken when a drag starts; after the seek it is compared with the new position to
     * pick the backoff log or the speed log, and equal positions log neither.
     */
    private long markTouchStartPosition;


    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.common_videoplayer_simple_layout, this, true);
        mCenterTipsLayout = findViewById(R.id.videoplayer_center_tips_layout);
        mCenterTips = findViewById(R.id.videoplayer_center_tips_tv);
        mCenterTipsBtn = findViewById(R.id.videoplayer_center_tips_btn);
        mCenterToastTv = findViewById(R.id.videoplayer_center_toast_tv);
        mVideoplayerTimeLayout = findViewById(R.id.videoplayer_time_layout);
        mSeekBar = findViewById(R.id.videoplayer_seekBar);
        mBottomSeekBar = findViewById(R.id.videoplayer_bottom_seekBar);
        mSwitchScreenIF = findViewById(R.id.videoplayer_switch_screen_if);
        //隐藏全屏按钮
        mSwitchScreenIF.setVisibility(View.GONE);
        mCurrTime = findViewById(R.id.videoplayer_curr_time_tv);
        mTotalTime = findViewById(R.id.videoplayer_total_time_tv);
        coverView = (VideoCoverScaleImageView) findViewById(R.id.videoplayer_cover_image);
        mStartOrPauseIF = findViewById(R.id.videoplayer_bottom_start_or_pause_if);
        mBottomLayoutContainer = findViewById(R.id.videoplayer_bottom_layout_container);
        mBottomActionLayout = findViewById(R.id.videoplayer_bot_action_view);
        mLoading = findViewById(R.id.videoplayer_center_loading);
        // Both bars get the same max so setProgress can feed either one the same computed value.
        mSeekBar.setMax(MAX_PROGRESS);
        mBottomSeekBar.setMax(MAX_PROGRESS);

        mStartOrPauseIF.setOnClickListener(this);
        mCenterTipsBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.videoplayer_bottom_title_layout).setVisibility(GONE);
    }

    /**
     * 网络不好的时候,loading不会立刻显示出来
     *
     * @param delayMills 延迟毫秒数
     */
    private void loadingShowDelay(long delayMills) {
        // With no network the loading view is shown at once instead of after the delay.
        if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
            delayMills = 0;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The state is read again when the runnable fires, since the player may have
                // stopped or been force-paused during the delay; the loading view is shown only
                // for states 5, 1 and 2.
                if (player != null && !player.isForcePauseStatus() && (player.getCurrentState() == 5 || player.getCurrentState() == 1 || player.getCurrentState() == 2)) {//loading期间可能突然停止了,所以这里要判断一下
                    setLoadingState(true);
                }
            }
        }, delayMills);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player == null) {
            return;
        }
        // Only user drags update the time text live; for example progress 50000 with duration
        // 120000 gives 0.5 × 120000 = 60000. Nothing happens while the duration is not positive.
        if (fromUser) {
            long duration = player.getDuration();
            if (duration > 0) {
                setProgress((int) (progress / (float) MAX_PROGRESS * duration));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (player == null) {
            return;
        }
        // The timer is stopped so periodic updates don't move the thumb while the user drags it.
        cancelUpdateProgressTimer();
        markTouchStartPosition = player.getCurrentPosition();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player == null) {
            return;
        }
        // The timer restarts before the seek, and a completed player is resumed first so the seek
        // lands in playable state.
        startUpdateProgressTimer();
        if (player.isCompleted()) {
            player.resumePlayer();
        }
        // Long arithmetic, multiplied before dividing: duration 120000 and progress 25000 give
        // 120000 × 25000 / 100000 = 30000.
        long position = player.getDuration() * seekBar.getProgress() / MAX_PROGRESS;
        player.seekInternal((int) position);
        if (markTouchStartPosition > player.getCurrentPosition()) {
            player.videoDragBackoffLog();
        } else if (markTouchStartPosition < player.getCurrentPosition()) {
            player.videoDragSpeedLog();
        }
    }

    @Override
    public void onClick(View view) {
        if (player == null) {
            return;
        }
        if (view == mStartOrPauseIF) {
            onClickPaseStartBtn();
        } else if (view == mCenterTipsBtn) {
            // Retry hides the error tips, then starts playback 20 ms later; from an error state it
            // calls handlePlayError with "fromretry" before play().
            mCenterTipsLayout.setVisibility(GONE);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (player.isErrorState()) {
                        player.handlePlayError("fromretry", mVideoUrl);
                    }
                    player.play();
                }
            }, 20);
        }
    }

    private void onClickPaseStartBtn() {
        if (player == null) {
            return;
        }

        // Clicks are ignored while the error tips are shown or the player is preparing.
        if (mCenterTipsLayout.getVisibility() == View.VISIBLE
                || player.isPreparing()) {
            return;
        }

        // The tag is playTag only after setPlayIcon, so a click on that icon pauses and any other
        // tag, including none, means play.
        boolean isPause = mStartOrPauseIF.getTag() != null && Integer.parseInt(String.valueOf(mStartOrPauseIF.getTag())) == playTag;
        if (isPause) {
            clickPauseLog();
            setPauseIcon();
            player.setIsForcePause(true);
        } else {
            setPlayIcon();
            player.setIsForcePause(false);
        }


        // From idle or prepared, a pause only dispatches state 4; a play starts the player if it
        // is idle, then shows loading and re-dispatches the current state.
        if (player.isIdle() || player.isPreparing() || player.isPrepared()) {//调用播放
            if (isPause) {
                player.dispatchPlayerStateChanged(4);
            } else {
                if (player.isIdle()) {
                    player.play();
                }
                setPlayIcon();
                setLoadingState(true);
                player.dispatchPlayerStateChanged(player.getCurrentState());
            }
        } else if (player.isPlayingState() || player.isBuffering()) {
            if (isPause) {
                player.pause();
            } else {
                player.resumePlayback();
            }
        } else if ((player.isPaused() || player.isCompleted()) && !isPause) {
            player.resumePlayback();
        }
    }

    @Override
    public void setViewData(CTVideoPlayerModel ctVideoPlayerModel) {
        playerControlStyle = ctVideoPlayerModel.getPlayerControlStyle();
        mVideoUrl = ctVideoPlayerModel.getVideoUrl();
        mCoverImageUrl = ctVideoPlayerModel.getCoverImageUr();
        mIsHideSwitchScreenBtn = ctVideoPlayerModel.isHideSwitchScreenBtn();
        coverImageModeEnum = ctVideoPlayerModel.getCoverImageMode();
        mIsHideLoading = ctVideoPlayerModel.isHideLoading();
        setCoverImageView(mCoverImageUrl, mVideoUrl);
        // The NO_VIDEO_TIEM_STYLE style hides the time row and shows the thin bottom bar instead.
        setVideoTimeShow(playerControlStyle != CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE);
        setSwitchScreenIFHide(mIsHideSwitchScreenBtn);
    }

    @Override
    public void updateProgress() {
        long position = 0;
        if (player == null) {
            return;
        }
        player.preloadIfNeeded();
        // A completed player reports its full duration so the bar ends full; in any state other
        // than completed or playing the bar is left unchanged.
        if (player.isCompleted()) {
            position = player.getDuration();
        } else if (player.isPlaying()) {
            position = player.getCurrentPosition();
        } else {
            return;
        }
        setProgress(position);
    }

    @Override
    public int getTimerDelay() {
        return 500;
    }

    @Override
    public void showProgressInEmbed(boolean isFullScreen) {
    }

    @Override
    public void onPlayWindowModeChanged(int windowMode, boolean hasTalk) {
        if (windowMode == 3) {//距离两边各50,距离底部10
            mBottomActionLayout.setPadding(DeviceUtil.getPixelFromDip(50F), 0, DeviceUtil.getPixelFromDip(50F), DeviceUtil.getPixelFromDip(10F));
        } else {
            mBottomActionLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void enterFullScreen() {

    }


    @Override
    public void showTopBottomMenuIfNeed(boolean isTouchBtn) {

    }


    @Override
    public void onPlayStateChanged(int playState) {
        // This entry point treats each state change as coming from the button, so state 4 always
        // shows the pause icon.
        onPlayStateChanged(playState, true);
    }

    @Override
    public void onPlayStateChanged(int playState, boolean isPlayOrPaseBtnClick) {
        if (player == null) {
            return;
        }
        // The state is dispatched, and state 3 hides the cover and loading, for every player; the
        // rest of the method runs only for the focus player.
        player.dispatchPlayerStateChanged(playState);

        if (playState == 3) {
            coverView.setVisibility(GONE);
            setLoadingState(false);
        }
        if (!player.isFocusPlayer()) {//非焦点播放器不更新界面
            return;
        }
        // Tips are hidden and seeking is re-enabled before the switch, so each state starts from
        // that base; states 1 and -1 disable seeking again.
        mCenterTipsLayout.setVisibility(GONE);
        mSeekBar.setEnabled(true);
        switch (playState) {
            case 1:
                setPlayIcon();
                mSeekBar.setEnabled(false);
                if (player != null && !player.isForcePauseStatus()) {
                    loadingShowDelay(500);
                } else {
                    setLoadingState(false);
                }
                break;
            case 2:
                startUpdateProgressTimer();
                if (player != null && (!player.isForcePauseStatus())) {
                    loadingShowDelay(500);
                } else {
                    setLoadingState(false);
                }
                break;
            case 5:
                if (!player.isForcePauseStatus()) {
                    // While rendering, the loading view waits 500 ms; otherwise it is shown at
                    // once.
                    loadingShowDelay(player.isVideoRendering ? 500 : 0);
                } else {
                    setLoadingState(false);
                }
                break;
            case 3:
                startUpdateProgressTimer();
                setLoadingState(false);
                setPlayIcon();
                coverView.setVisibility(GONE);
                break;
            case 4:
                // A pause not triggered by the button leaves the icon and loading view unchanged.
                if (isPlayOrPaseBtnClick) {//手工的暂停
                    setLoadingState(false);
                    setPauseIcon();
                }
                break;
            case -1:
                setLoadingState(false);
                mSeekBar.setEnabled(false);
                mCenterTipsLayout.setVisibility(VISIBLE);
                String erroText;
                // The error text depends on whether the network is missing at the moment of the
                // error.
                if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
                    erroText = getResources().getString(R.string.videoplayer_no_network);
                } else {
                    erroText = getResources().getString(R.string.videoplayer_play_erro);
                }
                mCenterTips.setText(erroText);
                mCenterTipsBtn.setText(getResources().getString(R.string.videoplayer_retry));
                break;
            case 7:
                // A looping player keeps its timer and icon at completion; the cover is still
                // updated by the call below.
                if (player != null && player.isNotLooping()) {
                    cancelUpdateProgressTimer();
                    setLoadingState(false);
                    setPauseIcon();
                }
                updateCoverImageWhenCompleted();
                break;
        }
    }

    /**
     * onTopbottomMenuShow回调
     */
    private void onTopBottomMenuShowChangedCallback(boolean isShow) {
        if (player != null && player.getCTVideoPlayerEvent() != null) {
            player.getCTVideoPlayerEvent().onPlayerImmersiveChanged(!isShow);//是否为沉浸式
        }
    }

    @Override
    public void hideAllControls() {

    }

    @Override
    public void showAllControls() {

    }

    @Override
    public void onVolumeChange(boolean isMute) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setVolumeTips() {

    }

    @Override
    public void setPageNumText(CharSequence charSequence) {

    }

    @Override
    public void setProgress(long newPosition) {
        if (player == null) {
            return;
        }
        //时长未就绪时不更新
        if (player.getDurationRealTime() <= 0) {
            return;
        }
        long duration = player.getDuration();
        long bufferPosition = player.getBufferedPosition();
        // Clamp so the bar never goes past its end, e.g. 130000 with duration 120000 becomes
        // 120000.
        if (newPosition > duration) {
            newPosition = duration;
        }
        int pos = 0;
        int bufferPercent = 0;
        try {
            // Worked example: buffered 90000 and position 30000 of duration 120000 give secondary
            // 75000 and primary 25000 out of 100000.
            bufferPercent = (int) (MAX_PROGRESS * bufferPosition / duration);
            pos = (int) (newPosition * (float) MAX_PROGRESS / duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only one bar is fed, chosen by style; any other style updates neither bar, but the time
        // text and the callback still run.
        if (playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NOMAL_STYLE || playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE) {
            mSeekBar.setSecondaryProgress(bufferPercent);
            mSeekBar.setProgress(pos);
        }
        if (playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE) {
            mBottomSeekBar.setSecondaryProgress(bufferPercent);
            mBottomSeekBar.setProgress(pos);
        }
        mCurrTime.setText(CTVideoPlayerUtil.formatTime(newPosition));
        mTotalTime.setText(CTVideoPlayerUtil.formatTime(duration));
        progressChangedCallback(newPosition, duration, bufferPosition);
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    public void hideChangePosition() {

    }

    @Override
    public void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    public void hideChangeVolume() {

    }

    @Override
    public void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    public void hideChangeBrightness() {

    }

    @Override
    public void setPlayIcon() {
        mStartOrPauseIF.setCode("\uef68");
        // The tag is what onClickPaseStartBtn reads back to pick pause or play.
        mStartOrPauseIF.setTag(playTag);
    }

    @Override
    public void setPauseIcon() {
        mStartOrPauseIF.setCode("\uef63");
        mStartOrPauseIF.setTag(pauseTag);
    }

    /**
     * 设置是否隐藏放大缩小按钮
     */
    private void setSwitchScreenIFHide(boolean isHideSwitchScreenBtn) {
        // The value stored by setViewData overrides the argument: once it is true the button stays
        // hidden.
        if (mIsHideSwitchScreenBtn) {
            isHideSwitchScreenBtn = true;
        }
        mSwitchScreenIF.setVisibility(isHideSwitchScreenBtn ? GONE : View.VISIBLE);
        if (isHideSwitchScreenBtn) {
            // With the button gone, the total time gets 12 dp of right padding so it does not
            // touch the edge.
            mTotalTime.setPadding(0, 0, DeviceUtil.getPixelFromDip(12f), 0);
        } else {
            mTotalTime.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 是否显示视频时间,格式为01:05,这种格式
     */
    private void setVideoTimeShow(boolean isShow) {
        // INVISIBLE rather than GONE keeps the hidden view's space, so the two views swap without
        // shifting the layout.
        mVideoplayerTimeLayout.setVisibility(isShow ? VISIBLE : INVISIBLE);
        mBottomSeekBar.setVisibility(isShow ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setLoadingState(boolean isShow) {
        if (player == null) {
            return;
        }
        // The listener hears every show and hide request, even when the loading view itself stays
        // hidden.
        if (player.getVideoPlayerLoadingShowListener() != null) {//将视频loading状态对外暴露
            if (isShow) {
                player.getVideoPlayerLoadingShowListener().onShow();
            } else {
                player.getVideoPlayerLoadingShowListener().onHide();
            }
        }
        // A null setting counts as hidden, so the loading view appears only when the model sets
        // isHideLoading to false.
        boolean isHideLoadingFinal = mIsHideLoading != null ? mIsHideLoading : true;
        mLoading.setVisibility((isHideLoadingFinal || !isShow) ? View.GONE : View.VISIBLE);
    }

    @Override
    public ImageView getCoverImageView() {
        return null;
    }

    @Override
    public void hideLockMenuInEmbed(boolean isHide) {

    }

    @Override
    public void showTopBottomMenuForce(boolean isShow) {
        // The immersive callback receives the inverse: hiding the bottom menu reports immersive
        // true.
        mBottomLayoutContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        onTopBottomMenuShowChangedCallback(isShow);
    }

    @Override
    public View getCoverImageViewContainer() {
        return null;
    }

    @Override
    public void hideCoverImageIv() {
    }


    /**
     * 视频播放结束,需要显示封面的情况
     */
    private void updateCoverImageWhenCompleted() {
        if (player == null) {
            return;
        }
        // The cover is shown again only for a finished, non-looping video in
        // SHOW_WHEN_COMPLETED_EMED_ONLY mode; in every other mode it is hidden.
        if (player.isCompleted() && player.isNotLooping()) {
            if (coverImageModeEnum == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY) {
                coverView.setVisibility(View.VISIBLE);
            } else {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reset(boolean isNotOnCompletion, boolean isItem) {
        // Reset clears both bars and both time labels, so whichever style runs next starts from
        // zero with the pause icon.
        cancelUpdateProgressTimer();
        hideAllControls();
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mBottomSeekBar.setProgress(0);
        mBottomSeekBar.setSecondaryProgress(0);
        mCenterTipsLayout.setVisibility(GONE);
        setLoadingState(false);
        setPauseIcon();
        mCurrTime.setText(CTVideoPlayerUtil.formatTime(0));
        mTotalTime.setText(CTVideoPlayerUtil.formatTime(0));
        onVolumeChange(player.getCurrentIsMute());

        // The cover is restored only when the reset comes from completion (isNotOnCompletion
        // false).
        if (!isNotOnCompletion) {
            coverView.setVisibility(VISIBLE);
        }

        // List items keep their menu visibility; other players hide the bottom menu.
        if (!isItem) {
            showTopBottomMenuForce(false);
        }
    }

    private final int CENTER_TOAST_WHAT = 1;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds this view; its only job is to hide the center toast.
     */
    public Handler centerToastHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CENTER_TOAST_WHAT) {
                mCenterToastTv.setVisibility(GONE);
            }
        }
    };

    @Override
    public boolean showCenterNetworkToast() {
        // Non-focus players return false and show nothing; otherwise this returns true before the
        // toast is actually posted.
        if (player != null && !player.isFocusPlayer()) {
            return false;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (player != null && !player.isFocusPlayer()) {
                    return;
                }
                videoToastLog();
                mCenterToastTv.setVisibility(VISIBLE);
                // Removing pending hide messages restarts the 2-second window, so repeated calls
                // keep the toast up for 2 s after the last one.
                centerToastHandler.removeMessages(CENTER_TOAST_WHAT);
                centerToastHandler.sendEmptyMessageDelayed(CENTER_TOAST_WHAT, 2 * 1000);
            }
        });
        return true;
    }

    /**
     * 设置点击暂停的日志
     */
    private void clickPauseLog() {
        if (player == null) {
            return;
        }
        UBTLogUtil.logAction("c_platform_video_pause", player.getLogBaseMap());
    }

    /**
     * 中间网络toast出现的日志
     */
    private void videoToastLog() {
        if (player == null) {
            return;
        }
        UBTLogUtil.logAction("c_platform_video_toast", player.getLogBaseMap());
    }

    @Override
    public void setVideoTimeLayoutOnTouchListener(View.OnTouchListener onTouchListener) {
        // The listener is attached only when non-null, to both the bottom action row and the
        // play/pause button.
        if (onTouchListener != null && mBottomActionLayout != null && mStartOrPauseIF != null) {
            mBottomActionLayout.setOnTouchListener(onTouchListener);
            mStartOrPauseIF.setOnTouchListener(onTouchListener);
        }
    }

    @Override
    public void hideLoading() {
        setLoadingState(false);
    }
}
