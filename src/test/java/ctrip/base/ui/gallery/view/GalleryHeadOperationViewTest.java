package ctrip.base.ui.gallery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class GalleryHeadOperationViewTest {

    /** The option decides the buttons; share stamps the picture into the caller's share data; custom reports the item. */
    @Test
    public void buttonsFollowTheOptionAndAct() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryHeadOperationView view = new GalleryHeadOperationView(activity);
        activity.setContentView(view);
        ImageItem item = new ImageItem();
        item.largeUrl = "file:///pictures/lobby.png";

        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.rightCustomBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        option.shareDataListJSONArray = new JSONArray().put(new JSONObject().put("title", "Hotel").put("text", "Our lobby"));
        final ImageItem[] customClicked = {null};
        view.setOnClickHeadOperationListener(clicked -> customClicked[0] = clicked);
        view.setButtonsData(option, item);

        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_download).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_share).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_img_custom_layout).getVisibility());

        view.findViewById(R.id.gallery_head_icon_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Our lobby"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(item.largeUrl));

        view.findViewById(R.id.gallery_head_icon_img_custom).performClick();
        assertSame(item, customClicked[0]);
    }

    /** Hidden share and download leave no menu: a long press is not taken; neither is one without a picture. */
    @Test
    public void longPressWithoutMenuItemsIsNotTaken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryHeadOperationView view = new GalleryHeadOperationView(activity);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.needHideShareBtn = true;
        option.needHideTopDowloadBtn = true;
        view.setButtonsData(option, new ImageItem());
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_share).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_download).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_img_custom_layout).getVisibility());
        assertFalse(view.onLongClickDialog(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        // A share listener brings the share button back even when the option hides it.
        option.shareClickListener = clicked -> { };
        view.setButtonsData(option, new ImageItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_share).getVisibility());
        assertFalse(view.onLongClickDialog(null));
    }
}
