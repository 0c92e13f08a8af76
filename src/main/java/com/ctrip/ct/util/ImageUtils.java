/*
 * Decodes a base64 picture into a Bitmap and writes it as JPEG at quality 100. It goes first into
 * the MediaStore external images collection. When no row can be inserted there, it goes into the
 * app's own external Pictures folder instead.
 */
package com.ctrip.ct.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Saves a picture given as base64 (with or without its "data:image/...;base64," head) into the
     * photo album; false when it is no picture or can't be written.
     */
    public static boolean saveBase64ToGallery(Context context, String base64) {
        if (context == null || base64 == null || base64.isEmpty()) {
            return false;
        }
        // Everything after the first "base64," is taken as data. For example,
        // "data:image/png;base64,iVBO" gives "iVBO"; a string without that marker is decoded
        // whole.
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
        Bitmap bitmap;
        try {
            // decode throws IllegalArgumentException on malformed base64, and decodeByteArray
            // gives null for bytes that are not an image; both end in false.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // A null uri falls through to the file fallback. A uri whose output stream is null
            // returns false without trying the fallback.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            // getExternalFilesDir is null when external storage is not available.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
