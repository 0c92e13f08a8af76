/*
 * Runnable that fetches one URL into a cache directory and reports the cached file path to a
 * listener. The file is first written under a temporary name and renamed to its final name only
 * once it is non-empty, so a half-written file never sits at the final path. If a non-empty final
 * file already exists, no request is made. When it ends, the task deregisters itself from the
 * download manager before calling the listener with either the final path or null.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class CTVideoEditorDownLoadTask implements Runnable {
    public static transient ChangeQuickRedirect changeQuickRedirect;
    private String downLoadUrl;
    private CTVideoEditorFileDownLoadManager.OnFileDownLoadListener mListener;
    private ICTVideoEditorFileDownLoadParam mParam;

    /**
     * The URL is read once here; it names both files on disk and the manager's map key.
     */
    public CTVideoEditorDownLoadTask(ICTVideoEditorFileDownLoadParam mParam) {
        this.mParam = mParam;
        this.downLoadUrl = mParam.fetchDownLoadUrl();
    }

    /**
     * Returns the temporary file path, or null when the response is not successful; network and
     * I/O errors propagate to run.
     */
    private String downloadFile() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42809, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        InputStream inputStream = null;
        long startTime = System.currentTimeMillis();
        LogUtil.d("myDownLoadTask", "startTime=" + startTime);
        // A synchronous call, so this blocks the executor thread until the response headers
        // arrive.
        Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(new Request.Builder().url(downLoadUrl).build()).execute();
        FileOutputStream fileOutputStream = null;
        String tempPath = null;
        try {
        // On a non-2xx response nothing is written and tempPath stays null, which run treats as
        // failure.
        if (response.isSuccessful()) {
            inputStream = response.body().byteStream();
            if (inputStream != null) {
                tempPath = CTVideoEditorFileDownLoadUtil.getTempFilePath(mParam.fetchDownLoadDirPath(), downLoadUrl);
                fileOutputStream = new FileOutputStream(tempPath);
                // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int readLength;
                while ((readLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, readLength);
                }
            } else {
                throw new RuntimeException("stream is null");
            }
        }
        long endTime = System.currentTimeMillis();
        LogUtil.d("myDownLoadTask", "totalTime=" + (endTime - startTime));
        } finally {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.close();
        }
        return tempPath;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The final name comes from the directory and a hash of the URL, so the same URL always
        // maps to the same cache file.
        String completePath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(mParam.fetchDownLoadDirPath(), downLoadUrl);
        // A file counts as already downloaded only when it exists with length above zero; an empty
        // leftover is fetched again.
        boolean isNeedDownload = !CTVideoEditorFileDownLoadUtil.isFileNotEmpty(completePath);
        if (isNeedDownload) {
            String tempPath = null;
            try {
                tempPath = downloadFile();
            } catch (Exception e) {
                e.printStackTrace();
                CTVideoEditorFileDownLoadUtil.delFile(CTVideoEditorFileDownLoadUtil.getTempFilePath(mParam.fetchDownLoadDirPath(), downLoadUrl));
            }
            // A missing or zero-length temporary file means failure, and the listener receives
            // null.
            if (CTVideoEditorFileDownLoadUtil.isFileNotEmpty(tempPath)) {
                boolean isRenameSuccess = completePath != null && new File(tempPath).renameTo(new File(completePath));
                // If the rename fails, the temporary file is removed and null is reported rather
                // than a path that does not exist.
                if (!isRenameSuccess) {
                    CTVideoEditorFileDownLoadUtil.delFile(tempPath);
                    completePath = null;
                }
            } else {
                completePath = null;
            }
        }
        // Removal happens before the callback, so a new request for the same URL made from the
        // listener starts a fresh task.
        CTVideoEditorFileDownLoadManager.getInstance().removeDownLoadTask(downLoadUrl);
        // Read once into a local so the null check and the call use the same listener even if it
        // is replaced meanwhile.
        CTVideoEditorFileDownLoadManager.OnFileDownLoadListener listener = this.mListener;
        if (listener != null) {
            listener.onResult(mParam.fetchInstanceModel(), completePath);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept per task.
     */
    public void setOnMusicDownLoadListener(CTVideoEditorFileDownLoadManager.OnFileDownLoadListener listener) {
        this.mListener = listener;
    }
}
