package ctrip.base.ui.videoeditorv2.filedownload;

/**
 * What a download task needs: the URL, the folder to keep the file in, and the model handed back on completion.
 */
public interface ICTVideoEditorFileDownLoadParam {
    String fetchDownLoadUrl();

    String fetchDownLoadDirPath();

    Object fetchInstanceModel();
}
