package ctrip.business.filedownloader;

import java.util.List;

/** Per-kind rules of a download: what to do with duplicates and where the file goes. */
public abstract class FileTypePolicy {

    /** Called before a download starts, with the other calls of the same key. */
    public abstract void dealPreDownload(List<CallSnapshot> duplicateSnapshots, FileDownloader fileDownloader);

    public abstract String generateFilePath(String url);

    public abstract String getType();
}
