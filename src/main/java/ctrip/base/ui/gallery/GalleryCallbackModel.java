package ctrip.base.ui.gallery;

/** What a gallery callback reports: the item and its index. */
public class GalleryCallbackModel {
    public ImageItem imageItem;
    public int currentIndex;
}
