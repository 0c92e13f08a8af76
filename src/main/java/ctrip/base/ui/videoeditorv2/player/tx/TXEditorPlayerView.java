/*
 * Stacks a video surface container under an inflated control bar, with a seek bar, a play/pause
 * icon and two time labels, and drives a player core that is created lazily. setVideoPlayerParams
 * must run first: it creates the core, reads metadata from the first asset and sets the play range
 * to the whole video. Until then, most calls do nothing because the core is null. Progress reports
 * from the core flow through onPreviewProgress into the seek bar, the labels and the registered
 * EditorPlayerCallbacks. Every state change goes through whenPlayerStatChanged, which updates the
 * icon and notifies the state callbacks, and the isSeeking flag throttles seeks driven by
 * dragging.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.ugc.TXVideoEditer;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.util.FetchVideoInfoUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the core's event listener, the seek bar listener and the click listener, so all three
 * event sources are handled on this one object.
 */
public class TXEditorPlayerView extends FrameLayout implements IPlayerEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public TXEditorPlayerContainer playerContainer;

    private IEditorPlayerCore mPlayerCore;
    /**
     * mStartTime and mEndTime bound the current play range, and seek bar values are offsets from
     * mStartTime, so a bar value of 0 means mStartTime. mTotalTime is the full duration read from
     * metadata.
     */
    private long mTotalTime = 0, mStartTime, mEndTime;
    private boolean mIsLooping;
    private List<EditorPlayerCallback> mCallbacks = new ArrayList<>();
    private List<OnPlayerStateCallback> mOnPlayerStateCallbacks = new ArrayList<>();
    /**
     * Decides whether play() resumes or restarts, and is changed only through
     * whenPlayerStatChanged.
     */
    private PlayerState mCurrentState = PlayerState.IDLE;

    private ViewGroup mBottomActionLayout;
    private AppCompatSeekBar mSeekBar;
    private IconFontView mStartOrPauseIF;
    private TextView mTotalTimeTv;
    private TextView mCurrentTimeTv;
    /**
     * Set when a seek is issued and cleared by the next progress report, by completion or by
     * play(). While it is set, seekLazy drops further seeks.
     */
    private boolean isSeeking = false;


    public TXEditorPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public TXEditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXEditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates the core only once and keeps an existing one. Registering this view as listener
     * routes progress, completion and error events back here.
     */
    private void initPlayer() {
        if (mPlayerCore == null) {
            mPlayerCore = new TXEditorPlayerCore(getContext());
            mPlayerCore.setPlayerEventListener(this);
        }
    }

    public void initView() {
        playerContainer = new TXEditorPlayerContainer(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(playerContainer, params);

        LayoutInflater inflater;
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added at full size, so the controls overlay the
        // player container added before it.
        View editorBottomActionLayout = inflater.inflate(R.layout.common_multiple_video_editor_player_view, null);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(editorBottomActionLayout, params2);

        mCurrentTimeTv = (TextView) findViewById(R.id.video_editor_content_player_curr_time_tv);
        mTotalTimeTv = (TextView) findViewById(R.id.video_editor_content_player_total_time_tv);
        mSeekBar = (AppCompatSeekBar) findViewById(R.id.video_editor_content_player_seekBar);
        mBottomActionLayout = (ViewGroup) findViewById(R.id.video_editor_content_player_bot_action_view);
        mStartOrPauseIF = (IconFontView) findViewById(R.id.video_editor_content_player_bottom_start_or_pause_if);

        mSeekBar.setOnSeekBarChangeListener(this);
        mStartOrPauseIF.setOnClickListener(this);

        // Starts with a null tag, so the first click on the icon calls play().
        setPauseIcon();
    }

    /**
     * onClick reads the "playing" tag, not the glyph, to choose between pause and play.
     */
    public void setPlayIcon() {
        mStartOrPauseIF.setCode("\uef68");
        mStartOrPauseIF.setTag("playing");
    }

    private void setPauseIcon() {
        mStartOrPauseIF.setCode("\uef63");
        mStartOrPauseIF.setTag(null);
    }

    public void setVideoPlayerParams(List<CTMultipleVideoEditorAssetItem> assetItems, boolean showSeekBar) {
        initPlayer();
        // Only the first asset's metadata is used, and an empty list throws here.
        EditorPlayerVideoMetaInfo info = FetchVideoInfoUtil.getVideoMetaInfo(assetItems.get(0).getAssetPath());

        mTotalTime = info.videoDuration;
        mStartTime = 0;
        mEndTime = mTotalTime;
        playerContainer.setVideoSize(info.width, info.height, 0);
        mPlayerCore.setDataSource(info.videoPath, info.videoDuration, playerContainer);

        if (showSeekBar) {
            setSeekBarVisible(true);
            // The maximum is the full duration cast to int; setPlayRange later shrinks it to the
            // length of the range.
            mSeekBar.setMax((int) mTotalTime);
            mTotalTimeTv.setText(MultipleVideoEditorUtil.formatTime(mTotalTime));
            mSeekBar.setProgress(0);
            updateSeekBarProgressText(0);
        } else {
            setSeekBarVisible(false);
        }
    }


    //更新进度
    private void updateSeekBarProgressText(long curTime) {
        // Listeners get the absolute time, while the bar and labels show values relative to the
        // start. For example, with a range of 2000–7000 and curTime 3500, the bar shows 1500, the
        // current label formats 1500 and the total label formats 5000.
        for (EditorPlayerCallback callback : mCallbacks) {
            callback.onPlayProgressChanged(mTotalTime, curTime, mStartTime);
        }
        mSeekBar.setProgress((int) (curTime - mStartTime));
        mCurrentTimeTv.setText(MultipleVideoEditorUtil.formatTime(curTime - mStartTime));
        mTotalTimeTv.setText(MultipleVideoEditorUtil.formatTime(mEndTime - mStartTime));
    }

    public void setSeekBarVisible(boolean visible) {
        if (visible) {
            mBottomActionLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            mBottomActionLayout.setVisibility(View.INVISIBLE);
        }
    }


    public void onResume() {

    }

    @Override
    public void onClick(View view) {
        if (view == mStartOrPauseIF) {
            if ("playing".equals(mStartOrPauseIF.getTag())) {
                pause();
                setPauseIcon();
            } else {
                play();
                setPlayIcon();
            }
        }
    }

    //暂停播放
    public void pause() {
        if (mPlayerCore == null) {
            return;
        }
        mPlayerCore.pause();
        whenPlayerStatChanged(PlayerState.PAUSED);
    }


    //恢复播放
    public void play() {
        if (mPlayerCore == null) {
            return;
        }
        // Clearing the throttle lets the next drag seek at once.
        isSeeking = false;
        boolean reset = false;

        // Resumes in place only when the core has started before and the last state is neither
        // COMPLETED nor ERROR. Otherwise it restarts at mStartTime and plays to mEndTime.
        if (!mPlayerCore.hasCallStartPlay()) {
            reset = true;
        }
        if (mCurrentState == PlayerState.COMPLETED) {
            reset = true;
        }
        if (mCurrentState == PlayerState.ERROR) {
            reset = true;
        }
        if (!reset) {
            mPlayerCore.resumePlay();
        } else {
            mPlayerCore.startPlayFromTime(mStartTime, mEndTime);
        }
        whenPlayerStatChanged(PlayerState.PLAYING);
    }

    public void playFixReset() {
        long curTime = getCurrentTime();
        // Near the end of the range it restarts instead of resuming. With mEndTime 10000, a
        // position of 9500 differs by 500 and calls rePlay, while 8000 differs by 2000 and calls
        // play().
        if (Math.abs(curTime - mEndTime) < 800) {
            rePlay();
        } else {
            play();
        }
    }


    public void rePlay() {
        if (mPlayerCore == null) {
            return;
        }
        // Always restarts from the range start, whatever the current state is.
        mPlayerCore.startPlayFromTime(mStartTime, mEndTime);
        whenPlayerStatChanged(PlayerState.PLAYING);
    }


    //通知播放器发生了改变
    private void whenPlayerStatChanged(PlayerState playerState) {
        mCurrentState = playerState;
        // Only PLAYING shows the play glyph and "playing" tag; PAUSED, COMPLETED, ERROR and IDLE
        // show the pause glyph.
        if (mCurrentState == PlayerState.PLAYING) {
            setPlayIcon();
        } else {
            setPauseIcon();
        }
        for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
            // Null entries are skipped because addOnPlayerStateCallback does not filter them.
            if (callback != null) {
                callback.onPlayerStateChange(mCurrentState);
            }
        }
    }

    public void seek(long progress) {
        // Negative positions are clamped to 0, but there is no upper clamp against the range end.
        if (progress <= 0) {
            progress = 0;
        }
        if (mPlayerCore != null) {
            mPlayerCore.seekTo(progress);
            // The flag is set only when a core exists to take the seek.
            isSeeking = true;
        }
    }

    public void seekLazy(long progress) {
        if (progress <= 0) {
            progress = 0;
        }
        // Drops the request while an earlier seek has not yet been answered by a progress report.
        if (!isSeeking) {
            seek(progress);
        }
    }

    public void startPlayFromStartTime(long startTime) {
        if (mPlayerCore == null) {
            return;
        }
        // Starts from the given time but keeps mEndTime and leaves mStartTime as it is, so bar
        // offsets stay relative to the old start.
        mPlayerCore.startPlayFromTime(startTime, mEndTime);
        whenPlayerStatChanged(PlayerState.PLAYING);
    }

    public void addEditorPlayerCallback(EditorPlayerCallback callback) {
        // Ignores null and entries already present; contains compares with equals.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeEditorPlayerCallback(EditorPlayerCallback callback) {
        Iterator<EditorPlayerCallback> it = mCallbacks.iterator();
        while (it.hasNext()) {
            // Removes by identity, including every duplicate entry.
            if (callback == it.next()) {
                it.remove();
            }
        }
    }


    public void addOnPlayerStateCallback(OnPlayerStateCallback callback) {
        // Has no null or duplicate check, so a callback added twice is notified twice.
        mOnPlayerStateCallbacks.add(callback);
    }

    public void removePlayerStateCallback(OnPlayerStateCallback callback) {
        Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
        while (it.hasNext()) {
            if (callback == it.next()) {
                it.remove();
            }
        }
    }

    public boolean generateVideo(final long startTime, final long endTime, int mTXVideoResolution, final String generateFilePath, final TXVideoEditer.TXVideoGenerateListener generateListener) {
        if (mPlayerCore != null) {
            // Returns false when no core exists, without calling the listener.
            return mPlayerCore.generateVideo(startTime, endTime, mTXVideoResolution, generateFilePath, generateListener);
        }
        return false;
    }

    public void release() {
        if (mPlayerCore != null) {
            mPlayerCore.release();
        }
        // IDLE is reported before the core is dropped. Afterwards most calls do nothing until
        // setVideoPlayerParams creates a new core.
        whenPlayerStatChanged(PlayerState.IDLE);
        mPlayerCore =null;
        mTotalTime =0;
        mStartTime =0;
    }


    public void setFilter(Bitmap filterBitmap) {
        if (mPlayerCore != null) {
            mPlayerCore.setFilter(filterBitmap);
        }
    }

    public void refreshOneFrame() {
        if (mPlayerCore != null) {
            mPlayerCore.refreshOneFrame();
        }
    }


    public TXVideoEditer getTXVideoEditer() {
        if (mPlayerCore != null) {
            return mPlayerCore.getTXVideoEditer();
        }
        return null;
    }


    //设置播放声音大小
    public void setVolume(float gain) {
        if (mPlayerCore != null) {
            mPlayerCore.setVolume(gain);
        }
    }

    public void setBGMVolume(float gain) {
        if (mPlayerCore != null) {
            mPlayerCore.setBGMVolume(gain);
        }
    }

    public void setBGM(String path) {
        if (mPlayerCore != null) {
            mPlayerCore.setBGM(path);
        }
    }

    public void setBGMLoop(boolean loop) {
        if (mPlayerCore != null) {
            mPlayerCore.setBGMLoop(loop);
        }
    }

    public void setBGMStartEndTime(long startTime, long endTime) {
        if (mPlayerCore != null) {
            mPlayerCore.setBGMStartEndTime(startTime, endTime);
        }
    }

    public void setBGMAtVideoTime(long videoTime) {
        if (mPlayerCore != null) {
            mPlayerCore.setBGMAtVideoTime(videoTime);
        }
    }


    public void setFilterStrength(float filterStrength) {
        if (mPlayerCore != null) {
            mPlayerCore.setFilterStrength(filterStrength);
        }
    }


    public long getCurrentTime() {
        // Returns 0 when there is no core.
        return mPlayerCore == null ? 0 : mPlayerCore.getCurrentPosition();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The setProgress calls in updateSeekBarProgressText also reach this method with fromUser
        // false and are ignored here. The bar value is relative, so mStartTime is added back.
        if (fromUser) {
            seekLazy(mStartTime + seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing while dragging keeps progress reports from moving the thumb under the finger.
        pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The final seek goes through seekLazy, so it can be dropped if a seek is still pending.
        // Playback then resumes 200 ms later through the view's handler, and play() clears
        // isSeeking.
        seekLazy(mStartTime + seekBar.getProgress());
        pause();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 200);
    }


    @Override
    public void onCompletion() {
        // The state and view changes are posted through ThreadUtils.runOnUiThread. While looping,
        // playback restarts the range without a state change, so the state stays PLAYING.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsLooping) {
                    if (mPlayerCore != null) {
                        mPlayerCore.startPlayFromTime(mStartTime, mEndTime);
                    }
                } else {
                    whenPlayerStatChanged(PlayerState.COMPLETED);
                }
                isSeeking = false;
            }
        }, 0L);
    }

    @Override
    public void onPreviewProgress(long playTime) {
        // A progress report also counts as the answer to any pending seek.
        updateSeekBarProgressText(playTime);
        isSeeking = false;
    }

    @Override
    public void onError() {
        // ERROR makes the next play() restart the range instead of resuming.
        whenPlayerStatChanged(PlayerState.ERROR);
    }


    public void setPlayRange(long startTime, long endTime, boolean autoResume) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        // Always restarts playback at startTime. When autoResume is false, it pauses right after
        // the restart.
        mPlayerCore.startPlayFromTime(startTime, endTime);
        // The bar spans only the range length, matching the relative progress in
        // updateSeekBarProgressText.
        mSeekBar.setMax((int) (mEndTime - mStartTime));
        if (autoResume) {
            whenPlayerStatChanged(PlayerState.PLAYING);
        } else {
            pause();
        }
    }

    public long getTotalTime() {
        return mTotalTime;
    }


    public long getVideoDurationAfterCut() {
        return mEndTime - mStartTime;
    }


    public void setLooping(boolean looping) {
        // Read only in onCompletion, so it affects only what happens when the range finishes.
        this.mIsLooping = looping;
    }

    public Bitmap getBitmap() {
        if (playerContainer != null) {
            // Returns the container's current frame, or null when there is no container.
            return playerContainer.getBitmap();
        }
        return null;
    }

    public PlayerState getCurrentState() {
        return mCurrentState;
    }

    /**
     * Called from whenPlayerStatChanged after the icon has been updated.
     */
    public interface OnPlayerStateCallback {
        void onPlayerStateChange(PlayerState playerState);
    }
}
