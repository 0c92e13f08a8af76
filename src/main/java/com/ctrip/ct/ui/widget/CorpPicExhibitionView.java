package com.ctrip.ct.ui.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.model.dto.ExhibitionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.ThumbImgPosition;

/**
 * Shows a page's pictures full screen over the activity in the gallery layer, starting at the
 * tapped one: swipe between them, tap (or drag down) to close; the layer closes back into the
 * frame (offset) the tapped picture sat in on the page.
 */
public class CorpPicExhibitionView extends FrameLayout {
    private final GalleryView galleryView;

    private CorpPicExhibitionView(BaseCorpActivity activity) {
        super(activity);
        galleryView = new GalleryView(activity);
        addView(galleryView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layer animates out for 300 ms, then this view leaves the activity.
        galleryView.setCloseAnimalStartListener(() -> postDelayed(this::dismiss, 300));
    }

    /** Called from a page's bridge (the JS thread): the layer is made and shown on the UI thread. */
    public static void showExhibitor(BaseCorpActivity activity, ExhibitionObject model) {
        if (activity == null || activity.isFinishing() || model == null || model.images == null || model.images.isEmpty()) {
            return;
        }
        activity.runOnUiThread(() -> {
            CorpPicExhibitionView view = new CorpPicExhibitionView(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.galleryView.initData(option(model));
        });
    }

    private static GalleryView.GalleryOption option(ExhibitionObject model) {
        List<ImageItem> items = new ArrayList<>();
        for (String url : model.images) {
            ImageItem item = new ImageItem();
            item.largeUrl = url;
            items.add(item);
        }
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.arrayList = items;
        option.position = Math.max(0, Math.min(model.index, items.size() - 1));
        option.buName = "corp";
        option.needHideShareBtn = true;
        if (model.offset != null && model.offset.width > 0 && model.offset.height > 0) {
            ThumbImgPosition frame = new ThumbImgPosition();
            frame.leftX = (int) model.offset.left;
            frame.leftY = (int) model.offset.top;
            frame.widght = (int) model.offset.width;
            frame.height = (int) model.offset.height;
            option.positionList = new HashMap<>();
            option.positionList.put(option.position, frame);
        }
        return option;
    }

    public int getIndex() {
        return galleryView.getCurrentIndex();
    }

    private void dismiss() {
        galleryView.release();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
