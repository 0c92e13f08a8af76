/*
 * Loads an image file into a Bitmap that is upright, capped at a configurable pixel count and
 * optionally centre-cropped to an aspect-ratio range. getBitmap runs the steps in order.
 * decodeFile decodes with a sample size derived from the cap, and redressRotate applies the stored
 * orientation. scaleImageBitmap shrinks whatever still exceeds the cap, and resizeAndCropCenter
 * trims when getDisplayRatio finds the ratio outside [wise, hisw]. Each step recycles a Bitmap it
 * replaces, so only the returned one may be used. A PicCompConfig carries sizes and timing from
 * decoding to compressLog.
 */
package ctrip.business.pic.edit.imagesedit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.commoncomponent.util.CCLogUtil;
import ctrip.business.pic.picupload.ImagePickerUtil;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MultipleImagesCompressUtil {
    /**
     * When PatchProxy.proxy reports isSupported, each method returns its result in place of
     * running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends a dev trace with the original and final sizes, the final pixel count and the seconds
     * since startTime; a start 1500 ms earlier gives taketime 1.5.
     */
    private static void compressLog(PicCompConfig cfg) {
        if (!PatchProxy.proxy(new Object[]{ cfg }, null, changeQuickRedirect, true, 46820, new Class[]{ PicCompConfig.class }, Void.TYPE).isSupported) {
            Map<String, Object> map = new HashMap<>();
            map.put("originalWidth", Integer.valueOf(cfg.originalWidth));
            map.put("originalHeight", Integer.valueOf(cfg.originalHeight));
            map.put("width", Integer.valueOf(cfg.compressedWidth));
            map.put("height", Integer.valueOf(cfg.compressedHeight));
            map.put("pixel", Integer.valueOf(cfg.compressedWidth * cfg.compressedHeight));
            map.put("taketime", Float.valueOf((System.currentTimeMillis() - cfg.startTime) / 1000.0f));
            CCLogUtil.logDevTrace("o_bbz_clip_image_pixel", map);
        }
    }

    /**
     * Works in two passes: a bounds-only decode to learn the size, then a full decode subsampled
     * by the scale ratio. Any exception is logged and leaves decodedBitmap null, with only the
     * sizes set so far.
     */
    private static PicCompConfig decodeFile(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ path }, null, changeQuickRedirect, true, 46812, new Class[]{ String.class }, PicCompConfig.class);
        if (((PatchProxyResult) result).isSupported) {
            return ((PicCompConfig) ((PatchProxyResult) result).result);
        }
        PicCompConfig cfg = new PicCompConfig();
        int sampleSize = 1;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            cfg.originalWidth = width;
            cfg.originalHeight = height;
            LogUtil.d("getBitmaptime original  bitmapsize " + width + "X" + height);
            Double scaleRatio = getImageScaleRatio(width, height);
            // The ratio is a per-side factor and intValue truncates it, so 2.4 becomes 2. The
            // decoder rounds inSampleSize down to a power of two, so the result may still exceed
            // the cap; scaleImageBitmap deals with that later.
            if (scaleRatio != null && scaleRatio.doubleValue() > 1.0d) {
                sampleSize = scaleRatio.intValue();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // On API 26 and above the decoder is asked to output sRGB.
            if (Build.VERSION.SDK_INT >= 26) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            cfg.decodedBitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cfg;
    }

    /**
     * wise and hisw are the smallest and largest allowed width/height ratios, and 0 for both skips
     * cropping. Any exception is caught and logged, and the last value assigned to bitmap is
     * returned, which is null when decoding failed.
     */
    public static Bitmap getBitmap(String path, float wise, float hisw) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ path, Float.valueOf(wise), Float.valueOf(hisw) }, null, changeQuickRedirect, true, 46809, new Class[]{ String.class, Float.TYPE, Float.TYPE }, Bitmap.class);
        if (((PatchProxyResult) result).isSupported) {
            return ((Bitmap) ((PatchProxyResult) result).result);
        }
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;
        try {
            PicCompConfig cfg = decodeFile(path);
            cfg.startTime = startTime;
            bitmap = cfg.decodedBitmap;
            bitmap = redressRotate(bitmap, path);
            bitmap = scaleImageBitmap(bitmap);
            // The ratio is taken after rotation and scaling, so it reflects the upright image.
            float sourceWise = (float) bitmap.getWidth() / bitmap.getHeight();
            Float dispalyWise = getDisplayRatio(sourceWise, wise, hisw);
            if (dispalyWise != null) {
                bitmap = resizeAndCropCenter(bitmap, dispalyWise.floatValue());
            }
            cfg.compressedWidth = bitmap.getWidth();
            cfg.compressedHeight = bitmap.getHeight();
            compressLog(cfg);
            LogUtil.d("getBitmaptime result " + (System.currentTimeMillis() - startTime) + " bitmapsize " + bitmap.getWidth() + "X" + bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("getBitmaptime erro " + e.toString());
        }
        return bitmap;
    }

    /**
     * Clamps the source ratio into [wise, hisw]: a source of 0.5 with range 0.75 to 1.33 returns
     * 0.75. A source inside the range, a non-positive bound or hisw below wise returns null,
     * meaning no crop.
     */
    public static Float getDisplayRatio(float sourceRatio, float wise, float hisw) {
        Object res = PatchProxy.proxy(new Object[]{ Float.valueOf(sourceRatio), Float.valueOf(wise), Float.valueOf(hisw) }, null, changeQuickRedirect, true, 46811, new Class[]{ Float.TYPE, Float.TYPE, Float.TYPE }, Float.class);
        if (((PatchProxyResult) res).isSupported) {
            return ((Float) ((PatchProxyResult) res).result);
        }
        if (wise > 0.0f && hisw > 0.0f && hisw >= wise) {
            if (sourceRatio < wise) {
                return wise;
            }
            if (sourceRatio > hisw) {
                return hisw;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the factor by which each side must shrink for width times height to meet the cap, or
     * null when already within it. With a cap of 4,000,000 and 4000x3000, the ratio is 1.333 and
     * the target height is sqrt(3,000,000) = 1732, giving 3000 / 1732 ≈ 1.73.
     */
    private static Double getImageScaleRatio(int width, int height) {
        Object res = PatchProxy.proxy(new Object[]{ Integer.valueOf(width), Integer.valueOf(height) }, null, changeQuickRedirect, true, 46813, new Class[]{ Integer.TYPE, Integer.TYPE }, Double.class);
        if (((PatchProxyResult) res).isSupported) {
            return ((Double) ((PatchProxyResult) res).result);
        }
        int maxPicResolution = getMaxPicResolution();
        if (width * height > maxPicResolution) {
            return Double.valueOf(height / Math.sqrt(maxPicResolution / (width / (double) height)));
        }
        return null;
    }

    private static double getImageScaleRatio2(int width, int height) {
        Object res = PatchProxy.proxy(new Object[]{ Integer.valueOf(width), Integer.valueOf(height) }, null, changeQuickRedirect, true, 46814, new Class[]{ Integer.TYPE, Integer.TYPE }, Double.TYPE);
        if (((PatchProxyResult) res).isSupported) {
            return ((Double) ((PatchProxyResult) res).result).doubleValue();
        }
        int bestLen = getBestLength();
        if (height > bestLen || width > bestLen) {
            float temp = (float) height / width;
            if (temp <= 2.0f && ((float) width / height) <= 2.0f) {
                return ((height > width ? height : width) * 1.0d) / bestLen;
            }
            if (height > bestLen && width > bestLen && (temp > 2.0f || ((float) width / height) > 2.0f)) {
                return ((height > width ? width : height) * 1.0d) / bestLen;
            }
            return 1.0d;
        }
        return 1.0d;
    }

    /**
     * Reads clipPixelAndroid from the "imagesdit" config JSON. A missing config or key, unparsable
     * content or a value of 0 or less falls back to 4,000,000 pixels.
     */
    public static int getImagesEditMobileConfigClipPixel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46819, new Class[0], Integer.TYPE);
        if (((PatchProxyResult) result).isSupported) {
            return ((Integer) ((PatchProxyResult) result).result).intValue();
        }
        try {
            JSONObject jsonObject = JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("imagesdit").configContent);
            int clipPixelAndroid = jsonObject.getInteger("clipPixelAndroid");
            if (clipPixelAndroid > 0) {
                return clipPixelAndroid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 4000000;
    }

    private static int getMaxPicResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46818, new Class[0], Integer.TYPE);
        if (((PatchProxyResult) result).isSupported) {
            return ((Integer) ((PatchProxyResult) result).result).intValue();
        }
        return getImagesEditMobileConfigClipPixel();
    }

    /**
     * Rotates by the orientation in degrees that ImagePickerUtil reads for the file, with
     * filtering. The source is recycled only when createBitmap returned a different object, since
     * it can hand back the same instance.
     */
    private static Bitmap redressRotate(Bitmap bitmap, String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ bitmap, path }, null, changeQuickRedirect, true, 46815, new Class[]{ Bitmap.class, String.class }, Bitmap.class);
        if (((PatchProxyResult) result).isSupported) {
            return ((Bitmap) ((PatchProxyResult) result).result);
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap returnBitmap = bitmap;
        int angle = ImagePickerUtil.getOrientationInDegree(path);
        if (angle != 0) {
            Matrix m = new Matrix();
            m.preRotate(angle);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotateBitmap != null && bitmap != rotateBitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                returnBitmap = rotateBitmap;
            }
        }
        return returnBitmap;
    }

    /**
     * Trims equal amounts from both ends of one axis to reach width/height = wise. For example,
     * 1000×2000 with wise 0.75 loses 333 at top and bottom, giving 1000×1333. The input is
     * recycled when replaced. Null is returned if the bounds check fails, and the input if createBitmap throws.
     */
    private static Bitmap resizeAndCropCenter(Bitmap bitmap, float wise) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ bitmap, Float.valueOf(wise) }, null, changeQuickRedirect, true, 46817, new Class[]{ Bitmap.class, Float.TYPE }, Bitmap.class);
        if (((PatchProxyResult) result).isSupported) {
            return ((Bitmap) ((PatchProxyResult) result).result);
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap cropBitmap = null;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float moveX = 0.0f;
        float moveY = 0.0f;
        // When the target is relatively wider, the full width is kept and the height is trimmed;
        // otherwise the full height is kept and the width is trimmed. For 2000x1000 with wise 1.0,
        // moveX = (2000 - 1000) / 2 = 500, giving 1000x1000.
        if (wise >= w / h) {
            moveY = (h - (w / wise)) / 2.0f;
        } else {
            moveX = (w - (wise * h)) / 2.0f;
        }
        try {
            if (w - moveX > 0.0f && h - moveY > 0.0f && bitmap != null) {
                cropBitmap = Bitmap.createBitmap(bitmap, (int) Math.abs(moveX), (int) Math.abs(moveY), (int) Math.abs(w - (2.0f * moveX)), (int) Math.abs(h - (2.0f * moveY)), (Matrix) null, true);
            }
            // The input is recycled only when a distinct bitmap came back, so a returned input
            // stays usable.
            if (cropBitmap != null && cropBitmap != bitmap) {
                bitmap.recycle();
            }
            return cropBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Scales down to fit the pixel cap while keeping the aspect ratio. With a cap of 4,000,000 and
     * 3000x2000, w = 1.5 and newH = (int) sqrt(2,666,666) = 1632. The width becomes (int)(1.5 *
     * 1632) = 2448, for 3,995,136 pixels.
     */
    private static Bitmap scaleImageBitmap(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ bitmap }, null, changeQuickRedirect, true, 46816, new Class[]{ Bitmap.class }, Bitmap.class);
        if (((PatchProxyResult) result).isSupported) {
            return ((Bitmap) ((PatchProxyResult) result).result);
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap returnBitmap = bitmap;
        int mxPic = getMaxPicResolution();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth * bitmapHeight > mxPic) {
            float w = (float) bitmapWidth / bitmapHeight;
            int newH = (int) Math.sqrt((float) (mxPic / w));
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * newH), newH, true);
            // As in redressRotate, the source is recycled only when a new bitmap replaced it.
            if (scaleBitmap != null && bitmap != scaleBitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                returnBitmap = scaleBitmap;
            }
        }
        return returnBitmap;
    }

    /**
     * Delegates with both bounds at 0, which getDisplayRatio treats as no crop.
     */
    public static Bitmap getBitmap(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ path }, null, changeQuickRedirect, true, 46810, new Class[]{ String.class }, Bitmap.class);
        if (((PatchProxyResult) result).isSupported) {
            return ((Bitmap) ((PatchProxyResult) result).result);
        }
        return getBitmap(path, 0.0f, 0.0f);
    }

    private static int getBestLength() {
        return 2000;
    }

    /**
     * Per-call record: decodeFile sets the original size and decoded bitmap, getBitmap sets the
     * start time and final size, and compressLog reads them.
     */
    public static class PicCompConfig {
        public int compressedHeight;
        public int compressedWidth;
        public Bitmap decodedBitmap;
        public int originalHeight;
        public int originalWidth;
        public long startTime;
    }
}
