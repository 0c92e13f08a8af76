package ctrip.business.filedownloader;

/** Progress and end of one download (called on the download thread). */
public interface DownloadCallback {
    void onSuccess(String filePath);

    void onProgress(long downloaded, long total);

    void onError(DownloadException exception);
}
