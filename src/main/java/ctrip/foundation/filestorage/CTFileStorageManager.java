package ctrip.foundation.filestorage;

import android.content.Context;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** The folder the base libraries keep their downloaded files in: <files dir>/ctrip_storage. */
public class CTFileStorageManager {

    private static final CTFileStorageManager INSTANCE = new CTFileStorageManager();

    public static CTFileStorageManager getInstance() {
        return INSTANCE;
    }

    public File getFolder() {
        Context context = FoundationContextHolder.getContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File folder = new File(base, "ctrip_storage");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** The folder's path, ending with a separator. */
    public String getPath() {
        return getFolder().getAbsolutePath() + File.separator;
    }
}
