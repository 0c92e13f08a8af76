/*
 * Checks the sticker flow on a CTImageEditView that shows a 200 by 100 dark grey picture in an 800
 * by 800 layout. A new sticker is centred on the picture, and only the newest or the last tapped
 * sticker is selected. Dragging is clamped to the picture frame, and text stickers are edited
 * through the text dialog. A sticker restored from saved properties lands at its stored
 * percentage, the remove button drops one, and saving draws the stickers into the bitmap. setUp
 * points CTHTTPClient at the local StubServer and tearDown clears the override again. Every touch
 * or click is followed by idling the main looper, so layout and posted work finish before each
 * check.
 */
package ctrip.business.pic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.commoncomponent.R;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.business.pic.edit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.business.pic.edit.stickerv2.menu.StickerListAdapter;
import ctrip.business.pic.edit.stickerv2.model.StickerImageModeModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyModel;
import ctrip.business.pic.edit.stickerv2.model.StickerTextModeModel;
import ctrip.business.pic.edit.stickerv2.templates.StickerImageTemplateView;
import ctrip.business.pic.edit.stickerv2.templates.StickerText17TemplateView;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTImageEditStickerV2HelperTest {

    private Activity activity;
    private CTImageEditView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(activity.getApplication());
        // Resource downloads go to the StubServer base URL through this override.
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        view = new CTImageEditView(activity);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        view.setImageBitmap(picture);
        // Idling lets the view lay out, so the picture frame and sticker positions are known.
        activity.setContentView(view, new ViewGroup.LayoutParams(800, 800));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        CTHTTPClient.setBaseURLOverride(null);
    }

    /**
     * Downloads the sticker's resource set and polls for up to 20 seconds. The value 0 means still
     * waiting, 1 success and 2 failure, and only 1 passes.
     */
    private static void download(StickerItemModel model) throws InterruptedException {
        AtomicInteger done = new AtomicInteger();
        ResourcesDownLoadManager.downLoad(StickerListAdapter.getResourceSet(model), new ResourcesDownLoadManager.OnResourcesDownLoadListener() {
            @Override
            public void onDownLoadSuccess(Map<String, String> fileMap) {
                done.set(1);
            }

            @Override
            public void onDownLoadFail() {
                done.set(2);
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (done.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, done.get());
    }

    /** A touch at the sticker's middle, moved by dx. */
    private static void touch(View target, int action, float dx) {
        // The down time and event time are both now. x is the target's centre plus dx and y its
        // centre, both in the target's own coordinates.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                target.getWidth() / 2f + dx, target.getHeight() / 2f, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        // Idling after each event lets work posted by the touch run before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View target) {
        touch(target, MotionEvent.ACTION_DOWN, 0);
        touch(target, MotionEvent.ACTION_UP, 0);
    }

    /**
     * Gives the centre in the parent's coordinates, including translation, so it can be compared
     * with the picture frame.
     */
    private static float centreX(View v) {
        return v.getLeft() + v.getTranslationX() + v.getWidth() / 2f;
    }

    @Test
    public void stickersArePlacedSelectedOneAtATimeDraggedEditedRemovedAndDrawnIn() throws Exception {
        String cdn = "https://images.example/sticker/";
        // The image sticker has a fixed 120 by 120 size. The text sticker has 0 by 0 and one
        // "Hello" text in a mutable ArrayList, since that text is changed later.
        StickerItemModel heart = new StickerItemModel("heart", "image", 120, 120, cdn + "heart_thumb.png", null,
                Collections.singletonList(new StickerImageModeModel(cdn + "heart.png")), null);
        StickerItemModel quote = new StickerItemModel("quote", "text_h_main_sub_7", 0, 0, cdn + "quote_thumb.png", null, null,
                new ArrayList<>(Collections.singletonList(new StickerTextModeModel("Hello", null))));
        // Only the heart's resources are fetched before it is added.
        download(heart);
        Map<String, String> log = new HashMap<>();

        view.addStickerV2(new StickerImageTemplateView(activity), heart, null, log);
        shadowOf(Looper.getMainLooper()).idle();
        CTImageEditEditStickerV2View heartView = view.allStickersV2.get(0);
        assertTrue(heartView.isShowing());
        // Adding a sticker switches the view into STICKER mode.
        assertEquals(CTImageEditMode.STICKER, view.getMode());
        RectF frame = view.getImageEditHelper().getFrame();
        // A new sticker with no saved property is centred on the picture frame.
        assertEquals(frame.centerX(), centreX(heartView), 1f);

        // a new sticker is the only one selected; a tap on the first selects it back
        StickerText17TemplateView quoteTemplate = new StickerText17TemplateView(activity);
        view.addStickerV2(quoteTemplate, quote, null, log);
        shadowOf(Looper.getMainLooper()).idle();
        CTImageEditEditStickerV2View quoteView = view.allStickersV2.get(1);
        assertFalse(heartView.isShowing());
        // this template keeps its own default text
        assertEquals("Hello", quoteTemplate.getTextView().getText().toString());
        tap(heartView);
        assertTrue(heartView.isShowing());
        assertFalse(quoteView.isShowing());

        // dragged far to the right, its centre stops on the picture's edge
        touch(heartView, MotionEvent.ACTION_DOWN, 0);
        // A move of 3000 px is far beyond the 200 px picture, so the clamp has to stop the centre
        // exactly on frame.right.
        touch(heartView, MotionEvent.ACTION_MOVE, 3000);
        touch(heartView, MotionEvent.ACTION_UP, 3000);
        assertEquals(frame.right, centreX(heartView), 1f);
        List<StickerItemPropertyModel> properties = view.getStickersV2PropertyData();
        assertEquals(2, properties.size());
        // At the right edge the stored x percentage is 1. The metadata is the first string given
        // to the heart's model.
        assertEquals(1f, properties.get(0).getPercentX(), 0.01f);
        assertEquals("heart", properties.get(0).getMetaData());

        // the text sticker: selected, a tap opens the text dialog; the new text is kept
        tap(quoteView);
        assertTrue(quoteView.isShowing());
        // Clicking the template of a selected text sticker opens the dialog and hides that
        // sticker's selection.
        quoteTemplate.performClick();
        assertFalse("the sticker bar hides while editing", quoteView.isShowing());
        CTImageEditTextEditDialog dialog = (CTImageEditTextEditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_img_text_dialog_edittext)).setText("Good trip");
        dialog.findViewById(R.id.edit_img_text_dialog_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edited text is written back into the model and into the property data at index 1.
        assertEquals("Good trip", quote.getTexts().get(0).getText());
        assertEquals("Good trip", view.getStickersV2PropertyData().get(1).getTexts().get(0).getText());

        // restored from a property: put where it says, not selected
        StickerItemPropertyModel saved = new StickerItemPropertyModel();
        // The percentages are of the frame: x 0.25 puts the centre a quarter of the way across, as
        // checked below.
        saved.setPercentX(0.25f);
        saved.setPercentY(0.5f);
        view.addStickerV2(new StickerImageTemplateView(activity), heart, saved, log);
        shadowOf(Looper.getMainLooper()).idle();
        CTImageEditEditStickerV2View restored = view.allStickersV2.get(2);
        // Unlike newly added stickers, a restored one is not selected.
        assertFalse(restored.isShowing());
        assertEquals(frame.left + frame.width() * 0.25f, centreX(restored), 1f);

        // the remove button takes a sticker away
        tap(quoteView);
        // The quote is selected first and then removed with its button.
        quoteView.getRemoveButton().performClick();
        // Of the three stickers, the heart and the restored copy remain.
        assertEquals(2, view.allStickersV2.size());
        assertTrue(quoteView.getParent() == null);

        // saving unselects and draws the stickers in: the heart's colour shows at the restored one's place
        Bitmap out = view.saveBitmapForMultipleImagesEdit();
        assertFalse(heartView.isShowing());
        // In the 200 by 100 picture, the 0.25 and 0.5 percentages give (50, 50), the restored
        // heart's centre. That pixel must therefore differ from the dark grey background.
        int px = out.getPixel(50, 50);
        assertTrue(Integer.toHexString(px), px != Color.DKGRAY);
        assertNotNull(out);
    }
}
