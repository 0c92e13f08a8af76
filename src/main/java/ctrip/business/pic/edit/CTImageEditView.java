/*
 * Holds the picture in a fit-centred ImageView, with a full-size sticker container and location
 * tag views layered above it. Three helpers share this view: the sticker helper fills the
 * container, the tags helper adds tag views as direct children, and CTImageEditHelper works out
 * where the fitted picture sits. saveBitmapForMultipleImagesEdit uses that rectangle to map the
 * overlays from view coordinates back onto a copy of the full-size picture, then draws the
 * watermark text in the copy's corner.
 */
package ctrip.business.pic.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.imagesedit.model.CTImageFilterModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditConfig;
import ctrip.business.pic.edit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyModel;
import ctrip.business.pic.edit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.business.pic.edit.tags.CTAddTagModel;
import ctrip.business.pic.edit.tags.CTImageEditTagView;
import ctrip.business.pic.edit.tags.CTImageEditTagsHelper;

/**
 * The editor's picture with what is placed on it (stickers, location tags): the picture is fitted
 * into the view, and stickers and tags sit over it. The edited picture is the bitmap with them
 * drawn in.
 */
public class CTImageEditView extends FrameLayout {
    public List<CTImageEditEditStickerV2View> allStickersV2 = new ArrayList<>();
    private final ImageView imageView;
    private final FrameLayout stickerContainer;
    private final CTImageEditStickerV2Helper stickerHelper;
    private CTImageEditMode mode = CTImageEditMode.NONE;
    private final CTImageEditHelper imageEditHelper;
    private final CTImageEditTagsHelper tagsHelper;
    private Bitmap bitmap;
    private boolean hasDrawOverlay;
    private CTImageFilterModel filterModel;
    private TextView watermarkView;

    public CTImageEditView(Context context) {
        this(context, null);
    }

    public CTImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_CENTER places the picture exactly where CTImageEditHelper.getFrame computes it
        // (smaller scale, centred), and the save mapping depends on the two agreeing.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickerContainer = new FrameLayout(context);
        // Children of the container are not clipped to its bounds, so a sticker dragged past an
        // edge still draws on screen.
        stickerContainer.setClipChildren(false);
        addView(stickerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickerHelper = new CTImageEditStickerV2Helper(this, stickerContainer);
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

    /** True until a picture was set. */
    public boolean isDefaultBitmap() {
        // Null is the only test, so clearing with setImageBitmap(null) makes this true again.
        return bitmap == null;
    }

    public void setHasDrawOverlay(boolean hasDrawOverlay) {
        this.hasDrawOverlay = hasDrawOverlay;
    }

    /** Whether the picture with its watermark, tags and stickers is drawn (and can be saved as it is). */
    public boolean hasDrawOverlay() {
        return hasDrawOverlay;
    }

    /** The filter the shown picture was made with (null: none). */
    public void setNewFilterModel(CTImageFilterModel filterModel) {
        this.filterModel = filterModel;
    }

    public CTImageFilterModel getFilterModel() {
        return filterModel;
    }

    /** Shows the watermark's text at the bottom right; it is drawn into the saved picture there too. */
    public void addWatermark(CTMultipleImagesEditConfig.WatermarkConfig config) {
        // The watermark view is created once and reused, so later calls only replace its text.
        if (watermarkView == null) {
            watermarkView = new TextView(getContext());
            watermarkView.setTextColor(Color.WHITE);
            // It is a direct child of this view but not a CTImageEditTagView, so the tag loop in
            // the save skips it and drawWatermark paints it instead.
            addView(watermarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        watermarkView.setText(config.getWatermarkText());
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

    public CTImageEditMode getMode() {
        return mode;
    }

    public void setMode(CTImageEditMode mode) {
        this.mode = mode;
    }

    public void addStickerV2(StickerTemplateBaseView templateView, StickerItemModel item, StickerItemPropertyModel property, Map logMap) {
        stickerHelper.addStickerV2(templateView, item, property, logMap);
    }

    public void removeAllStickerV2View() {
        stickerHelper.removeAllStickerV2View();
    }

    public ArrayList<StickerItemPropertyModel> getStickersV2PropertyData() {
        return stickerHelper.getStickersV2PropertyData();
    }

    /** Unselects every sticker; true when one was selected. */
    public boolean setAllStickersV2Dismiss() {
        return stickerHelper.setAllStickersV2Dismiss();
    }

    /** A copy of the picture at its own size with the stickers (unselected) and tags drawn where they sit over it. */
    public Bitmap saveBitmapForMultipleImagesEdit() {
        if (bitmap == null) {
            return null;
        }
        // Unselect stickers first so their selected state is not drawn into the copy.
        setAllStickersV2Dismiss();
        // Draws into a mutable copy so the shown bitmap stays unchanged.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RectF frame = imageEditHelper.getFrame();
        // Before layout the frame is empty and there are no view positions to map, so only the
        // watermark is added.
        if (frame.isEmpty()) {
            drawWatermark(out);
            return out;
        }
        Canvas canvas = new Canvas(out);
        // The frame is the picture shrunk by the fit scale, so this ratio undoes it. Example: a
        // 2000x1000 picture in a 1000x1000 view has fit scale 0.5 and frame (0,250)-(1000,750);
        // scale is 2, and a view point (500,500) maps to ((500-0)*2, (500-250)*2) = (1000,500),
        // the picture's centre.
        float scale = out.getWidth() / frame.width();
        canvas.scale(scale, scale);
        canvas.translate(-frame.left, -frame.top);
        // Stickers are drawn in child order, so later children land on top, as on screen.
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            drawChild(canvas, stickerContainer.getChildAt(i));
        }
        // Tag views are direct children of this view and are drawn after the stickers, so they end
        // up above them.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CTImageEditTagView) {
                drawChild(canvas, getChildAt(i));
            }
        }
        // The watermark uses its own canvas in bitmap pixels, so it ignores the overlay scale
        // above.
        drawWatermark(out);
        return out;
    }

    private void drawWatermark(Bitmap out) {
        if (watermarkView == null || watermarkView.getText().length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The size follows the copy's width with a floor of 12: a 2000-pixel-wide picture gets
        // about 83px text and a 42px margin from the right and bottom edges.
        paint.setTextSize(Math.max(12f, out.getWidth() / 24f));
        paint.setTextAlign(Paint.Align.RIGHT);
        String text = watermarkView.getText().toString();
        float margin = paint.getTextSize() / 2;
        new Canvas(out).drawText(text, out.getWidth() - margin, out.getHeight() - margin, paint);
    }

    private static void drawChild(Canvas canvas, View child) {
        // Hidden or fully transparent children are left out of the saved picture.
        if (child.getVisibility() != VISIBLE || child.getAlpha() == 0f) {
            return;
        }
        // save and restore keep each child's offset and matrix from affecting the next child.
        canvas.save();
        // The child's left and top are relative to its parent; the sticker container fills this
        // view, so its children share this view's origin.
        canvas.translate(child.getLeft(), child.getTop());
        // getMatrix carries the view's translation, rotation and scale around its pivot, so
        // dragged or rotated overlays are drawn as they appear.
        canvas.concat(child.getMatrix());
        child.draw(canvas);
        canvas.restore();
    }
}
