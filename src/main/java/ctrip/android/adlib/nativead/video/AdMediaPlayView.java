/*
 * Plays one video inside a TextureView for banner or splash ads, using a MediaPlayer that is built
 * only once the view's surface texture exists. playBannerVideo and playVideo store the type, path,
 * display size and listener, and the texture listener then releases any earlier player, wraps the
 * texture in a Surface and builds and prepares a new player on a background thread. Player
 * callbacks pass preparation, completion, errors and the first rendered frame to the PlayListener.
 * The player, surface and state flags are shared by UI calls, player callbacks and background
 * release, and beBackGround and beComeForce pause playback or restart it from the beginning.
 */
package ctrip.android.adlib.nativead.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import ctrip.android.adlib.filedownloader.AdFileDownloader;
import ctrip.android.adlib.nativead.manager.SDKSplashAdManager;
import ctrip.android.adlib.nativead.manager.SDKSplashAdManagerV2;
import ctrip.android.adlib.nativead.video.cache.AdHttpProxyCacheServer;
import ctrip.android.adlib.util.ADContextHolder;
import ctrip.android.adlib.util.ADThreadUtils;
import ctrip.android.adlib.util.AdFileUtil;
import ctrip.android.adlib.util.AdLogUtil;
import ctrip.android.adlib.util.AdStringUtil;

import java.io.IOException;

public class AdMediaPlayView extends TextureView {

    private int displayWidth;
    private int displayHeight;
    private PlayListener playListener;
    private String playVideoPath;
    private MediaPlayer mediaPlayer;
    private Surface videoSurface;
    /**
     * Set in onPrepared and cleared by onDestroy or a new texture; restarts and the foreground
     * start are only tried while it is true.
     */
    private boolean isPrepare;
    /**
     * While set, a banner that finishes preparing is not started.
     */
    private boolean isBackGround;
    /**
     * Defaults to 0, so each new player is silent until setVolume is called; onStartVideo
     * reapplies it to every player it builds.
     */
    private float mVolume;
    private int duration;
    /**
     * Set as soon as onDestroy hands the player off, so repeated onDestroy calls release it only
     * once; cleared again when a new player is built.
     */
    private boolean isRelease;

    /**
     * Whether a banner starts by itself once prepared; onPrepared clears it after the first start.
     */
    private boolean isBannerAutoStart;
    /**
     * Set when beComeForce arrives before preparation, so onPrepared starts the banner even
     * without auto-start.
     */
    private boolean isBannerStartFailed;

    private final String TAG = "AdMediaPlayView";
    private int type;
    /**
     * Read only when a player is built, so changing it affects the next player.
     */
    private boolean isLooping = true;
    private final int BANNER_TYPE = 1;
    private final int SPLASH_TYPE = 2;


    public AdMediaPlayView(Context context) {
        super(context);
    }

    public AdMediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMediaPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdMediaPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface PlayListener {

        void onPrepared();

        void onCompletion();

        void onError(String error);

        void onVideoStart();
    }

    /**
     * Banner playback starts on preparation only if isAutoStart is true or the view came to the
     * foreground first.
     */
    public void playBannerVideo(final boolean isAutoStart ,String path, int displayWidth, int displayHeight, PlayListener listener) {
        type = BANNER_TYPE;
        interPlayVideo(isAutoStart ,path, displayWidth, displayHeight, listener);
    }

    /**
     * Splash playback always starts as soon as the player is prepared.
     */
    public void playVideo(String path, int displayWidth, int displayHeight, PlayListener listener) {
        type = SPLASH_TYPE;
        interPlayVideo(true, path, displayWidth, displayHeight, listener);
    }

    private void interPlayVideo(boolean isBannerAutoStart ,String path, int displayWidth, int displayHeight, PlayListener listener) {
        // An empty or null path does nothing and reports nothing to the listener.
        if (AdStringUtil.emptyOrNull(path)) return;
        // With a player and surface already present, a prepared player restarts from the beginning,
        // and the new path, sizes and listener are ignored.
        if (isMediaReady()) {
            if (isPrepare) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
            AdLogUtil.d(TAG, "isPlayEnable");
            return;
        }
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        playVideoPath = path;
        playListener = listener;
        this.isBannerAutoStart = isBannerAutoStart;
        // Nothing plays until the texture is available; the player is built in
        // onSurfaceTextureAvailable, at once when the texture already exists.
        this.setSurfaceTextureListener(surfaceTextureListener);
        if (isAvailable()) {
            surfaceTextureListener.onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    public SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Any earlier player is released first, and isPrepare is reset so the old player's
            // state cannot start the new one.
            onDestroy();
            videoSurface = new Surface(surface);
            isPrepare = false;
            isBannerStartFailed = false;
            // Building the player and resolving the data source, which may consult the cache and
            // download managers, run off the calling thread.
            ADThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    onStartVideo(0);
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // A splash player survives the texture being destroyed; a banner player is released.
            // Returning true lets the view release the SurfaceTexture itself.
            if (type != SPLASH_TYPE) {
                onDestroy();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Builds a new player for the current surface, runs on a background thread. Any failure is
     * reported once through onError.
     */
    private void onStartVideo(int videoPosition) {
        try {
            //构建一个MediaPlayer
            mediaPlayer = new MediaPlayer();
            isRelease = false;
            //设置播放的类型 音乐
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Applies the stored volume, since mediaPlayer and videoSurface are both set at this
            // point.
            setVolume(mVolume);
            setDataSource();
            mediaPlayer.setSurface(videoSurface);

            mediaPlayer.setLooping(isLooping);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Centre the video and scale it so that it fills the view
                    float videoWidth = width;
                    float videoHeight = height;
                    // Example: a 1280x720 video in a 1080x1920 view gives wRatio 1.185 and hRatio
                    // 0.375. The pre-scale turns the stretched frame back into 1280x720, the
                    // translate by (-100, 600) centres it, and the post-scale of 1/0.375 = 2.667
                    // about the view centre makes the height exactly 1920 and the width 3413,
                    // cropping the sides.
                    float wRatio = videoWidth / AdMediaPlayView.this.displayWidth;
                    float hRatio = videoHeight / AdMediaPlayView.this.displayHeight;
                    Matrix matrix = new Matrix();

                    float max = Math.min(wRatio, hRatio);

                    matrix.preTranslate((AdMediaPlayView.this.displayWidth - width) / 2.0F, (AdMediaPlayView.this.displayHeight - height) / 2.0F);
                    matrix.preScale(wRatio, hRatio);
                    float scale = 1 / max;
                    matrix.postScale(scale, scale, AdMediaPlayView.this.displayWidth / 2.0F, AdMediaPlayView.this.displayHeight / 2.0F);
                    AdMediaPlayView.this.setTransform(matrix);
                    AdMediaPlayView.this.postInvalidate();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        isPrepare = true;
                        // Keeps the field pointing at the instance that actually prepared.
                        mediaPlayer = mp;
                        if (mediaPlayer != null) {
                            duration = mediaPlayer.getDuration();
                            // Splash always starts; a banner starts only when auto-start is set or
                            // a foreground call came early, and only while not in the background.
                            if (type == SPLASH_TYPE ||
                                    ((isBannerAutoStart || isBannerStartFailed) && !isBackGround)) {
                                mp.start();
                                // A later texture rebuild therefore does not auto-start the banner
                                // again unless beComeForce sets isBannerStartFailed.
                                isBannerAutoStart = false;
                            }
                        }
                        if (playListener != null) {
                            playListener.onPrepared();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playListener != null) {
                        playListener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AdLogUtil.d(TAG, "onError" + what + extra);
                    if (playListener != null) {
                        playListener.onError("" + what + extra);
                    }
                    // Returning false makes MediaPlayer also call the completion listener after
                    // the error.
                    return false;
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        AdLogUtil.d("AdNativeLayout", "onVideoStart");
                        if (playListener != null) {
                            playListener.onVideoStart();
                        }
                    }
                    // Marks every info event as handled.
                    return true;
                }

            });
            isRelease = false;
        } catch (Exception e) {
            // A failure while building or configuring the player is passed on as the exception's
            // text.
            if (playListener != null) {
                playListener.onError(e.toString());
            }
            AdLogUtil.d(TAG, "load failed" + e);
        }
    }

    private void setDataSource() throws IOException {
        //设置播放的文件路径
        if (AdFileUtil.isLocalFile(playVideoPath)) {
            mediaPlayer.setDataSource(playVideoPath);
        } else {
            String proxyUrl = AdVideoCacheManager.getInstance().getCachedVideoPath(playVideoPath);
            if (!AdStringUtil.emptyOrNull(proxyUrl)) {
                playVideoPath = proxyUrl;
                mediaPlayer.setDataSource(playVideoPath);
            } else {
                String localPath = AdFileDownloader.getInstance().getFilePath(playVideoPath);
                if (!AdStringUtil.emptyOrNull(localPath)) {
                    playVideoPath = localPath;
                    mediaPlayer.setDataSource(playVideoPath);
                } else {
                    AdHttpProxyCacheServer httpProxyCacheServer = AdVideoCacheManager.getInstance().getCacheServerProxy();
                    mediaPlayer.setDataSource(httpProxyCacheServer.getProxyUrl(playVideoPath));
                }
            }
        }
    }

    private void videoPause() {
        try {
            // Pauses only a playing player, so calling it while preparing or stopped has no
            // effect.
            if (isMediaReady() && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    private void videoStart() {
        try {
            // Always restarts from the beginning rather than resuming where playback paused.
            if (isMediaReady() && isPrepare) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            AdLogUtil.d(TAG, "videoStart" + e.toString());
        }
    }

    public void beBackGround() {
        isBackGround = true;
        videoPause();
    }

    /**
     * If the player is not yet prepared, the flag lets onPrepared start a banner that would
     * otherwise wait.
     */
    public void beComeForce() {
        isBackGround = false;
        videoStart();
        if (!isPrepare) {
            isBannerStartFailed = true;
        }
    }

    /**
     * Returns the position in milliseconds, or 0 when no player exists or the query throws.
     */
    public int getVideoTime() {
        int nowTime = 0;
        try {
            if (isMediaReady()) {
                nowTime = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        return nowTime;
    }

    public void setVolume(float volume) {
        this.mVolume = volume;
        if (isMediaReady()) {
            mediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    public float getVolume() {
        return mVolume;
    }

    public boolean isMediaReady(){
        return videoSurface != null && mediaPlayer != null;
    }

    public void onDestroy() {
        // Nothing happens until both a player and a surface exist.
        if (mediaPlayer == null || videoSurface == null) return;
        if (isRelease) return;
        isPrepare = false;
        isBannerStartFailed = false;
        // Set before the background release, so a second call made before that task runs returns
        // at once.
        isRelease = true;
        AdLogUtil.d(TAG, "onDestroy(Release)" + type);
        final MediaPlayer player = mediaPlayer;
        final Surface surface = videoSurface;
        ADThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.release();
                        // The fields are cleared only if they still refer to the released objects,
                        // so a player or surface built in the meantime by
                        // onSurfaceTextureAvailable is kept.
                        if (mediaPlayer == player) {
                            mediaPlayer = null;
                        }
                    }
                    if (surface != null) {
                        surface.release();
                        if (videoSurface == surface) {
                            videoSurface = null;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Copies the current frame into the linkBitmap of whichever splash manager
     * ADContextHolder.isSplashShowHome selects; both are cleared if taking the bitmap fails.
     */
    public void setLastBitmapFromVideo() {
        try {
            if (ADContextHolder.isSplashShowHome) {
                SDKSplashAdManagerV2.linkBitmap = this.getBitmap();
            } else {
                SDKSplashAdManager.linkBitmap = this.getBitmap();
            }
        } catch (Exception e) {
            SDKSplashAdManager.linkBitmap = null;
            SDKSplashAdManagerV2.linkBitmap = null;
        }
    }

    public void setIsLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }
}
