/*
 * Tests of GalleryV2Activity, the album page that lists pictures by tag in a RecyclerView. open
 * calls the activity's static start method and takes the fired intent from the application's
 * shadow. It then builds the activity from that intent, so the tag list, set info and callback
 * travel as they do in the app. hotel supplies one tab of three pictures under the tags Room and
 * Lobby. cellTypes turns the adapter's view types into strings for comparison: 1 for the header, 0
 * for a picture and 2 for the tips cell.
 */
package ctrip.base.ui.gallery.gallerylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.GalleryDetailActivity;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class GalleryV2ActivityTest {

    /**
     * Room appears twice and Lobby once, giving the counts Room(2) and Lobby(1). The small URLs
     * point at missing files, so no picture loads.
     */
    private static ImageFirstTagModel hotel() {
        ImageFirstTagModel tab = new ImageFirstTagModel();
        tab.name = "Hotel";
        String[][] pictures = {{"Room", "room1"}, {"Lobby", "lobby"}, {"Room", "room2"}};
        for (String[] picture : pictures) {
            GalleryV2ImageItem item = new GalleryV2ImageItem();
            item.tagName = picture[0];
            item.name = picture[1];
            item.smallUrl = "file:///nonexistent/" + picture[1] + ".png";
            tab.addImage(item);
        }
        return tab;
    }

    /**
     * start launches from the application context, so the intent is read from the application's
     * shadow, not from an activity. The final idle runs posted work that fills the list.
     */
    private GalleryV2Activity open(GalleryV2SetInfo setInfo, GalleryV2Activity.ImageItemCallBack callBack) {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        GalleryV2Activity.start(app, Collections.singletonList(hotel()), setInfo, callBack);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GalleryV2Activity activity = Robolectric.buildActivity(GalleryV2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * One entry per adapter position, in adapter order.
     */
    private static List<String> cellTypes(RecyclerView grid) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            types.add(String.valueOf(grid.getAdapter().getItemViewType(i)));
        }
        return types;
    }

    /** A V2 page: tags with counts, the first tag's pictures under them; another tag switches; a picture opens the detail screen. */
    @Test
    public void albumPageShowsTagsAndOpensAPicture() {
        GalleryV2SetInfo setInfo = new GalleryV2SetInfo();
        // These settings turn on the tag row and its counts, and supply the tips text.
        setInfo.setShowSecondTag(true);
        setInfo.setShowSecondNum(true);
        setInfo.setTipsText("No more pictures");
        // A one-element array lets the callback lambda record the model it receives.
        final ImageItemClickCallBackModel[] clicked = {null};
        GalleryV2Activity activity = open(setInfo, model -> clicked[0] = model);

        ViewGroup flow = activity.findViewById(R.id.gallery_item_flow_layout);
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals("Room(2)", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals("Lobby(1)", ((TextView) flow.getChildAt(1)).getText().toString());
        assertTrue(flow.getChildAt(0).isSelected());
        RecyclerView grid = activity.findViewById(R.id.gallery_item_rv);
        // header, two rooms, tips
        assertEquals(List.of("1", "0", "0", "2"), cellTypes(grid));

        // Lobby has one picture, so the list becomes header, one picture, tips.
        flow.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flow.getChildAt(1).isSelected());
        assertFalse(flow.getChildAt(0).isSelected());
        assertEquals(List.of("1", "0", "2"), cellTypes(grid));

        flow.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at 480x800 makes the RecyclerView create its view holders.
        // Without a layout, findViewHolderForAdapterPosition has none to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Position 0 is the header, so position 2 is the second Room picture. The callback gets
        // room2 together with the tag's two-picture list. The detail intent opens at position 1 of
        // that list, which starts with room1.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("room2", clicked[0].imageItem.name);
        assertEquals(2, clicked[0].listImageItems.size());
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        ArrayList<ImageItem> images = detail.getParcelableArrayListExtra("gallery_images");
        assertEquals("room1", images.get(0).name);
    }

    /** Without the tag row (or without set info) the page shows every tag's pictures in order, with no header. */
    @Test
    public void withoutTagRowAllPicturesFollowEachOther() {
        GalleryV2SetInfo setInfo = new GalleryV2SetInfo();
        // Default set info leaves the tag row off, so there is no header and no tips cell, just
        // the three pictures.
        GalleryV2Activity activity = open(setInfo, null);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_item_flow_layout).getVisibility());
        assertEquals(List.of("0", "0", "0"), cellTypes(activity.findViewById(R.id.gallery_item_rv)));

        // Null set info is accepted and gives the same list.
        GalleryV2Activity noInfo = open(null, null);
        assertEquals(List.of("0", "0", "0"), cellTypes(noInfo.findViewById(R.id.gallery_item_rv)));

        // Recreated, as on a rotation, the album still shows its pictures.
        Application app = RuntimeEnvironment.getApplication();
        GalleryV2Activity.start(app, Collections.singletonList(hotel()), setInfo, null);
        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change would.
        ActivityController<GalleryV2Activity> controller = Robolectric.buildActivity(GalleryV2Activity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0", "0", "0"), cellTypes(controller.get().findViewById(R.id.gallery_item_rv)));
    }
}
