package ctrip.base.ui.videoplayer.player;

import android.content.Context;

import java.io.File;

import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.FoundationContextHolder;

/**
 * Video cache: a video fully downloaded before is played from its local copy
 * (<cache>/video_cache/<md5 of url>); any other URL is played from the network as given.
 */
public class CTVideoCacheManager {

    private static final CTVideoCacheManager INSTANCE = new CTVideoCacheManager();
    private final CacheServerProxy proxy = new CacheServerProxy();

    public static CTVideoCacheManager getInstance() {
        return INSTANCE;
    }

    public CacheServerProxy getCacheServerProxy() {
        return proxy;
    }

    public static class CacheServerProxy {
        /** "file://…" for a cached video, else the URL itself. */
        public String getProxyUrl(String url) {
            Context context = FoundationContextHolder.getContext();
            if (context == null || url == null) {
                return url;
            }
            File cached = new File(new File(context.getCacheDir(), "video_cache"), Utils.md5(url));
            return cached.isFile() ? "file://" + cached.getAbsolutePath() : url;
        }
    }
}
