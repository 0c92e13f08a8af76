package ctrip.base.commoncomponent.util;

import java.io.File;

import ctrip.foundation.filestorage.CTFileStorageManager;

/** Folders of the media components. */
public class CCFileStorageManagerUtil {

    /** Temporary media files: <storage>/temp_media/, ending with a separator. */
    public static String getTempMediaPath() {
        File folder = new File(CTFileStorageManager.getInstance().getFolder(), "temp_media");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }
}
