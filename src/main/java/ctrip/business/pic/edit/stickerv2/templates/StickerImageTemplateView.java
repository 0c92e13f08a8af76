/*
 * Shows a picture sticker as one full-size ImageView that fits its picture inside the view,
 * centered. bind looks each URL up as a PIC resource in the download manager and decodes that
 * local file on the calling thread. A null background URL leaves the background as it was, and a
 * null or empty image list leaves the ImageView as it was.
 */
package ctrip.business.pic.edit.stickerv2.templates;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ctrip.business.pic.edit.resources.ResourceFileType;
import ctrip.business.pic.edit.resources.ResourceModel;
import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;

/** A picture sticker: its first picture (downloaded beforehand) over its background. */
public class StickerImageTemplateView extends StickerTemplateBaseView {
    private final ImageView imageView;

    public StickerImageTemplateView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void bind(StickerItemModel data) {
        if (data.getBgImageUrl() != null) {
            setBackground(new android.graphics.drawable.BitmapDrawable(getResources(),
                    BitmapFactory.decodeFile(ResourcesDownLoadManager.getResourceFile(new ResourceModel(ResourceFileType.PIC, data.getBgImageUrl())).getPath())));
        }
        // Only the first entry of the image list is drawn; any others are ignored.
        if (data.getImages() != null && !data.getImages().isEmpty()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(ResourcesDownLoadManager.getResourceFile(
                    new ResourceModel(ResourceFileType.PIC, data.getImages().get(0).getImageUrl())).getPath()));
        }
    }
}
