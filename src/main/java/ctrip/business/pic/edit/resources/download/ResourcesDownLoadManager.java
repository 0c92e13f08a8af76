/*
 * Keeps sticker resources in a folder under the app's files directory, naming each file by the MD5
 * hex of its URL plus the type's extension. checkIsAllDownLoad only tests that every file exists.
 * downLoad runs on one shared worker, fetches only the missing files in set iteration order and
 * stops at the first failure. Each fetch writes a ".part" file and renames it, so a file under the
 * final name has all its bytes.
 */
package ctrip.business.pic.edit.resources.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.business.pic.edit.resources.ResourceModel;
import ctrip.foundation.FoundationContextHolder;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads sticker resources (pictures, fonts) into the app's files, one file per URL; a
 * resource is there once its file exists. A batch succeeds when every file is there, with the
 * map of URL to file; any failed download fails the batch.
 */
public class ResourcesDownLoadManager {

    public interface OnResourcesDownLoadListener {
        void onDownLoadSuccess(Map<String, String> fileMap);

        void onDownLoadFail();
    }

    /**
     * One thread runs batches one after another, so two batches never fetch at the same time. The
     * thread is a daemon and does not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sticker-resources");
        t.setDaemon(true);
        return t;
    });

    /** The file a resource is kept in. */
    public static File getResourceFile(ResourceModel model) {
        File dir = new File(FoundationContextHolder.getContext().getFilesDir(), "sticker_resources");
        return new File(dir, md5(model.getUrl()) + "." + model.getType().getExtension());
    }

    /**
     * An empty set returns true. A half-written download still carries the ".part" name, so it
     * does not count.
     */
    public static boolean checkIsAllDownLoad(Set<ResourceModel> resources) {
        for (ResourceModel model : resources) {
            if (!getResourceFile(model).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Fetches the missing files off the UI thread; the listener is called on that worker. */
    public static void downLoad(final Set<ResourceModel> resources, final OnResourcesDownLoadListener listener) {
        executor.execute(() -> {
            Map<String, String> files = new HashMap<>();
            for (ResourceModel model : resources) {
                File file = getResourceFile(model);
                // Files already present are reused without a request, because the short-circuit
                // calls fetch only for a missing file. On a failure the listener gets
                // onDownLoadFail once, and files fetched earlier in the batch stay on disk.
                if (!file.isFile() && !fetch(model.getUrl(), file)) {
                    listener.onDownLoadFail();
                    return;
                }
                // Keyed by URL: if two resources share a URL but differ in type, the later one in
                // iteration order sets the entry.
                files.put(model.getUrl(), file.getPath());
            }
            listener.onDownLoadSuccess(files);
        });
    }

    private static boolean fetch(String url, File file) {
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a malformed URL; that counts as
            // a failed download.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            return false;
        }
        try (Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // The whole body is read into memory before anything is written.
            byte[] bytes = response.body().bytes();
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (FileOutputStream out = new FileOutputStream(part)) {
                out.write(bytes);
            }
            // The file shows up under its final name only after all bytes are written, and a
            // failed rename is reported as a failed fetch.
            return part.renameTo(file);
        } catch (IOException e) {
            return false;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 is unavailable, the hex of the string's hashCode names the file instead.
            return Integer.toHexString(text.hashCode());
        }
    }
}
