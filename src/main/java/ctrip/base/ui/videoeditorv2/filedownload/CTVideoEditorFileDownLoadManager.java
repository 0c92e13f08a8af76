/*
 * Process-wide singleton that runs file downloads on a pool of three threads and keeps at most one
 * running task per URL. Callers add a request with addDownLoadTask; a task removes its own entry
 * through removeDownLoadTask when it finishes. Both go through a shared lock around the static
 * URL-to-task map, and isCompleteFileExit lets callers check the cache before asking for a
 * download.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CTVideoEditorFileDownLoadManager {
    public static transient ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by download URL; an entry exists only while its task is queued or running.
     */
    private static volatile ConcurrentHashMap<String, CTVideoEditorDownLoadTask> mDownLoadTasks = new ConcurrentHashMap<>();
    private static final Object lockObject = new Object();
    private static volatile CTVideoEditorFileDownLoadManager sInstance;
    /**
     * At most three downloads run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(3);

    public interface OnFileDownLoadListener<T> {
        void onResult(T t, String str);
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance even under
     * concurrent first calls.
     */
    public static CTVideoEditorFileDownLoadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42810, new Class[0], CTVideoEditorFileDownLoadManager.class);
        if (result.isSupported) {
            return (CTVideoEditorFileDownLoadManager) result.result;
        }
        if (sInstance == null) {
            synchronized (CTVideoEditorFileDownLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new CTVideoEditorFileDownLoadManager();
                }
            }
        }
        return sInstance;
    }

    public void removeDownLoadTask(String downLoadUrl) {
        if (PatchProxy.proxy(new Object[]{downLoadUrl}, this, changeQuickRedirect, false, 42813, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (lockObject) {
            mDownLoadTasks.remove(downLoadUrl);
        }
    }

    /**
     * A request for a URL already in progress does not start a second download; the running task's
     * single listener is replaced, so only the latest caller's listener is kept.
     */
    public void addDownLoadTask(ICTVideoEditorFileDownLoadParam param, OnFileDownLoadListener taskListener) {
        if (PatchProxy.proxy(new Object[]{param, taskListener}, this, changeQuickRedirect, false, 42811, new Class[]{ICTVideoEditorFileDownLoadParam.class, OnFileDownLoadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (lockObject) {
            CTVideoEditorDownLoadTask task = mDownLoadTasks.get(param.fetchDownLoadUrl());
            if (task != null) {
                task.setOnMusicDownLoadListener(taskListener);
            } else {
                CTVideoEditorDownLoadTask task1 = new CTVideoEditorDownLoadTask(param);
                task1.setOnMusicDownLoadListener(taskListener);
                // Submitting before the put is safe because the task's removeDownLoadTask needs
                // the same lock and waits until the entry has been stored.
                this.mExecutorService.submit(task1);
                mDownLoadTasks.put(param.fetchDownLoadUrl(), task1);
            }
        }
    }

    /**
     * Returns the cached final path when a non-empty file is there, otherwise null; the path is
     * derived from the URL exactly as the task derives it.
     */
    public String isCompleteFileExit(String dirPath, String downLoadUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dirPath, downLoadUrl}, this, changeQuickRedirect, false, 42812, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        synchronized (lockObject) {
            String completePath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(dirPath, downLoadUrl);
            if (CTVideoEditorFileDownLoadUtil.isFileNotEmpty(completePath)) {
                return completePath;
            }
            return null;
        }
    }
}
