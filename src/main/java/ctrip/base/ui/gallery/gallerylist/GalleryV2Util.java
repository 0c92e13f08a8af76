/*
 * Opens a tag's V2 pictures in the large-image screen at the tapped picture. Each picture is
 * turned into an ImageItem and the index of the tapped one is noted. An Activity context goes
 * through Gallery.showLargeImages; any other context starts GalleryDetailActivity directly.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.GalleryDetailActivity;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;

/** Opening the V2 album's pictures in the large-image screen. */
public class GalleryV2Util {

    /** Opens the tapped picture among the pictures of its tag. */
    public static void enterPicsDetail(Context context, GalleryV2ImageItem tapped, List<GalleryV2ImageItem> list, GalleryV2SetInfo setInfo) {
        // Nothing opens without a context or at least one picture.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        ArrayList<ImageItem> images = new ArrayList<>();
        int position = 0;
        for (GalleryV2ImageItem v2 : list) {
            // The tapped item is matched by reference, not by equals. Its index is the list size
            // before it is added, e.g. the third picture gets 2. If it is not in the list, the
            // screen opens at the first picture.
            if (v2 == tapped) {
                position = images.size();
            }
            ImageItem item = new ImageItem();
            item.smallUrl = v2.smallUrl;
            item.largeUrl = v2.largeUrl;
            item.name = v2.name;
            item.description = v2.description;
            item.category = v2.tagName;
            images.add(item);
        }
        if (context instanceof Activity) {
            Gallery.showLargeImages((Activity) context, images, position, 0, 0, null, null);
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The
        // pictures and start index travel as the gallery_images and position extras.
        Intent intent = new Intent(context, GalleryDetailActivity.class);
        intent.putParcelableArrayListExtra("gallery_images", images);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
