package ctrip.base.ui.videoeditorv2.util;

import android.graphics.Bitmap;

import ctrip.base.commoncomponent.util.CCFileStorageManagerUtil;

import java.io.File;
import java.io.FileOutputStream;

public class MultipleVideoEditorFileUtil {
    /**
     * These paths are built once when the class loads.
     */
    private static final String MUL_VIDEO_EDITOR_BASE_FOLDER = CCFileStorageManagerUtil.getTempMediaPath() + "videoeditor" + File.separator;
    public static final String MUL_VIDEO_EDITOR_CUT_FOLDER = MUL_VIDEO_EDITOR_BASE_FOLDER + "cut" + File.separator;
    public static final String MUL_VIDEO_EDITOR_COVER_IMAGE_FOLDER = MUL_VIDEO_EDITOR_BASE_FOLDER + "cover" + File.separator;
    public static final String MUL_VIDEO_EDITOR_FILE_PREFIX = "ctrip_";

    /**
     * Returns the absolute path of the written PNG, or null for a null bitmap or a failed write. Names use the
     * current millisecond, so two saves within the same millisecond target the same file.
     */
    public static String saveCoverBitmapToDisk(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File coverImageFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            File folder = new File(MUL_VIDEO_EDITOR_COVER_IMAGE_FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // choose another format if PNG doesn't suit you
            final String fileName = MUL_VIDEO_EDITOR_FILE_PREFIX + System.currentTimeMillis() + ".png";
            coverImageFile = new File(folder.getAbsolutePath() + File.separator + fileName);
            fileOutputStream = new FileOutputStream(coverImageFile);
            // PNG is lossless, so the quality value has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                coverImageFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            coverImageFile = null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return coverImageFile != null ? coverImageFile.getAbsolutePath() : null;
    }
}
