package ctrip.foundation.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import ctrip.foundation.FoundationContextHolder;

/**
 * The app's storage folders and small file helpers. FOLDER is the app's working folder under its
 * external files dir (internal files dir when there is no external storage); CACHE_FOLDER is the
 * app cache dir. Both are fixed when the class is first used.
 */
public class FileUtil {

    public static final String FOLDER = getExternalDirPath() + File.separator + "CTRIP";
    public static final String CACHE_FOLDER = cacheDirPath();

    /** The app's external files dir, or its internal files dir when there is none. */
    public static String getExternalDirPath() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return System.getProperty("java.io.tmpdir");
        }
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static String cacheDirPath() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return System.getProperty("java.io.tmpdir");
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFolderAndFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderAndFile(child);
                }
            }
        }
        file.delete();
    }

    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** The whole file as UTF-8 text, or "" when it can't be read. */
    public static String readFile(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** A content URI from the app's FileProvider, so another app may read the file; a file URI for a path it does not cover, or before the app context is set. */
    public static Uri getFileUri(File file) {
        if (file == null) {
            return null;
        }
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return Uri.fromFile(file);
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
