package ctrip.business.pic.edit;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import ctrip.foundation.FoundationContextHolder;

/**
 * Where edited images are written.
 */
public class CTImageEditUtils {

    /**
     * The edited copy sits next to the original: "a/b/pic.jpg" gives "a/b/pic_edit_<ms>.jpg".
     */
    public static String getEditImageFileName(String orgPath) {
        int dot = orgPath.lastIndexOf('.');
        int slash = orgPath.lastIndexOf('/');
        String base = dot > slash ? orgPath.substring(0, dot) : orgPath;
        String ext = dot > slash ? orgPath.substring(dot) : ".jpg";
        return base + "_edit_" + System.currentTimeMillis() + ext;
    }

    /**
     * Saves the bitmap as JPEG in the app's files folder; returns its path, or "" when it fails.
     */
    public static String saveBitmapToInternalSDCard(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(FoundationContextHolder.getContext().getFilesDir(), "imageedit");
        dir.mkdirs();
        File file = new File(dir, "edit_" + System.nanoTime() + ".jpg");
        return saveBitmap(bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : "";
    }

    static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return false;
        }
    }
}
