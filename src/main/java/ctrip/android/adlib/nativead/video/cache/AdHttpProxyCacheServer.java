package ctrip.android.adlib.nativead.video.cache;

import java.io.File;

import ctrip.android.adlib.util.AdFileUtil;

/**
 * Where the player reads a remote ad video from: the cached copy once the video is in the cache
 * folder, else the video's own URL (the player streams it; no local proxy runs in this build).
 */
public class AdHttpProxyCacheServer {
    private final File cacheDir;

    public AdHttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheDir, AdFileUtil.fileNameOf(url));
        return cached.isFile() ? cached.getAbsolutePath() : url;
    }
}
