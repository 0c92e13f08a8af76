/*
 * Robolectric tests that drive the gallery screens end to end: the category grid, the device album
 * and the detail pager, linked by activities started for a result. Each test builds the launching
 * activity from an intent that carries an ImageItem list under "gallery_images". It takes the
 * intent the launcher fired from Robolectric's shadow, builds the detail activity from that same
 * intent, and hands the detail's result intent back to the launcher. The image helper points items
 * at files that do not exist, so the first two tests rely only on names and categories. The
 * picture helper writes real PNG files, so the QR test can decode pixels.
 */
package ctrip.base.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ctrip.ct.common.CorpCRNBaseActivity;
import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.start.AppProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.commoncomponent.R;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.base.ui.gallery.view.GalleryHeadOperationViewTest;
import ctrip.foundation.FoundationContextHolder;

/**
 * The app's MainApplication serves as the Robolectric application, alongside the app rule below.
 */
@Config(application = MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class GalleryGridDetailTest {

    /** The started app: its bus hosts (the "qrcode" one among them) are registered. */
    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    /**
     * Both URLs point into a directory that does not exist, so no picture ever loads. Only the
     * name and the category matter to these tests, and the category drives the grid's category row
     * and its total.
     */
    private static ImageItem image(String name, String category) {
        ImageItem item = new ImageItem();
        item.name = name;
        item.category = category;
        item.smallUrl = "file:///nonexistent/" + name + "_s.png";
        item.largeUrl = "file:///nonexistent/" + name + ".png";
        return item;
    }

    /** Grid of three images, a category picked, an image opened in the detail screen, back: the grid shows that category again. */
    @Test
    public void gridOpensDetailAndComesBackToTheChosenCategory() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(image("room1", "Room"));
        images.add(image("lobby", "Lobby"));
        images.add(image("room2", "Room"));
        Intent start = new Intent(app, GalleryActivity.class).putParcelableArrayListExtra("gallery_images", images);
        // setup() runs create, start and resume, so the grid's views are filled before the first
        // assertion reads the total.
        GalleryActivity grid = Robolectric.buildActivity(GalleryActivity.class, start).setup().get();
        TextView total = grid.findViewById(R.id.total);
        assertEquals("共3张图片", total.getText().toString());

        // Categories: 全部, Room, Lobby. Picking "Room" leaves two images.
        ViewGroup row = (ViewGroup) ((ViewGroup) grid.findViewById(R.id.categoryContainer)).getChildAt(0);
        // Two distinct categories among three pictures give three children, because room1 and
        // room2 share Room. Child 1 is therefore Room.
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        assertEquals("共2张图片", total.getText().toString());

        GridView gridView = grid.findViewById(R.id.grid);
        // Position 1 of the filtered grid is the second Room picture. No view is passed, so only
        // the position and id reach the click listener.
        gridView.performItemClick(null, 1, 1);
        // This intent is reused twice: as the detail activity's start intent, and as the key that
        // receiveResult matches below.
        ShadowActivity.IntentForResult opened = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(GalleryDetailActivity.class.getName(), opened.intent.getComponent().getClassName());

        GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class, opened.intent).setup().get();
        // The counter reads 2/3, so the detail pager holds all three pictures with the opened one
        // at index 1, which the result's index echoes.
        assertTrue(findText(detail.getWindow().getDecorView(), "2/3"));
        // Going back finishes the detail screen with RESULT_OK and a result intent holding the
        // index, as a string, and the category name.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("1", result.getStringExtra("index"));
        assertEquals("Room", result.getStringExtra("categoryName"));

        // Meanwhile the grid went back to all images; the result restores "Room".
        row.getChildAt(0).performClick();
        // Switching the grid to all pictures first shows that the category comes back through the
        // result, not from state left over in the grid.
        assertEquals("共3张图片", total.getText().toString());
        // receiveResult calls the grid's onActivityResult with the request code the grid used when
        // it started the detail screen.
        shadowOf(grid).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("共2张图片", total.getText().toString());
        // The row is looked up again rather than reusing row, so this still holds if the grid
        // rebuilt its category row while handling the result.
        assertTrue(((ViewGroup) ((ViewGroup) grid.findViewById(R.id.categoryContainer)).getChildAt(0)).getChildAt(1).isSelected());

        // The back button finishes the grid.
        grid.findViewById(R.id.back_btn).performClick();
        assertTrue(grid.isFinishing());
    }

    /** The device album: a picture opens in the detail screen, back brings the list home, and the album's back returns it; an emptied list closes the album. */
    @Test
    public void deviceAlbumRoundTripsItsPictures() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        ArrayList<ImageItem> images = new ArrayList<>();
        // Album items carry no category, so this screen's grid shows the list unfiltered.
        images.add(image("a", null));
        images.add(image("b", null));
        images.add(image("c", null));
        Intent start = new Intent(app, StorageGalleryActivity.class).putParcelableArrayListExtra("gallery_images", images);
        StorageGalleryActivity album = Robolectric.buildActivity(StorageGalleryActivity.class, start).setup().get();
        TextView total = album.findViewById(R.id.total);
        assertEquals("共3张图片", total.getText().toString());

        ((GridView) album.findViewById(R.id.grid)).performItemClick(null, 2, 2);
        // Position 2, the last of three pictures, opens the detail screen at 3/3.
        ShadowActivity.IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
        GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class, opened.intent).setup().get();
        assertTrue(findText(detail.getWindow().getDecorView(), "3/3"));
        detail.onBackPressed();
        // The result carries the whole list of three items back, which the album takes as its new
        // content.
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("0", result.getStringExtra("index"));
        assertEquals(3, result.getParcelableArrayListExtra("gallery_images").size());
        shadowOf(album).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("共3张图片", total.getText().toString());

        album.findViewById(R.id.back_btn).performClick();
        assertTrue(album.isFinishing());
        // The album's own back button passes the list on to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(3, shadowOf(album).getResultIntent().getParcelableArrayListExtra("gallery_images").size());

        // A second album is built from the same start intent, so the first album's finished state
        // plays no part.
        StorageGalleryActivity other = Robolectric.buildActivity(StorageGalleryActivity.class, start).setup().get();
        // A result shaped like the detail screen's own result, but with an empty list.
        Intent emptied = new Intent().putParcelableArrayListExtra("gallery_images", new ArrayList<ImageItem>()).putExtra("index", "0");
        // Called directly with the gallery's request code, so the album handles it as a detail
        // result; an empty list makes the album finish.
        other.onActivityResult(Gallery.REQUEST_LARGE_IMAGES, Activity.RESULT_OK, emptied);
        assertTrue(other.isFinishing());
    }

    /**
     * Writes the bitmap as a lossless PNG into the app's files directory. Only largeUrl is set, as
     * a plain absolute path, so the detail page decodes real pixels.
     */
    private static ImageItem picture(Application app, String name, Bitmap bitmap) throws Exception {
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.largeUrl = file.getAbsolutePath();
        return item;
    }

    /** In the detail screen a long press on a picture holding a QR code offers "识别图中二维码", which opens what the code names; a plain picture's menu has no such item. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailOffersTheQrCodeOfAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The value the QR picture encodes; the jump below must carry exactly this string.
        String crn = "https://m.hotel.example/rn_hotel/_crn_config?CRNModuleName=hotel&CRNType=1";
        // An all-white picture with no code, used as the control case.
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        ArrayList<ImageItem> images = new ArrayList<>();
        // The QR picture is built by the head-view test's helper, which encodes crn.
        images.add(picture(app, "qr", GalleryHeadOperationViewTest.qrPicture(crn)));
        images.add(picture(app, "plain", plain));
        Intent start = new Intent(app, GalleryActivity.class).putParcelableArrayListExtra("gallery_images", images);
        GalleryActivity grid = Robolectric.buildActivity(GalleryActivity.class, start).setup().get();
        ((GridView) grid.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        Intent opened = shadowOf(grid).getNextStartedActivityForResult().intent;
        GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class, opened).setup().get();
        // The pager is located by child positions inside the content view, so a change to the
        // detail layout's child order breaks this lookup.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Each page view stores its PageHolder as its tag. Pages 0 and 1 exist together because
        // the pager keeps the neighbour of the current page.
        ImageView qrPhoto = ((GalleryDetailActivity.PageHolder) pager.getChildAt(0).getTag()).photoView;
        ImageView plainPhoto = ((GalleryDetailActivity.PageHolder) pager.getChildAt(1).getTag()).photoView;
        // the pictures load on Picasso's threads, whose delayed steps wait for the clock to move
        for (long end = System.currentTimeMillis() + 20000; !(qrPhoto.isLongClickable() && plainPhoto.isLongClickable()); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // A true return means the long press was handled, so the latest dialog is the menu it
        // opened.
        assertTrue(qrPhoto.performLongClick());
        View qrItem = GalleryHeadOperationViewTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "识别图中二维码");
        qrItem.performClick();
        // Picking the item starts CorpCRNBaseActivity, with the decoded text under CRNURL_KEY.
        Intent jumped = shadowOf(detail).getNextStartedActivity();
        assertEquals(CorpCRNBaseActivity.class.getName(), jumped.getComponent().getClassName());
        assertEquals(crn, jumped.getStringExtra(CRNBaseFragment.CRNURL_KEY));

        assertTrue(plainPhoto.performLongClick());
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        assertTrue(findText(sheet.getWindow().getDecorView(), "保存图片"));
        assertFalse(findText(sheet.getWindow().getDecorView(), "识别图中二维码"));
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. contentEquals compares
     * characters, so styled or non-String text still matches. It returns a boolean, unlike the
     * view-returning findText in GalleryViewTest.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
