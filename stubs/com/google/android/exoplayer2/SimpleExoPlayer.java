// Stand-in for ExoPlayer 2.11 (that version is not served; the served 2.19 has other signatures).
// A player clocked by a Handler on its Looper: prepare reads the file's duration and size with
// MediaMetadataRetriever and moves IDLE -> BUFFERING -> READY, then the position runs while
// playWhenReady is set, ending (ENDED) or looping (REPEAT_MODE_ALL) at the duration. Nothing is
// decoded or drawn.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private long durationMs = C.TIME_UNSET;
    private long basePosition;
    private long baseClock;
    private float volume = 1f;
    private Surface surface;
    private SeekParameters seekParameters = SeekParameters.DEFAULT;
    private ExoPlaybackException playbackError;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_READY || !playWhenReady) {
                return;
            }
            if (getCurrentPosition() >= durationMs) {
                if (repeatMode == REPEAT_MODE_ALL || repeatMode == REPEAT_MODE_ONE) {
                    basePosition = 0;
                    baseClock = SystemClock.uptimeMillis();
                } else {
                    basePosition = durationMs;
                    setState(STATE_ENDED);
                    return;
                }
            }
            handler.postDelayed(this, 30);
        }
    };

    private SimpleExoPlayer(Looper looper) {
        handler = new Handler(looper);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * Only stored: seekTo never reads it, so every seek here is exact, while ExoPlayer applies
     * these tolerances when seeking.
     */
    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Only stored: nothing is played, while ExoPlayer passes the volume to its audio renderers.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Listeners get no onRepeatModeChanged call here, unlike ExoPlayer, which reports each change
     * of repeat mode.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Fixed at 100 once READY or ENDED and 0 otherwise, while ExoPlayer works the value out from
     * how far it has actually buffered.
     */
    public int getBufferedPercentage() {
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            return Math.min(durationMs, basePosition + SystemClock.uptimeMillis() - baseClock);
        }
        return basePosition;
    }

    public long getDuration() {
        return durationMs;
    }

    public int getPlaybackState() {
        return state;
    }

    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        basePosition = getCurrentPosition();
        baseClock = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void seekTo(long positionMs) {
        basePosition = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        baseClock = SystemClock.uptimeMillis();
        if (state == STATE_ENDED) {
            setState(STATE_READY);
            handler.post(ticker);
        }
    }

    public void prepare(MediaSource mediaSource) {
        playbackError = null;
        basePosition = 0;
        setState(STATE_BUFFERING);
        // Only a ProgressiveMediaSource can become ready here: for any other source the path is
        // null, setDataSource throws, and the player goes back to IDLE with onPlayerError.
        // ExoPlayer prepares other kinds of MediaSource too.
        final Uri uri = mediaSource instanceof ProgressiveMediaSource ? ((ProgressiveMediaSource) mediaSource).getUri() : null;
        final ProgressiveMediaSource source = mediaSource instanceof ProgressiveMediaSource ? (ProgressiveMediaSource) mediaSource : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    String path = uri == null ? null : ("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
                    retriever.setDataSource(path);
                    durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    source.dispatchReadingStarted();
                    for (VideoListener l : videoListeners) {
                        l.onVideoSizeChanged(w, h, 0, 1f);
                    }
                    setState(STATE_READY);
                    for (VideoListener l : videoListeners) {
                        l.onRenderedFirstFrame();
                    }
                    baseClock = SystemClock.uptimeMillis();
                    handler.post(ticker);
                } catch (RuntimeException e) {
                    playbackError = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e);
                    setState(STATE_IDLE);
                    for (EventListener l : listeners) {
                        l.onPlayerError(playbackError);
                    }
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public void stop(boolean reset) {
        handler.removeCallbacksAndMessages(null);
        if (reset) {
            basePosition = 0;
            durationMs = C.TIME_UNSET;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    public static final class Builder {
        private final Looper looper;

        /**
         * Every argument but the looper is ignored, so the renderers, track selector, load
         * control, bandwidth meter, analytics collector, lazy preparation and clock change nothing
         * here, unlike ExoPlayer, which uses them all.
         */
        public Builder(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl,
                       BandwidthMeter bandwidthMeter, Looper looper, AnalyticsCollector analyticsCollector,
                       boolean useLazyPreparation, Clock clock) {
            this.looper = looper;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(looper);
        }
    }
}
