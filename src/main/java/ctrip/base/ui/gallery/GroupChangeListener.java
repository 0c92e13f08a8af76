package ctrip.base.ui.gallery;

/** Group paging of a gallery: the caller loads the next groups and is told when it closes. */
public interface GroupChangeListener {
    void onCloseGallery(int index, ImageItem item);

    void onScrollToNextGroup(int index, ImageItem item, int lastGroupId);
}
