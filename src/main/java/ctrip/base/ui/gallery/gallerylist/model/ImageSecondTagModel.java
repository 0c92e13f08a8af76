/*
 * Holds one second-level tag's pictures; the list is returned live, so adding to it, as
 * ImageFirstTagModel.addImage does, raises getCount.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.util.ArrayList;
import java.util.List;

/** A second-level tag's pictures. */
public class ImageSecondTagModel {
    private final List<GalleryV2ImageItem> imageItemList = new ArrayList<>();

    public List<GalleryV2ImageItem> getImageItemList() {
        return imageItemList;
    }

    public int getCount() {
        return imageItemList.size();
    }
}
