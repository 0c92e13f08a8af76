/*
 * Plays a list of video clips back to back as one timeline, mapping a global position in
 * milliseconds to a clip index plus an offset inside that clip. setVideoPlayerParams sums the clip
 * durations into mTotalTime and loads clip 0. When the seek bar is shown, it also starts a 15 ms
 * handler loop that reads the global position, enforces the range from setPlayRange, and pushes
 * progress to the seek bar, labels and registered callbacks. EditorPlayerCore events advance clips
 * on completion, apply pending seeks once buffered and drive mCurrentState, with every state
 * change reported through whenPlayerStatChanged.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.util.FetchVideoInfoUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EditorPlayerView extends FrameLayout
        implements EditorPlayerCore.PlayerEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    // 渲染引擎
    private IEditorPlayerRender mTextureView;
    /**
     * Created lazily by initPlayer and set to null by release, which is why most methods check it
     * for null first.
     */
    private EditorPlayerCore mPlayerCore;

    // 基础信息
    private long mTotalTime = 0; // 总时长 毫秒
    /**
     * mStartTime and mEndTime are positions on the global timeline. mEndTime defaults to
     * mTotalTime, and the end check runs only when mEndTime is positive and greater than
     * mStartTime.
     */
    private long mStartTime; // 播放开始时间
    private long mEndTime; // 播放结束时间
    private boolean mIsLooping; // 循环播放
    /**
     * Index into mVideoMetaInfos. getCurrentTime and seek add up the durations of the clips before
     * it to convert between clip and global time.
     */
    private int mCurrVideoIndex; // 当前播放的 视频索引
    private List<EditorPlayerVideoMetaInfo> mVideoMetaInfos; // 视频列表

    // 播放控制器
    private long mCurrentLazyPosition; // 无法seek时的Pending播放时间

    /**
     * addEditorPlayerCallback rejects duplicates. Each entry is called on every progress tick with
     * the total, current and start times.
     */
    private List<EditorPlayerCallback> mCallbacks = new ArrayList<>();
    private OnPlayerStateCallback mOnPlayerStateCallback;
    private State mCurrentState = State.IDLE;

    private AppCompatSeekBar mSeekBar;
    private TextView mCurrentTimeTv;
    private TextView mTotalTimeTv;
    private ViewGroup mBottomActionLayout;
    private IconFontView mStartOrPauseIF;

    public FrameLayout renderContainer;

    public EditorPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public EditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 播放器状态枚举
    public enum State {
        IDLE, PLAYING, PAUSED, COMPLETED, ERROR
    }

    /**
     * Each message reschedules the next one through startTimeTask, so the loop repeats about every
     * 15 ms until stopTimeTask removes all pending messages. A Handler built without a Looper uses
     * the looper of the thread that constructs this view.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mPlayerCore != null) {
                long currPosition = getCurrentTime();
                // 校正开始时间
                if (mStartTime > 0 && currPosition + 500 < mStartTime && mStartTime < mTotalTime) {
                    // The 500 ms slack prevents re-seeking on small lag. With a start of 2000, a
                    // position of 1400 seeks back to 2000, but 1600 does not.
                    seek(mStartTime);
                }
                // 触右边界: 循环播放则回到开始时间, 否则暂停并触发COMPLETED状态
                if (mEndTime > 0 && mEndTime > mStartTime && currPosition >= mEndTime) {
                    // When looping, reaching the end jumps back to mStartTime, not to zero.
                    if (mIsLooping) {
                        seek(mStartTime);
                    } else if (mCurrentState != EditorPlayerView.State.COMPLETED) {
                        // The COMPLETED check makes this run once. Otherwise, with an end of 8000,
                        // every tick from 8010 onward would pause again and re-notify.
                        pause();
                        whenPlayerStatChanged(EditorPlayerView.State.COMPLETED);
                    }
                }
                // Runs on every tick whether or not a range is set.
                updateSeekBarProgressText(currPosition);
            }
            // Rescheduled outside the null check, so polling continues while no core exists.
            startTimeTask();
        }
    };

    /**
     * Replaces any existing render view, releasing the old one. Index 0 keeps the new view below
     * the other children of renderContainer.
     */
    private void addRenderView() {
        if (mTextureView != null) {
            renderContainer.removeView((View) mTextureView);
            mTextureView.release();
        }
        mTextureView = new EditorPlayerTextureView(this.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        renderContainer.addView((View) mTextureView, 0, params);
    }

    private void initPlayer() {
        if (mPlayerCore == null) {
            mPlayerCore = new EditorPlayerCore(getContext());
            mPlayerCore.setPlayerEventListener(this);
            // The render view is attached only when a core is first created.
            mTextureView.attachToPlayer(mPlayerCore);
        }
    }

    /**
     * Reloads clip 0; play calls this after COMPLETED or ERROR.
     */
    private void reset() {
        if (mPlayerCore == null) {
            return;
        }
        mPlayerCore.reset();
        updateDataSourceByIndex(0);
    }

    private void setPauseIcon() {
        mStartOrPauseIF.setCode("\uef63");
        // A null tag is what onClick reads as not playing.
        mStartOrPauseIF.setTag(null);
    }

    private void startTimeTask() {
        Message msg = Message.obtain();
        progressHandler.sendMessageDelayed(msg, 15);
    }

    private void stopTimeTask() {
        // A null token removes every pending message of this handler, ending the progress loop.
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新Player的播放url
     */
    private void updateDataSource(String videoPath) {
        initPlayer();
        // The core is reset before the new path is set. prepareAsync returns immediately, and
        // readiness arrives later through onBufferReady.
        mPlayerCore.reset();
        mPlayerCore.setDataSource(videoPath, new HashMap<String, String>());
        mPlayerCore.prepareAsync();
    }

    /**
     * 切换播放的视频序号
     */
    private boolean updateDataSourceByIndex(int videoIndex) {
        // An index at or past the list size returns false and leaves mCurrVideoIndex unchanged.
        // onCompletion relies on this to detect the last clip.
        if (mVideoMetaInfos == null || mVideoMetaInfos.size() <= videoIndex) {
            return false;
        }
        mCurrVideoIndex = videoIndex;
        updateDataSource(mVideoMetaInfos.get(videoIndex).videoPath);
        return true;
    }

    /**
     * 更新ProgressText
     */
    private void updateSeekBarProgressText(long currTime) {
        for (EditorPlayerCallback callback : mCallbacks) {
            callback.onPlayProgressChanged(mTotalTime, currTime, mStartTime);
        }
        // The seek bar max is mTotalTime, so progress is the global position in milliseconds,
        // narrowed to int.
        mSeekBar.setProgress((int) currTime);
        // Labels are relative to mStartTime. With a start of 2000 and a current time of 5000, the
        // label shows 3000 ms, and the total label shows mEndTime minus mStartTime.
        mCurrentTimeTv.setText(MultipleVideoEditorUtil.formatTime(currTime - mStartTime));
        mTotalTimeTv.setText(MultipleVideoEditorUtil.formatTime(mEndTime - mStartTime));
    }

    /**
     * Only PLAYING shows the play icon; every other state shows the pause icon, which also resets
     * the tag onClick reads.
     */
    private void whenPlayerStatChanged(State currState) {
        mCurrentState = currState;
        if (mCurrentState == State.PLAYING) {
            setPlayIcon();
        } else {
            setPauseIcon();
        }
        if (mOnPlayerStateCallback != null) {
            mOnPlayerStateCallback.onPlayerStateChange(mCurrentState);
        }
    }

    @Override
    public void onBufferReady() {
        // 跳转到之后的相应时间
        if (mCurrentLazyPosition > 0) {
            // Skips the seek when the player already sits at the pending position. The value is
            // then cleared so it is applied only once.
            if (getCurrentTime() != mCurrentLazyPosition) {
                seek(mCurrentLazyPosition);
            }
            mCurrentLazyPosition = 0;
        }
        // PLAYING is reported only when the core is set to play once ready, so a paused load stays
        // paused.
        if (mPlayerCore != null && mPlayerCore.getPlayWhenReady()) {
            whenPlayerStatChanged(State.PLAYING);
        }
    }

    @Override
    public void onStateBuffering() {

    }

    @Override
    public void onCompletion() {
        // When a clip ends, the next one is loaded and played immediately.
        boolean hasNext = updateDataSourceByIndex(mCurrVideoIndex + 1);
        if (hasNext) {
            play(); // 单视频播放结束切换并自动播放
            return;
        }
        // At the end of the last clip, progress is pinned to the full length.
        updateSeekBarProgressText(mTotalTime);
        // The state change is posted to the UI thread with no delay.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 全视频结束 循环 重传seek到0
                if (mIsLooping) {
                    // A full-list loop restarts at clip 0. The progress loop then moves playback
                    // to mStartTime if the start is more than 500 ms later.
                    updateDataSourceByIndex(0);
                    play();
                } else {
                    whenPlayerStatChanged(State.COMPLETED);
                }
            }
        }, 0L);
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onError() {
        whenPlayerStatChanged(State.ERROR);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so the progress loop's own setProgress calls do not feed back into
        // seek.
        if (fromUser) {
            seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging pauses playback; releasing the thumb always resumes, even if playback was
        // paused before the drag.
        pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        play();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees) {
        mTextureView.setVideoSize(width, height, unappliedRotationDegrees);
    }

    public void onResume() {
        if (mTextureView != null) {
            mTextureView.updateTextureViewLayer();
        }
    }

    /**
     * 设置播放Range
     * SeekBar的时间范围
     */
    public void setPlayRange(long startTime, long endTime) {
        // Stores the range only, with no seek or clamping. The progress loop enforces it, and that
        // loop is started only when setVideoPlayerParams shows the seek bar.
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * 控制页面View是否展示SeekBar
     */
    public void setSeekBarVisible(boolean isShow) {
        if (isShow) {
            mBottomActionLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the controls but keeps their layout space.
            mBottomActionLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setLooping(boolean isLooping) {
        this.mIsLooping = isLooping;
        // Enabling looping after the last clip has ended reloads clip 0 and pauses. The next-clip
        // call inside the condition has a side effect: if a later clip exists, it gets loaded
        // instead.
        if (isLooping) {
            // 4: 播放器已播放至末尾
            if (mPlayerCore != null && mPlayerCore.getPlaybackState() == 4 &&
                    !updateDataSourceByIndex(mCurrVideoIndex + 1)) {
                updateDataSourceByIndex(0);               // 播放至末尾 重新设置url
                pause();
            }
        }
    }

    /**
     * 更新准备就绪视频列表
     */
    public void setVideoPlayerParams(List<CTMultipleVideoEditorAssetItem> assetItemList, boolean isShowSeekBar) {
        // Clip durations are summed. For example, clips of 3000 and 5000 give mTotalTime and
        // mEndTime of 8000. A null list becomes empty, with a total of 0.
        List<EditorPlayerVideoMetaInfo> metaInfoList = FetchVideoInfoUtil.getVideosInfo(assetItemList);
        mTotalTime = 0;
        mStartTime = 0;
        if (metaInfoList != null) {
            for (EditorPlayerVideoMetaInfo metaInfo : metaInfoList) {
                mTotalTime += metaInfo.videoDuration;
            }
        }
        mEndTime = mTotalTime;
        mVideoMetaInfos = metaInfoList != null ? metaInfoList : new ArrayList<EditorPlayerVideoMetaInfo>();
        updateDataSourceByIndex(0);
        if (isShowSeekBar) {
            setSeekBarVisible(true);
            mSeekBar.setMax((int) mTotalTime);
            mTotalTimeTv.setText(MultipleVideoEditorUtil.formatTime(mTotalTime));
            mSeekBar.setProgress(0);
            updateSeekBarProgressText(0);
            // The progress loop starts only in this branch.
            startTimeTask();
        } else {
            setSeekBarVisible(false);
        }
    }

    /**
     * Children are stacked as a black background at index 0, then the render container, then the
     * inflated controls on top.
     */
    public void initView() {
        ImageView blackBackground = new ImageView(getContext());
        blackBackground.setId(R.id.video_player_container_bgview_custid);
        blackBackground.setImageResource(R.drawable.common_video_player_black_bg);
        blackBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(blackBackground, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        renderContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams playerContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        this.addView(renderContainer, playerContentParams);

        View playerBottomView = LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_player_view, null);
        FrameLayout.LayoutParams playerBottomViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(playerBottomView, playerBottomViewParams);
        mCurrentTimeTv = findViewById(R.id.video_editor_content_player_curr_time_tv);
        mTotalTimeTv = findViewById(R.id.video_editor_content_player_total_time_tv);
        mSeekBar = findViewById(R.id.video_editor_content_player_seekBar);
        mBottomActionLayout = findViewById(R.id.video_editor_content_player_bot_action_view);
        mStartOrPauseIF = findViewById(R.id.video_editor_content_player_bottom_start_or_pause_if);

        mSeekBar.setOnSeekBarChangeListener(this);
        mStartOrPauseIF.setOnClickListener(this);
        // Must run after renderContainer exists, because addRenderView adds into it.
        addRenderView();
        setPauseIcon();
    }

    /**
     * 获取当前播放的时间戳
     */
    public long getCurrentTime() {
        if (mPlayerCore == null) {
            return 0;
        }
        long currPosition = mPlayerCore.getCurrentPosition();
        for (int i = 0; i < mVideoMetaInfos.size(); i++) {
            // 累加上播放当前视频之前的视频时间
            if (mCurrVideoIndex > i) {
                currPosition += mVideoMetaInfos.get(i).videoDuration;
            }
        }
        return currPosition;
    }

    /**
     * 获取总时长
     */
    public long getTotalTime() {
        return mTotalTime;
    }

    /**
     * 懒处理: 跳转到提供的播放进度
     */
    public void lazySeek(long position) {
        // If the core is not ready, the stored position is applied later by onBufferReady. A
        // stored value of 0 counts as nothing pending.
        if (mPlayerCore == null) {
            return;
        }
        mCurrentLazyPosition = position;
        // 3: 播放器已就绪
        if (mPlayerCore.getPlaybackState() == 3 && getCurrentTime() != mCurrentLazyPosition) {
            seek(position);
            mCurrentLazyPosition = 0;
        }
    }

    /**
     * 跳转到提供的播放进度
     */
    public void seek(long position) {
        // Negative positions clamp to 0, and positions past mTotalTime clamp to mTotalTime.
        if (position <= 0) {
            position = 0;
        }
        LogUtil.d("EditorPlayerView" + "seek" + position);
        if (mPlayerCore == null) {
            return;
        }
        // Saved before switching clips, because updateDataSource resets the core, and then
        // restored on the new clip.
        boolean isPlaying = mPlayerCore.getPlayWhenReady();
        if (position >= mTotalTime) {
            position = mTotalTime;
        }
        // 算出索引
        long timeAccumulate = 0;
        // 遍历找到依据当前seek该播放的VideoInfo
        for (int i = 0; i < mVideoMetaInfos.size(); i++) {
            timeAccumulate += mVideoMetaInfos.get(i).videoDuration;
            // Picks the first clip whose cumulative end is at or past the position. With clips of
            // 3000 and 5000, position 4200 selects clip 1 at offset 1200, while position 3000
            // stays in clip 0 at its end.
            if (timeAccumulate < position) {
                continue;
            }
            if (i != mCurrVideoIndex) { // 跳转若非播放中的视频则切换视频
                updateDataSourceByIndex(i);
                mPlayerCore.setPlayWhenReady(isPlaying);
            }
            // 减去Duration转换为单视频之内的时间
            mPlayerCore.seekTo(position - (timeAccumulate - mVideoMetaInfos.get(i).videoDuration));
            break;
        }
    }

    public void pause() {
        if (mPlayerCore != null) {
            mPlayerCore.setPlayWhenReady(false);
        }
        // PAUSED is reported even when no core exists.
        whenPlayerStatChanged(State.PAUSED);
    }

    public void play() {
        // From COMPLETED or ERROR, clip 0 is reloaded before playing.
        if (mCurrentState == State.COMPLETED || mCurrentState == State.ERROR) {
            reset();
        }

        if (mPlayerCore != null) {
            mPlayerCore.setPlayWhenReady(true);
        }
        whenPlayerStatChanged(State.PLAYING);
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    /**
     * 播放器状态变更时回调
     */
    public void setOnPlayerStateCallback(OnPlayerStateCallback playerStateCallback) {
        mOnPlayerStateCallback = playerStateCallback;
    }

    public interface OnPlayerStateCallback {
        void onPlayerStateChange(State currState);
    }

    /**
     * Duplicates are detected with contains, which uses equals; removal below compares by
     * reference.
     */
    public void addEditorPlayerCallback(EditorPlayerCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeEditorPlayerCallback(EditorPlayerCallback callback) {
        Iterator<EditorPlayerCallback> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            if (callback == iterator.next()) {
                iterator.remove();
            }
        }
    }

    /**
     * Registered callbacks and the state listener remain registered after release.
     */
    public void release() {
        if (mTextureView != null) {
            mTextureView.release();
        }
        if (mPlayerCore != null) {
            mPlayerCore.release();
        }
        stopTimeTask();
        mPlayerCore = null;
        mTotalTime = 0;
        mCurrVideoIndex = 0;
    }

    /**
     * 截取当前渲染的视频帧
     */
    public Bitmap getBitmap() {
        // Returns null when no render view exists.
        if (mTextureView != null) {
            return mTextureView.doScreenShot();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == mStartOrPauseIF) {
            // The icon tag, not mCurrentState, decides whether a click pauses or plays.
            if ("playing".equals(mStartOrPauseIF.getTag())) {
                pause();
                setPauseIcon();
            } else {
                play();
                setPlayIcon();
            }
        }
    }

    public void setPlayIcon() {
        mStartOrPauseIF.setCode("\uef68");
        // The "playing" tag is what onClick checks to choose pause.
        mStartOrPauseIF.setTag("playing");
    }
}
