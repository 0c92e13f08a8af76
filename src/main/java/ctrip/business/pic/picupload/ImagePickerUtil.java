/*
 * Works on image files by path and reports a failed decode or write by returning null. Decoding
 * goes through decodeUpright, which can sample the image down and turn it upright by its EXIF
 * orientation. Encoding happens in memory through compress, so the byte limit is checked before
 * anything is written, and write then puts the bytes on disk. Bitmaps made here are recycled
 * before returning.
 */
package ctrip.business.pic.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * Local image work for the picker and the uploader: thumbnails, scaling a file under a byte limit,
 * and the EXIF orientation.
 */
public class ImagePickerUtil {

    /**
     * The date, camera make and model, and GPS tags that are copied onto a compressed JPEG; the
     * orientation tag is not among them.
     */
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP};

    /** Degrees the image must turn to stand upright, from its EXIF orientation (0 when unknown). */
    public static int getOrientationInDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations also give 0, as does a file whose EXIF can't be
            // read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** Writes a JPEG thumbnail whose longer side is at most {@code size} px; returns its path or null. */
    public static String createThumbnail(String srcPath, String destPath, int size) {
        // Thumbnails are always turned upright. Sampling keeps the decoded longer side at or above
        // size, so scaleToEdge only ever shrinks. Example: 4000x3000 with size 300 samples by 8 to
        // 500x375, then scales to 300x225.
        Bitmap bitmap = decodeUpright(srcPath, size, true);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = scaleToEdge(bitmap, size);
        try {
            return write(compress(scaled, Bitmap.CompressFormat.JPEG, 90), destPath);
        } finally {
            // scaleToEdge may hand back the same bitmap, so it is recycled only when it is a new
            // one.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }

    public static String compressImageByScaleSize(String srcPath, String destPath, int maxSize, boolean needExif) {
        return compressImageByScaleSize(srcPath, destPath, maxSize, needExif, true);
    }

    /**
     * Writes the image to destPath at no more than maxSize bytes: JPEG quality is lowered to 60,
     * then the picture is scaled down step by step (PNG keeps its format and is only scaled).
     * A picture already under the limit is re-encoded at full size. Returns destPath,
     * or null when the source can't be decoded or written.
     */
    public static String compressImageByScaleSize(String srcPath, String destPath, int maxSize, boolean needExif, boolean needRotate) {
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decodes only the header to learn the MIME type; PNG is re-encoded as PNG and anything
        // else as JPEG.
        BitmapFactory.decodeFile(srcPath, bounds);
        boolean png = "image/png".equals(bounds.outMimeType);
        Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // An edge of 0 decodes at full size with no sampling.
        Bitmap bitmap = decodeUpright(srcPath, 0, needRotate);
        if (bitmap == null) {
            return null;
        }
        try {
            int quality = 90;
            byte[] data = compress(bitmap, format, quality);
            // Quality goes 90, 80, 70, 60 and stops at 60. PNG skips this step because its
            // encoding ignores quality. A maxSize of 0 or less turns off both loops.
            while (maxSize > 0 && data.length > maxSize && !png && quality > 60) {
                quality -= 10;
                data = compress(bitmap, format, quality);
            }
            // Each step keeps four fifths of each side in integer math, for example 3000, then
            // 2400, then 1920. It stops once the longer side is 64 px or less, so the result can
            // still be over maxSize.
            while (maxSize > 0 && data.length > maxSize && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 64) {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5), Math.max(1, bitmap.getHeight() * 4 / 5), true);
                // The replaced bitmap is recycled at once; the finally block recycles whichever
                // one is current.
                bitmap.recycle();
                bitmap = smaller;
                data = compress(bitmap, format, quality);
            }
            String path = write(data, destPath);
            // EXIF is copied only for JPEG output, and only when the file was written.
            if (path != null && needExif && !png) {
                copyExif(srcPath, path);
            }
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Sends the tag, both paths and the error's string form as a dev trace; a null error is logged
     * as the text null.
     */
    public static void logImageHandleErro(Throwable e, String srcPath, String destPath, String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("tag", tag);
        map.put("srcPath", srcPath);
        map.put("destPath", destPath);
        map.put("error", String.valueOf(e));
        UBTLogUtil.logDevTrace("o_bbz_image_handle_error", map);
    }

    private static Bitmap decodeUpright(String path, int edge, boolean rotate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (edge > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Picks the largest power-of-two sample that keeps the longer side at or above edge.
            // If the header can't be read, the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= edge) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = rotate && bitmap != null ? getOrientationInDegree(path) : 0;
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself, which must then not be recycled.
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    private static Bitmap scaleToEdge(Bitmap bitmap, int edge) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returns the input itself when edge is 0 or less or the image already fits; callers
        // compare identity before recycling.
        if (edge <= 0 || longer <= edge) {
            return bitmap;
        }
        // Both sides take the same factor, rounded and at least 1 px; 500x375 with edge 300 gives
        // a factor of 0.6 and 300x225.
        float scale = edge / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    private static String write(byte[] data, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        // Missing parent folders are created, and an existing file at destPath is overwritten.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            out.write(data);
            return destPath;
        } catch (IOException e) {
            return null;
        }
    }

    private static void copyExif(String srcPath, String destPath) {
        // Any IOException is swallowed; compressImageByScaleSize returns the written path either
        // way.
        try {
            ExifInterface src = new ExifInterface(srcPath);
            ExifInterface dest = new ExifInterface(destPath);
            for (String tag : EXIF_TAGS) {
                String value = src.getAttribute(tag);
                if (value != null) {
                    dest.setAttribute(tag, value);
                }
            }
            dest.saveAttributes();
        } catch (IOException ignored) {
        }
    }
}
