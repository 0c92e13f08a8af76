package ctrip.business.videoupload.util;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/**
 * Cache folder for videos compressed before upload.
 */
public class VideoUploadFileUtil {
    private static final String CACHE_DIR_NAME = "video_upload_edit";

    private static File getCacheDir() {
        File dir = new File(FoundationContextHolder.getContext().getCacheDir(), CACHE_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void clearCacheDir() {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * The output path for a compressed copy of src: the source's name with a time stamp, in the cache folder.
     */
    public static String getFileEditCachePath(String src) {
        String name = new File(src).getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(getCacheDir(), base + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static void deleteCacheFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
