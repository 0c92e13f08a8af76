package ctrip.business.pic.picupload.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture of "image-path" to the aspect aspectX:aspectY around its centre, scales it to
 * outputX×outputY when given, writes it next to the app's cache and answers RESULT_OK with the
 * file in "image-path" (and the bitmap in "data" when return-data is set); RESULT_CANCELED when
 * the picture can't be read.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Bitmap source = BitmapFactory.decodeFile(in.getStringExtra("image-path"));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int ax = in.getIntExtra("aspectX", 0);
        int ay = in.getIntExtra("aspectY", 0);
        int w = source.getWidth();
        int h = source.getHeight();
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) {
                w = h * ax / ay;
            } else {
                h = w * ay / ax;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        int ox = in.getIntExtra("outputX", 0);
        int oy = in.getIntExtra("outputY", 0);
        if (ox > 0 && oy > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, ox, oy, true);
        }
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent result = new Intent();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("compress failed");
            }
            result.putExtra("image-path", out.getPath());
            if (in.getBooleanExtra("return-data", false)) {
                result.putExtra("data", cropped);
            }
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
