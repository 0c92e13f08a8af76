package ctrip.android.adlib.nativead.video;

import android.content.Context;

import java.io.File;

import ctrip.android.adlib.nativead.video.cache.AdHttpProxyCacheServer;
import ctrip.android.adlib.util.AdFileUtil;
import ctrip.android.adlib.util.AdStringUtil;
import ctrip.foundation.FoundationContextHolder;

/** The ad video cache: the folder "ad_video_cache" in the app's cache, one file per video URL. */
public class AdVideoCacheManager {
    private static final AdVideoCacheManager INSTANCE = new AdVideoCacheManager();
    private AdHttpProxyCacheServer proxy;

    public static AdVideoCacheManager getInstance() {
        return INSTANCE;
    }

    private File cacheDir() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : new File(context.getCacheDir(), "ad_video_cache");
    }

    /** The cached copy of the video at url, or null when it is not cached. */
    public String getCachedVideoPath(String url) {
        File dir = cacheDir();
        if (dir == null || AdStringUtil.emptyOrNull(url)) {
            return null;
        }
        File file = new File(dir, AdFileUtil.fileNameOf(url));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public synchronized AdHttpProxyCacheServer getCacheServerProxy() {
        if (proxy == null) {
            proxy = new AdHttpProxyCacheServer(cacheDir());
        }
        return proxy;
    }
}
