package ctrip.base.ui.videoplayer.player.core;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;

import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.core.exo.ExoMediaSourceHelper;
import ctrip.base.ui.videoplayer.player.shareInstance.VideoPlayerStatusDataModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * abstract media player
 */
public abstract class AbstractPlayer {

    /**
     * Listeners are kept in insertion order with no duplicates. getAllPlayerEventListeners returns
     * this list itself, so callers that change it change the registrations.
     */
    private List<PlayerEventListener> playerEventListeners = new ArrayList<>();

    /**
     * The first three values match the android.media.MediaPlayer MEDIA_INFO constants of the same
     * names.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    /**
     * getMediaPlayerStatusDataModel copies this flag into the status model each time it is called.
     */
    public boolean prepared;
    public VideoPlayerStatusDataModel statusDataModel = new VideoPlayerStatusDataModel();

    /**
     * init player
     */
    public abstract void initPlayer();

    /**
     * Null is ignored, and a listener already present (by equals) is not added again, so it is
     * never notified twice.
     */
    public void addPlayerEventListener(PlayerEventListener playerEventListener) {
        if (playerEventListener == null) {
            return;
        }
        if (!playerEventListeners.contains(playerEventListener)) {
            playerEventListeners.add(playerEventListener);
        }
    }

    public List<PlayerEventListener> getAllPlayerEventListeners() {
        return playerEventListeners;
    }

    /**
     * set player data source
     *
     * @param path                data source path
     * @param autoDetectCachePath is auto detect local cache
     * @param headers             http headers
     * @return RealLoadVideoSourceModel
     */
    public abstract RealLoadVideoSourceModel setDataSource(String path, boolean autoDetectCachePath,
                                                           Map<String, String> headers);

    public abstract RealLoadVideoSourceModel  setDataSource(String path);

    /**
     * set the surface to be used as the sink for the video portion of the media.
     */
    public abstract void setSurface(Surface surface);

    /**
     * @param surfaceHolder surface holder metadata
     */
    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    /**
     * @param looping looping player
     */
    public abstract void setLooping(boolean looping);

    /**
     * @param leftVolume  left volume
     * @param rightVolume right volume
     */
    public abstract void setVolume(float leftVolume, float rightVolume);

    /**
     * start play
     */
    public abstract void start();

    /**
     * pause play
     */
    public abstract void pause();

    /**
     * stop play
     */
    public abstract void stop();

    /***
     * @param speed current playing speed
     */
    public abstract void setSpeed(float speed);

    /**
     * prepare to play
     */
    public abstract void prepareAsync();

    /**
     * reset play
     */
    public abstract void reset();

    /**
     * is playing
     *
     * @return is playing
     */
    public abstract boolean isPlaying();


    /**
     * seek to play
     *
     * @param time seek time
     */
    public abstract void seekTo(long time);

    /**
     * release player
     */
    public abstract void release();

    public abstract ExoPlaybackException getPlaybackError();

    /**
     * get current play state
     *
     * @return state code
     */
    public abstract int getPlaybackState();

    /**
     * get current play speed
     *
     * @return current playing speed
     */
    public abstract float getSpeed();

    /**
     * get current play position
     *
     * @return current play position
     */
    public abstract long getCurrentPosition();

    /**
     * get play duration of the media
     *
     * @return play duration of the media
     */
    public abstract long getDuration();

    /**
     * get duration
     *
     * @return duration
     */
    public abstract long getDurationRealTime();

    /**
     * get buffered position
     *
     * @return buffered position
     */
    public abstract long getBufferedPosition();

    /**
     * get buffered percentage
     *
     * @return buffered percentage
     */
    public abstract int getBufferedPercentage();

    /**
     * get tcp speed
     *
     * @return tcp speed
     */
    public abstract long getTcpSpeed();

    /**
     * Returns the same shared instance on every call, so earlier callers also see later updates.
     */
    public VideoPlayerStatusDataModel getMediaPlayerStatusDataModel() {
        statusDataModel.isPrepared = prepared;
        return statusDataModel;
    }

    /**
     * Local files are returned unchanged with isLocalPath true, and the cache proxy is never
     * consulted for them.
     */
    public RealLoadVideoSourceModel getVideoSourcePathModel(String originalPath, boolean autoDetectCachePath) {
        RealLoadVideoSourceModel model = new RealLoadVideoSourceModel();
        model.relLoadUrl = originalPath;
        model.isLocalPath = false;
        if (CTVideoPlayerUtil.isLocalFile(originalPath)) {
            model.isLocalPath = true;
            return model;
        }
        // Only sources ExoPlayer classes as C.TYPE_OTHER go through the cache proxy. DASH, HLS and
        // SmoothStreaming URLs, and every source when autoDetectCachePath is false, keep the
        // original URL.
        if (autoDetectCachePath && ExoMediaSourceHelper.inferContentType(originalPath) == C.TYPE_OTHER) {
            String cacheUri = CTVideoCacheManager.getInstance().getCacheServerProxy().getProxyUrl(originalPath);
            // The proxy URL replaces the original even if it is null.
            model.relLoadUrl = cacheUri;
            // A proxy URL starting with "file" counts as a local cached copy. Any other proxy URL
            // is still loaded as remote.
            if (cacheUri != null && cacheUri.startsWith("file")) {
                model.isLocalPath = true;
                model.isCachePath = true;
            }
        }
        return model;
    }

    /**
     * player event
     */
    public interface PlayerEventListener {
        /**
         * on player video size changed
         *
         * @param width  width
         * @param height height
         */
        void onVideoSizeChanged(int width, int height);

        /**
         * on player error
         */
        void onError(int framework_err, int impl_err, String extra);

        /**
         * on player info
         *
         * @param what  what
         * @param extra extra
         */
        void onInfo(int what, int extra);

        /**
         * on player prepared
         */
        void onPrepared();

        /**
         * on play complete
         */
        void onCompletion();
    }

    /**
     * Removes every listener. Events raised after this reach no one until a listener is added
     * again.
     */
    public void removeAllPlayerEventListener() {
        this.playerEventListeners.clear();
    }

    /**
     * remove player event listener
     *
     * @param playerEventListener player event listener
     */
    public void removePlayerEventListener(PlayerEventListener playerEventListener) {
        // Null is ignored, and removing a listener that was never added does nothing.
        if (playerEventListener != null) {
            playerEventListeners.remove(playerEventListener);
        }
    }
}
