package ctrip.base.ui.gallery.gallerylist.model;

import java.util.LinkedHashMap;

/** A first-level tab of the V2 album: its name and its second-level tags in order. */
public class ImageFirstTagModel {
    public String name;
    private final LinkedHashMap<String, ImageSecondTagModel> allData = new LinkedHashMap<>();

    public LinkedHashMap<String, ImageSecondTagModel> getAllData() {
        return allData;
    }

    /** Files a picture under its second-level tag (item.tagName), keeping the tags' first-seen order. */
    public void addImage(GalleryV2ImageItem item) {
        ImageSecondTagModel tag = allData.get(item.tagName);
        if (tag == null) {
            tag = new ImageSecondTagModel();
            allData.put(item.tagName, tag);
        }
        tag.getImageItemList().add(item);
    }
}
