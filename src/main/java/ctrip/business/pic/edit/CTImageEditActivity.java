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
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.business.pic.edit.filter.CTCpuFilter;
import ctrip.business.pic.edit.filter.CTFilterSelectWidget;
import ctrip.business.pic.edit.filter.CTFilterSelectedModel;
import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.imagesedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.business.pic.edit.tags.CTAddTagModel;

/**
 * The single-image editor opened by CTImageEditManger.open: it finds its config in
 * CTImageEditDataHolder under the "tag" extra, shows the original image, applies the enabled
 * edits (rotate, filter, text, location tag) and writes the result to the config's edit path.
 */
public class CTImageEditActivity extends Activity implements ICTMultipleImagesEdit {
    public static final String RESULT_EDIT_PATH = "editImagePath";

    private CTImageEditConfig mConfig;
    private Bitmap mBitmap;
    private CTImageEditView mImageView;
    private FrameLayout mRoot;
    private CTImageEditTextEditDialog mTextDialog;
    private CTFilterSelectWidget mFilterWidget;
    private CTFilterSelectedModel mFilterModel;
    private Bitmap mFilterBase;
    private final List<CTAddTagModel> mTags = new ArrayList<>();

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
        mRoot = new FrameLayout(this);
        mImageView = new CTImageEditView(this);
        mImageView.setImageBitmap(mBitmap);
        mRoot.addView(mImageView);
        setContentView(mRoot);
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
        mFilterBase = null;
    }

    /**
     * Opens the filter picker over the image (only when filter is enabled). Each pick replaces the
     * image by the picture as it was when the picker first opened, filtered; a tap on the blank
     * area closes the picker.
     */
    public CTFilterSelectWidget showFilterPicker() {
        if (mConfig.getFilterConfig() == null) {
            return null;
        }
        if (mFilterBase == null) {
            mFilterBase = mBitmap;
            mFilterModel = new CTFilterSelectedModel();
        }
        mFilterModel.setOriginalBp(mFilterBase);
        mFilterWidget = new CTFilterSelectWidget(this, this);
        mFilterWidget.setCTCpuFilter(new CTCpuFilter());
        mFilterWidget.setFilterSelectWidgetListener(new CTFilterSelectWidget.FilterSelectWidgetListener() {
            @Override
            public void onFilterSelectChanged(CTFilterSelectedModel model) {
                mFilterModel = model;
                if (model.getOutputBp() != null) {
                    mBitmap = model.getOutputBp();
                    mImageView.setImageBitmap(mBitmap);
                }
            }

            @Override
            public void onFilterSelectClose() {
                mFilterWidget.destroy();
                mRoot.removeView(mFilterWidget);
                mFilterWidget = null;
            }
        });
        mRoot.addView(mFilterWidget);
        mFilterWidget.setFilterData(mFilterModel);
        return mFilterWidget;
    }

    /**
     * Puts a location tag with that place name on the image (only when LBS is enabled), in the
     * middle at first; it can be dragged, flipped, edited or deleted from its popup.
     */
    public CTAddTagModel addTag(String placeName) {
        if (mConfig.getLBSConfig() == null) {
            return null;
        }
        CTAddTagModel tag = new CTAddTagModel();
        tag.setITag(placeName);
        mTags.add(tag);
        mImageView.addStickerTagView(this, mTags, tag, null);
        return tag;
    }

    public List<CTAddTagModel> getTags() {
        return mTags;
    }

    public CTImageEditView getImageEditView() {
        return mImageView;
    }

    @Override
    public CTMultipleImagesThemeColorManager getThemeColorManager() {
        return new CTMultipleImagesThemeColorManager(0);
    }

    @Override
    public Map<String, Object> getBaseLogMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("source", "single");
        return map;
    }

    @Override
    public void hasEditAction() {
        // the single editor saves whatever is shown; nothing to track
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
        mFilterBase = null;
    }

    /**
     * Writes the edited image, with its tags drawn in, to the edit path and returns it to the caller.
     */
    public void save() {
        String path = mConfig.getEditImagePath2();
        if (CTImageEditUtils.saveBitmap(mImageView.saveBitmapForMultipleImagesEdit(), path)) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_EDIT_PATH, path));
        }
        finish();
    }
}
