package ctrip.business.pic.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.tags.CTAddTagModel;
import ctrip.business.pic.edit.tags.CTImageEditTagView;
import ctrip.business.pic.edit.tags.CTImageEditTagsHelper;

/**
 * The editor's picture with what is placed on it (location tags): the picture is fitted into the
 * view, and the tags sit over it. The edited picture is the bitmap with the tags drawn in.
 */
public class CTImageEditView extends FrameLayout {
    private final ImageView imageView;
    private final CTImageEditHelper imageEditHelper;
    private final CTImageEditTagsHelper tagsHelper;
    private Bitmap bitmap;

    public CTImageEditView(Context context) {
        this(context, null);
    }

    public CTImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageEditHelper = new CTImageEditHelper(this);
        tagsHelper = new CTImageEditTagsHelper(this);
    }

    public CTImageEditHelper getImageEditHelper() {
        return imageEditHelper;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void addStickerTagView(ICTMultipleImagesEdit edit, List<CTAddTagModel> allTagModels, CTAddTagModel tagModel, String poiJson) {
        tagsHelper.addStickerTagView(edit, allTagModels, tagModel, poiJson);
    }

    public void removeAllStickerTagView() {
        tagsHelper.removeAllStickerTagView();
    }

    /** A copy of the picture at its own size with the tags drawn where they sit over it. */
    public Bitmap saveBitmapForMultipleImagesEdit() {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RectF frame = imageEditHelper.getFrame();
        if (frame.isEmpty()) {
            return out;
        }
        Canvas canvas = new Canvas(out);
        float scale = out.getWidth() / frame.width();
        canvas.scale(scale, scale);
        canvas.translate(-frame.left, -frame.top);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CTImageEditTagView && child.getVisibility() == VISIBLE) {
                canvas.save();
                canvas.translate(child.getLeft() + child.getTranslationX(), child.getTop() + child.getTranslationY());
                child.draw(canvas);
                canvas.restore();
            }
        }
        return out;
    }
}
