package ctrip.android.adlib.filedownloader;

import android.content.Context;

import java.io.File;

import ctrip.android.adlib.util.AdFileUtil;
import ctrip.android.adlib.util.AdStringUtil;
import ctrip.foundation.FoundationContextHolder;

/** The ad files downloaded ahead of showing (kept in the cache folder "ad_files", named by URL). */
public class AdFileDownloader {
    private static final AdFileDownloader INSTANCE = new AdFileDownloader();

    public static AdFileDownloader getInstance() {
        return INSTANCE;
    }

    /** The path of the downloaded copy of url, or null when it was not downloaded. */
    public String getFilePath(String url) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || AdStringUtil.emptyOrNull(url)) {
            return null;
        }
        File file = new File(new File(context.getCacheDir(), "ad_files"), AdFileUtil.fileNameOf(url));
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
