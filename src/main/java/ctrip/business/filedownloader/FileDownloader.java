/*
 * Runs each download as a job on the I/O thread pool, tracking live jobs per key in a concurrent
 * map so clearCall can cancel them. A job streams the HTTP body into a temporary file, renames it
 * over the target and only then records the path and calls onSuccess; any failure removes the job
 * and calls onError unless it was cancelled. An optional FileTypePolicy sees the same-key jobs
 * before a new one starts and chooses where the file goes.
 */
package ctrip.business.filedownloader;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files by key on the I/O pool. A finished download is remembered (key to file path,
 * in SharedPreferences) so isDone/getFilePath answer across runs while the file exists.
 */
public class FileDownloader {

    private static final String SP_NAME = "ctrip_file_downloader";
    private static final FileDownloader INSTANCE = new FileDownloader();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Key to the jobs still running for it; lists are copy-on-write so jobs can be removed while
     * others iterate.
     */
    private final Map<String, List<Running>> running = new ConcurrentHashMap<>();

    private static final class Running {
        final DefaultDownloadConfig config;
        /**
         * Set just before execute, so a cancel that comes earlier finds it null and relies on the
         * cancelled flag alone.
         */
        volatile Call call;
        volatile boolean cancelled;

        Running(DefaultDownloadConfig config) {
            this.config = config;
        }
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        // Without an application context there is no store, and lookups report nothing finished.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDone(String key) {
        String path = getFilePath(key);
        // A stored path whose file has since been deleted does not count as done.
        return path != null && new File(path).isFile();
    }

    /** The file of a finished download, or null. */
    public String getFilePath(String key) {
        SharedPreferences sp = sp();
        return sp == null || key == null ? null : sp.getString(key, null);
    }

    /** Cancels the calls of a key and forgets (and deletes) its finished file. */
    public void clearCall(String key) {
        if (key == null) {
            return;
        }
        List<Running> calls = running.remove(key);
        if (calls != null) {
            for (Running r : calls) {
                // The flag is set before cancelling the call so that the job's error callback is
                // suppressed when the cancelled read fails.
                r.cancelled = true;
                if (r.call != null) {
                    r.call.cancel();
                }
            }
        }
        String path = getFilePath(key);
        if (path != null) {
            new File(path).delete();
            sp().edit().remove(key).apply();
        }
    }

    public void enqueue(final DefaultDownloadConfig config) {
        if (config == null || config.url == null) {
            return;
        }
        // Snapshots list the jobs already running for this key, not the new one, since it is added
        // only after the policy returns; the policy also receives this downloader.
        List<Running> same = running.get(config.key);
        if (config.fileTypePolicy != null) {
            List<CallSnapshot> snapshots = new ArrayList<>();
            if (same != null) {
                for (Running r : same) {
                    snapshots.add(new CallSnapshot(r.config.key, r.config.url));
                }
            }
            config.fileTypePolicy.dealPreDownload(snapshots, this);
        }
        final Running job = new Running(config);
        // A list is created on first use of a key; if clearCall removed the old list, the new job
        // starts a fresh one.
        running.computeIfAbsent(config.key, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(job);
        ThreadUtils.runOnIOThread(() -> run(job));
    }

    private void run(Running job) {
        DefaultDownloadConfig config = job.config;
        try {
            if (config.wifiOnly && !NetworkStateUtil.NETWORK_TYPE_WIFI.equals(NetworkStateUtil.getNetworkTypeInfo())) {
                throw new DownloadException("wifi only");
            }
            String path = config.fileTypePolicy != null ? config.fileTypePolicy.generateFilePath(config.url)
                    : new File(FoundationContextHolder.getContext().getCacheDir(), ctrip.business.filedownloader.utils.Utils.md5(config.url)).getAbsolutePath();
            File target = new File(path);
            // The temporary name includes the thread id, so two jobs for one target on different
            // threads write separate files; e.g. path a.zip on thread 42 writes a.zip.42.tmp.
            File temp = new File(path + "." + Thread.currentThread().getId() + ".tmp");
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            job.call = client.newCall(new Request.Builder().url(config.url).build());
            try (Response response = job.call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new DownloadException("HTTP " + response.code());
                }
                // OkHttp reports -1 when the length is unknown, and that value is passed through
                // to onProgress.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Cancellation is checked once per 16 KiB chunk read and again after the
                        // stream closes.
                        if (job.cancelled) {
                            throw new DownloadException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (config.callback != null) {
                            config.callback.onProgress(done, total);
                        }
                    }
                }
            }
            if (job.cancelled) {
                throw new DownloadException("cancelled");
            }
            // An existing target is deleted first, as File.renameTo may refuse to replace it.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new DownloadException("file not saved: " + path);
            }
            // commit writes synchronously, so isDone and getFilePath already see the file when
            // onSuccess runs.
            sp().edit().putString(config.key, target.getAbsolutePath()).commit();
            remove(job);
            if (config.callback != null) {
                config.callback.onSuccess(target.getAbsolutePath());
            }
        } catch (DownloadException e) {
            fail(job, e);
        } catch (IOException | RuntimeException e) {
            // Network errors, including those from a cancelled call, and runtime errors all end in
            // fail with the original as cause.
            fail(job, new DownloadException(String.valueOf(e.getMessage()), e));
        }
    }

    private void remove(Running job) {
        List<Running> list = running.get(job.config.key);
        if (list != null) {
            list.remove(job);
        }
    }

    private void fail(Running job, DownloadException e) {
        remove(job);
        // A cancelled job fails silently: its entry is removed but no callback is made.
        if (job.config.callback != null && !job.cancelled) {
            job.config.callback.onError(e);
        }
    }
}
