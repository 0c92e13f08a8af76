/*
 * Wraps one lazily created MediaPlayer behind AbstractPlayer: initPlayer builds it and hooks up
 * its callbacks, and setDataSource, setSurface, setDisplay, setLooping and prepareAsync call
 * initPlayer first. The expected order is setDataSource, then prepareAsync, then start once
 * onPrepared has set the inherited prepared flag. Until then start, pause, stop and seekTo do
 * nothing, and the position and duration getters return 0. playbackState, playbackError,
 * bufferedPercent and speed are kept here so the getters can answer without querying the
 * MediaPlayer. release drops the MediaPlayer, and the next call that needs one builds a new one.
 */
package ctrip.base.ui.videoplayer.player.core.exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;
import java.util.Map;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;
import ctrip.base.ui.videoplayer.player.core.RealLoadVideoSourceModel;

/**
 * The playing engine, on Android's MediaPlayer. It reports ExoPlayer's state codes
 * (1 idle, 2 buffering, 3 ready, 4 ended) and forwards prepared, info, size, completion and error
 * events to the listeners.
 */
public class ExoMediaPlayer extends AbstractPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private int playbackState = STATE_IDLE;
    private int bufferedPercent;
    private float speed = 1f;
    /**
     * Kept after an error until reset clears it; release leaves it in place.
     */
    private ExoPlaybackException playbackError;
    private String dataSourceUrl;

    public ExoMediaPlayer(Context context, CTVideoPlayer player) {
        // Keeps the application context, or the given one if that is null, so the player does not
        // hold on to a caller's shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void initPlayer() {
        // Makes initPlayer safe to call repeatedly: callbacks are attached once per MediaPlayer,
        // and after release nulls it a fresh one gets them again.
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            // prepared is set before listeners run, so a listener that calls start from onPrepared
            // passes start's prepared check.
            prepared = true;
            playbackState = STATE_READY;
            for (PlayerEventListener l : getAllPlayerEventListeners()) {
                l.onPrepared();
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            // Buffering start maps to state 2 and buffering end to 3; other info codes leave the
            // state as it is but are still forwarded.
            if (what == MEDIA_INFO_BUFFERING_START) {
                playbackState = STATE_BUFFERING;
            } else if (what == MEDIA_INFO_BUFFERING_END) {
                playbackState = STATE_READY;
            }
            for (PlayerEventListener l : getAllPlayerEventListeners()) {
                l.onInfo(what, extra);
            }
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // The size is stored before listeners run so they can read it from statusDataModel.
            statusDataModel.width = width;
            statusDataModel.height = height;
            for (PlayerEventListener l : getAllPlayerEventListeners()) {
                l.onVideoSizeChanged(width, height);
            }
        });
        // Used by getBufferedPercentage only for sources that start with http.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        mediaPlayer.setOnCompletionListener(mp -> {
            playbackState = STATE_ENDED;
            for (PlayerEventListener l : getAllPlayerEventListeners()) {
                l.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            playbackState = STATE_IDLE;
            // what=100 with extra=0 gives the message "media error 100/0".
            playbackError = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, new IOException("media error " + what + "/" + extra));
            for (PlayerEventListener l : getAllPlayerEventListeners()) {
                l.onError(what, extra, dataSourceUrl);
            }
            // Returning true marks the error as handled, which keeps MediaPlayer from calling the
            // completion listener as well.
            return true;
        });
    }

    @Override
    public RealLoadVideoSourceModel setDataSource(String path, boolean autoDetectCachePath, Map<String, String> headers) {
        initPlayer();
        RealLoadVideoSourceModel model = getVideoSourcePathModel(path, autoDetectCachePath);
        // Keeps the requested path, not relLoadUrl, so error reports name the URL the caller asked
        // for and the buffering check tests that path.
        dataSourceUrl = path;
        try {
            Uri uri = Uri.parse(model.relLoadUrl);
            // A local path without a scheme uses the plain String overload. Anything with a scheme
            // goes through the Context and Uri overload with headers, which are null when the
            // single-argument overload is used.
            if (model.isLocalPath && uri.getScheme() == null) {
                mediaPlayer.setDataSource(model.relLoadUrl);
            } else {
                mediaPlayer.setDataSource(context, uri, headers);
            }
        } catch (IOException | RuntimeException e) {
            // A failed setDataSource is reported as MEDIA_ERROR_UNKNOWN with extra 0;
            // playbackState is left unchanged and the model is still returned.
            playbackError = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e);
            for (PlayerEventListener l : getAllPlayerEventListeners()) {
                l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, dataSourceUrl);
            }
        }
        return model;
    }

    @Override
    public RealLoadVideoSourceModel setDataSource(String path) {
        return setDataSource(path, false, null);
    }

    @Override
    public void setSurface(Surface surface) {
        initPlayer();
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        initPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setLooping(boolean looping) {
        initPlayer();
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Unlike setLooping, this does not create the player, so a volume set before initPlayer is
        // dropped.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        // A start before preparation is ignored silently; callers wait for onPrepared.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            playbackState = STATE_READY;
            // A speed set before preparing is applied here: on a prepared player a non-zero speed
            // also starts playback, so onPrepared must not apply it.
            if (speed != 1f) {
                setSpeed(speed);
            }
        }
    }

    @Override
    public void pause() {
        // Skipped unless the player is playing, so pausing in any other state is a no-op.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // After stop, MediaPlayer needs a new prepare, so prepared is cleared and start is
            // ignored until onPrepared fires again.
            prepared = false;
            playbackState = STATE_IDLE;
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored even when unprepared so that start can apply it. If the MediaPlayer
        // rejects it, the exception is swallowed and the stored value stays.
        this.speed = speed;
        if (mediaPlayer != null && prepared) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void prepareAsync() {
        initPlayer();
        // Stays at buffering until onPrepared sets ready, or onError sets idle.
        playbackState = STATE_BUFFERING;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // speed and dataSourceUrl survive a reset.
        prepared = false;
        playbackState = STATE_IDLE;
        bufferedPercent = 0;
        playbackError = null;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null && prepared) {
            // The position is narrowed to int, which is what MediaPlayer.seekTo takes.
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets the next call to initPlayer build a new MediaPlayer.
            mediaPlayer = null;
        }
        prepared = false;
        playbackState = STATE_IDLE;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // A negative duration, which MediaPlayer reports when none is known, is returned as 0.
        return mediaPlayer != null && prepared ? Math.max(mediaPlayer.getDuration(), 0) : 0;
    }

    @Override
    public long getDurationRealTime() {
        return getDuration();
    }

    @Override
    public long getBufferedPosition() {
        // With a duration of 60000 ms and 50 percent buffered, this gives 30000 ms.
        return getDuration() * getBufferedPercentage() / 100;
    }

    /** Local files count as fully buffered. */
    @Override
    public int getBufferedPercentage() {
        // A path such as /sdcard/a.mp4 reads 100 once prepared and 0 before, while any path
        // starting with http uses the percentage MediaPlayer last reported.
        if (dataSourceUrl != null && !dataSourceUrl.startsWith("http")) {
            return prepared ? 100 : 0;
        }
        return bufferedPercent;
    }

    /** Download speed is not measured by this engine. */
    @Override
    public long getTcpSpeed() {
        return 0;
    }
}
