/*
 * Wraps one SimpleExoPlayer for the video editor: setDataSource builds a MediaSource through
 * EditorPlayerHelper, prepareAsync hands it to the player, and the player's state, size,
 * first-frame, error and reading callbacks are relayed to a single PlayerEventListener. A seek
 * requested before the first frame has rendered, or while the player is null or in error, is held
 * as a cached position and replayed from onRenderedFirstFrame. Most methods first ask PatchProxy
 * whether it handles the call and return early when it does. release hands the player to a
 * background thread and nulls the field, after which the getters return defaults and the setters
 * do nothing.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

/**
 * 播放引擎
 */
public class EditorPlayerCore implements VideoListener, Player.EventListener, MediaSourceEventListener {
    /**
     * Passed to each PatchProxy.proxy call in this class; when the result is supported, the method
     * returns early, with the proxied value where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns a path plus headers into the MediaSource that prepareAsync later hands to the player.
     */
    private EditorPlayerHelper mMediaSourceHelper;
    /**
     * Set by setDataSource and cleared by release, but kept by reset; prepareAsync does nothing
     * while it is null.
     */
    public MediaSource mediaSource;
    /**
     * Null after release, so every method checks it before use.
     */
    public SimpleExoPlayer player;
    /**
     * -1 means no pending seek; any value of 0 or more is replayed once by onRenderedFirstFrame
     * and then set back to -1, and release and reset also clear it.
     */
    private long mCacheSeekTime = -1;   // 保存缓存的seek position，准备好后马上seekto
    /**
     * Set only in onRenderedFirstFrame and cleared by release and reset; seekTo reaches the player
     * directly only while this is true.
     */
    private boolean mHasRenderedFirstFrame;
    /**
     * Single optional receiver; every callback checks it for null, so events are dropped while
     * none is set.
     */
    private PlayerEventListener mPlayerEventListener;

    /**
     * Application context, so the player and helper do not hold on to the caller's Context.
     */
    public Context appContext;

    /**
     * Creates the helper and the player right away, so a usable player normally exists from
     * construction until release.
     */
    public EditorPlayerCore(Context context) {
        appContext = context.getApplicationContext();
        mMediaSourceHelper = new EditorPlayerHelper(appContext);
        initPlayer();
    }

    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Util.getLooper() makes the constructing thread (or the main thread if it has no Looper)
        // the player's application thread, on which the player and video listener callbacks
        // arrive.
        player = new SimpleExoPlayer.Builder(
                appContext,
                new DefaultRenderersFactory(appContext),
                new DefaultTrackSelector(appContext),
                new DefaultLoadControl.Builder().createDefaultLoadControl(),
                DefaultBandwidthMeter.getSingletonInstance(appContext),
                Util.getLooper(),
                new AnalyticsCollector(Clock.DEFAULT),
                true,
                Clock.DEFAULT)
                .build();
        player.addListener(this);
        player.addVideoListener(this);
        // Preparing alone does not start playback; it waits for setPlayWhenReady(true).
        player.setPlayWhenReady(false);
        // CLOSEST_SYNC makes seekTo land on the nearest key frame rather than the exact time,
        // trading precision for faster seeks.
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC);
    }

    public int getBufferedPercentage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42863, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Falls back to 0 once release has nulled the player, like the other getters.
        return player != null ? player.getBufferedPercentage() : 0;
    }

    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42861, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        } else if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42862, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        } else if (player == null) {
            return 0;
        }
        // While the duration is still unknown ExoPlayer reports C.TIME_UNSET rather than 0; 0
        // comes only from a released player.
        return player.getDuration();
    }

    public boolean getPlayWhenReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42855, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return player != null && player.getPlayWhenReady();
    }

    public int getPlaybackState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42856, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // STATE_IDLE stands in for a released player, so callers see the same state as an
        // unprepared one.
        return player != null ? player.getPlaybackState() : Player.STATE_IDLE;
    }

    public boolean isErrorState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42860, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // seekTo relies on this to defer seeks while the player holds a playback error.
        return player != null && player.getPlaybackError() != null;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 42869, new Class[]{ExoPlaybackException.class}, Void.TYPE).isSupported) {
            return;
        }
        // The exception itself is not passed on; the listener only learns that an error happened.
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (playWhenReady ? 1 : 0)), Integer.valueOf(playbackState)}, this, changeQuickRedirect, false, 42871, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only buffering, ready and ended are relayed and STATE_IDLE is ignored; playWhenReady is
        // not consulted, so onBufferReady fires whether or not playback will start.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onStateBuffering();
                }
                break;
            case Player.STATE_READY:
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onBufferReady();
                }
                break;
            case Player.STATE_ENDED:
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onCompletion();
                }
                break;
        }
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(windowIndex), mediaPeriodId}, this, changeQuickRedirect, false, 42867, new Class[]{Integer.TYPE, MediaSource.MediaPeriodId.class}, Void.TYPE).isSupported) {
            return;
        }
        // onPrepared comes from the MediaSource reading event registered in prepareAsync, not from
        // STATE_READY, and arrives on the main thread through that Handler.
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPrepared();
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before the replay so the seekTo below passes its first-frame check and
        // reaches the player; e.g. seekTo(5000) before prepare stores 5000, and the first frame
        // triggers a seek to 5000 and resets the cache to -1.
        mHasRenderedFirstFrame = true;
        if (mCacheSeekTime >= 0) {
            seekTo(mCacheSeekTime);
            mCacheSeekTime = -1;
        }
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onRenderedFirstFrame();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(unappliedRotationDegrees), Float.valueOf(pixelWidthHeightRatio)}, this, changeQuickRedirect, false, 42870, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mPlayerEventListener != null) {
            // pixelWidthHeightRatio is not forwarded, so the listener assumes square pixels.
            mPlayerEventListener.onVideoSizeChanged(width, height, unappliedRotationDegrees);
        }
    }

    // 准备就绪
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null && mediaSource != null) {
            // Removing first keeps this listener from being registered twice when prepareAsync
            // runs again on the same source, as after reset.
            mediaSource.removeEventListener(this);
            mediaSource.addEventListener(new Handler(Looper.getMainLooper()), this);
            // Preparation is asynchronous; results come back through onPlayerStateChanged,
            // onReadingStarted and onRenderedFirstFrame.
            player.prepare(mediaSource);
        }
    }

    // 释放资源
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // Listeners are detached first so no callbacks reach this object once the release has
            // begun.
            player.removeListener(this);
            player.removeVideoListener(this);
            final SimpleExoPlayer exoPlayer = player;
            // The field is cleared before the background release, so later calls on this thread
            // see null at once while the possibly slow release runs elsewhere; any exception from
            // it is swallowed.
            player = null;
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42872, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        exoPlayer.release();
                    } catch (Exception ignore) {
                    }
                }
            });
        }
        // Pending seek, first-frame flag and source are cleared so nothing carries over into later
        // calls.
        mCacheSeekTime = -1;
        mHasRenderedFirstFrame = false;
        mediaSource = null;
    }

    // 设置播放器到最初状态（不释放播放器）
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // stop(true) drops the player's media and position but keeps the player; the
            // mediaSource field stays set, so prepareAsync can prepare the same source again.
            player.stop(true);
        }
        // Cleared so that seeks made after a reset are cached until the next first frame.
        mHasRenderedFirstFrame = false;
        mCacheSeekTime = -1;
    }

    // 执行seek操作
    public void seekTo(long time) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(time)}, this, changeQuickRedirect, false, 42857, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: before the first frame, seekTo(3000) stores 3000 and a later seekTo(8000)
        // overwrites it, so only the latest request is replayed.
        if (player != null && !isErrorState() && mHasRenderedFirstFrame) {
            player.seekTo(time);
        } else {
            // 保存seek的时间点，在player第一次渲染的时候进行seek
            mCacheSeekTime = time;
        }
    }

    // 绑定数据源
    public void setDataSource(String path, Map<String, String> headers) {
        if (PatchProxy.proxy(new Object[]{path, headers}, this, changeQuickRedirect, false, 42852, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only builds the source; nothing is loaded until prepareAsync.
        mediaSource = mMediaSourceHelper.getMediaSource(path, headers);
    }

    // 设置循环播放
    public void setLooping(boolean looping) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42866, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // With a single source REPEAT_MODE_ALL restarts it at its end, so STATE_ENDED and
            // onCompletion do not occur while looping.
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    // 设置是否准备就绪时就开始播放
    public void setPlayWhenReady(boolean playWhenReady) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(playWhenReady ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42854, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        // Replaces any earlier listener; passing null silences all callbacks.
        mPlayerEventListener = playerEventListener;
    }

    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 42864, new Class[]{Surface.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // A null surface clears the player's video output.
            player.setVideoSurface(surface);
        }
    }

    // 设置音量
    public void setVolume(float left) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(left)}, this, changeQuickRedirect, false, 42865, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // ExoPlayer applies this one gain, normally 0 to 1, to all audio channels.
            player.setVolume(left);
        }
    }

    /**
     * All callbacks but onPrepared arrive on the player's application thread; onPrepared arrives
     * on the main thread.
     */
    public interface PlayerEventListener {
        // 准备好了
        void onPrepared();
        // 开始缓冲
        void onStateBuffering();
        // 缓冲完毕
        void onBufferReady();
        // 完成
        void onCompletion();
        // 播放第一帧显示
        void onRenderedFirstFrame();
        // 视频大小改变
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees);
        // 发生错误
        void onError();
    }
}
