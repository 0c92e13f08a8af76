/*
 * Folder paths are computed once, when the class loads. Each subfolder path ends in the separator,
 * so a file name can be appended directly.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import java.io.File;

import ctrip.base.commoncomponent.util.CCFileStorageManagerUtil;

/**
 * Folders the editor keeps downloaded music and filter files in.
 */
public class CTVideoEditorFileDownLoadConst {
    private static final String BASE_DIR_PATH = CCFileStorageManagerUtil.getTempMediaPath() + "videoeditor" + File.separator;
    public static final String MUSIC_DOWNLOAD_DIR_PATH = BASE_DIR_PATH + "music" + File.separator;
    public static final String FILTER_DOWNLOAD_DIR_PATH = BASE_DIR_PATH + "filter" + File.separator;
}
