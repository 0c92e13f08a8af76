/*
 * Robolectric tests of GalleryHeadOperationView: which head buttons setButtonsData shows for a
 * GalleryOption, what the share, custom and album buttons do when clicked, and whether
 * onLongClickDialog offers a menu. The app runs under MainApplication with the AppProcess.Run
 * rule, so the bus hosts used for QR handling are registered. qrPicture draws a real QR code with
 * ZXing so the long-press path has something to decode. findText walks the view tree to reach a
 * menu entry by its label. Each test builds a fresh activity and view and calls setButtonsData
 * before clicking, because visibility and handlers come from that call.
 */
package ctrip.base.ui.gallery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.start.AppProcess;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.foundation.FoundationContextHolder;

/**
 * MainApplication is the application class, so the app's own start-up runs for each test.
 */
@Config(application = MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class GalleryHeadOperationViewTest {

    /** The started app: its bus hosts (the "qrcode" one among them) are registered. */
    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    /** A picture of a QR code holding the text, drawn by ZXing's writer. */
    public static Bitmap qrPicture(String text) throws Exception {
        // ZXing encodes the text into a 200 by 200 grid; the bitmap has the same size, so each
        // pixel maps to one matrix cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set cells become black and clear cells white, giving the dark-on-light image a
                // QR reader expects.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given
     * string; returns null when nothing matches. contentEquals compares against the CharSequence,
     * so styled text still matches by its characters.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check in the loop condition makes a leaf view skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The option decides the buttons; share stamps the picture into the caller's share data; custom reports the item. */
    @Test
    public void buttonsFollowTheOptionAndAct() throws Exception {
        // Set before any view is built, so anything that reads the foundation context during setup
        // finds the test application.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryHeadOperationView view = new GalleryHeadOperationView(activity);
        activity.setContentView(view);
        ImageItem item = new ImageItem();
        // The share assertions below expect this URL inside the sent text.
        item.largeUrl = "file:///pictures/lobby.png";

        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        // A right custom bitmap is what the assertions below tie to the custom button layout being
        // visible.
        option.rightCustomBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        option.shareDataListJSONArray = new JSONArray().put(new JSONObject().put("title", "Hotel").put("text", "Our lobby"));
        // One-element array so the lambda can record the clicked item; it stays null if the custom
        // listener is never called.
        final ImageItem[] customClicked = {null};
        view.setOnClickHeadOperationListener(clicked -> customClicked[0] = clicked);
        // Visibility and click handlers come from this call, so option fields changed later take
        // effect only when it runs again, as done below for the album listener.
        view.setButtonsData(option, item);

        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_download).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_share).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_img_custom_layout).getVisibility());

        view.findViewById(R.id.gallery_head_icon_share).performClick();
        // Share starts a chooser; the actual send intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The sent text must carry both the share data's text and the picture's large URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Our lobby"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(item.largeUrl));

        view.findViewById(R.id.gallery_head_icon_img_custom).performClick();
        // The listener receives the very item passed to setButtonsData.
        assertSame(item, customClicked[0]);

        // An album listener shows the album button, which calls it.
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_img_album).getVisibility());
        final boolean[] albumClicked = {false};
        // Setting the listener alone changes nothing on screen until setButtonsData runs again on
        // the next line.
        option.listener = () -> albumClicked[0] = true;
        view.setButtonsData(option, item);
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_img_album).getVisibility());
        view.findViewById(R.id.gallery_head_icon_img_album).performClick();
        assertTrue(albumClicked[0]);
    }

    /** Hidden share and download and a picture without a QR code leave no menu: a long press is not taken; neither is one without a picture. */
    @Test
    public void longPressWithoutMenuItemsIsNotTaken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryHeadOperationView view = new GalleryHeadOperationView(activity);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        // Both hide flags, with no custom bitmap and no listeners, leave share, download and
        // custom hidden.
        option.needHideShareBtn = true;
        option.needHideTopDowloadBtn = true;
        view.setButtonsData(option, new ImageItem());
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_share).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_download).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.gallery_head_icon_img_custom_layout).getVisibility());
        // A blank 4 by 4 bitmap holds no QR code, so with no other entries there is no menu and
        // the long press returns false.
        assertFalse(view.onLongClickDialog(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        // A share listener brings the share button back even when the option hides it.
        option.shareClickListener = clicked -> { };
        // Applied again with a share listener set; the next assertion expects share visible
        // despite needHideShareBtn.
        view.setButtonsData(option, new ImageItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gallery_head_icon_share).getVisibility());
        // A null picture is refused even with the share button now shown.
        assertFalse(view.onLongClickDialog(null));
    }

    /** A picture holding a QR code offers "识别图中二维码" on long press; choosing it opens what the code names. */
    @Test
    public void longPressOnAQrCodeOpensWhatItNames() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryHeadOperationView view = new GalleryHeadOperationView(activity);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.needHideShareBtn = true;
        option.needHideTopDowloadBtn = true;
        view.setButtonsData(option, new ImageItem());

        // The picture now holds a QR code, so the menu gains the recognise entry and the long
        // press is taken; the encoded text is an outside http address.
        assertTrue(view.onLongClickDialog(qrPicture("http://www.elsewhere.org/page")));
        // The menu is the latest dialog Robolectric recorded, an ActionSheet.
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        findText(sheet.getWindow().getDecorView(), "识别图中二维码").performClick();
        // Choosing the entry dismisses the sheet before the address is opened.
        assertFalse(sheet.isShowing());
        // An outside http address is opened as ACTION_VIEW with the decoded text as its data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.elsewhere.org/page", opened.getDataString());
    }
}
