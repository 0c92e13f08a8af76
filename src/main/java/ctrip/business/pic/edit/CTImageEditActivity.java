package ctrip.business.pic.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The single-image editor opened by CTImageEditManger.open: it finds its config in
 * CTImageEditDataHolder under the "tag" extra, shows the original image, applies the enabled
 * edits (rotate, text) and writes the result to the config's edit path.
 */
public class CTImageEditActivity extends Activity {
    public static final String RESULT_EDIT_PATH = "editImagePath";

    private CTImageEditConfig mConfig;
    private Bitmap mBitmap;
    private ImageView mImageView;
    private CTImageEditTextEditDialog mTextDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = CTImageEditDataHolder.get(getIntent().getStringExtra("tag"));
        if (mConfig == null) {
            finish();
            return;
        }
        mBitmap = decode(mConfig.getOrgImagePath2());
        if (mBitmap == null) {
            finish();
            return;
        }
        mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mImageView = new ImageView(this);
        mImageView.setImageBitmap(mBitmap);
        setContentView(mImageView);
    }

    static Bitmap decode(String path) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public CTImageEditConfig getConfig() {
        return mConfig;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Turns the image 90 degrees clockwise (only when rotate is enabled).
     */
    public void rotate() {
        if (mConfig.getRotateConfig() == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(90);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
        mImageView.setImageBitmap(mBitmap);
    }

    /**
     * Opens the text dialog; the entered text is drawn in the image's centre.
     */
    public CTImageEditTextEditDialog showTextDialog() {
        if (mConfig.getTextConfig() == null) {
            return null;
        }
        if (mTextDialog == null) {
            mTextDialog = new CTImageEditTextEditDialog(this, new CTImageEditTextEditDialog.Callback() {
                @Override
                public void onText(CTImageEditText text) {
                    if (text != null && !text.isEmpty()) {
                        drawText(text);
                    }
                }
            });
        }
        mTextDialog.show();
        return mTextDialog;
    }

    private void drawText(CTImageEditText text) {
        Bitmap out = mBitmap.isMutable() ? mBitmap : mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(text.getColor());
        paint.setTextSize(Math.max(12, out.getHeight() / 10f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        float w = paint.measureText(text.getText());
        new Canvas(out).drawText(text.getText(), (out.getWidth() - w) / 2, out.getHeight() / 2f, paint);
        mBitmap = out;
        mImageView.setImageBitmap(mBitmap);
    }

    /**
     * Writes the edited image to the edit path and returns it to the caller.
     */
    public void save() {
        String path = mConfig.getEditImagePath2();
        if (CTImageEditUtils.saveBitmap(mBitmap, path)) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_EDIT_PATH, path));
        }
        finish();
    }
}
