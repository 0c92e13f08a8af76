package ctrip.base.ui.gallery.gallerylist.model;

import java.util.List;

/** A tapped picture of the V2 album and the pictures of its tag. */
public class ImageItemClickCallBackModel {
    public GalleryV2ImageItem imageItem;
    public List<GalleryV2ImageItem> listImageItems;
}
