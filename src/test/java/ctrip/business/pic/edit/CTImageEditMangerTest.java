/*
 * Walks the image editor from config to saved file, using a blue 40 by 20 JPEG. A config with a
 * single non-clip feature or a missing original is rejected. A legal config opens
 * CTImageEditActivity once, and a second open within 500 ms is dropped. Inside the editor the
 * picture is rotated, the Mono filter is applied, text is drawn and a location tag is added before
 * saving. Native graphics mode gives the bitmaps real pixels for the colour checks. The saved path
 * must equal the config's edit path, and the saved file is compared with the on-screen bitmap to
 * find the tag.
 */
package ctrip.business.pic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import ctrip.android.commoncomponent.R;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.pic.edit.filter.CTFilterSelectWidget;
import ctrip.business.pic.edit.tags.CTAddTagModel;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTImageEditMangerTest {

    @Test
    public void openRotateFilterTextTagAndSave() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(host.getApplication());
        File org = new File(host.getFilesDir(), "org.jpg");
        // A 40 by 20 size makes the rotation visible: after it the width is 20 and the height 40.
        Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(org)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // a single feature other than clip is refused, and so is a missing original
        CTImageEditConfig onlyRotate = new CTImageEditConfig.Builder()
                .setImages(Collections.singletonList(new CTImageEditImageModel(org.getPath(), null)))
                .enableRotate().build();
        assertTrue(!onlyRotate.isLegalConfig());
        CTImageEditConfig missing = new CTImageEditConfig.Builder()
                .setImages(Collections.singletonList(new CTImageEditImageModel(org.getPath() + ".none", null)))
                .enableRotate().enableText().build();
        assertTrue(!missing.isLegalConfig());

        CTImageEditConfig config = new CTImageEditConfig.Builder()
                .setImages(Collections.singletonList(new CTImageEditImageModel(org.getPath(), null)))
                .enableRotate().enableText().enableFilter().enableLBS(new ctrip.business.pic.edit.config.CTImageEditLBSConfig()).setResultCode(7).build();
        // The edit path is built from the original's name, here org plus an org_edit_ marker.
        assertTrue(config.getEditImagePath2().contains("org_edit_"));
        // Sleeping 600 ms first clears the 500 ms window, so this open goes through.
        SystemClock.sleep(600);
        CTImageEditManger.open(host, config);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CTImageEditActivity.class.getName(), intent.getComponent().getClassName());
        // a second open within 500 ms is ignored
        SystemClock.sleep(100);
        CTImageEditManger.open(host, config);
        // Only 100 ms have passed, which is under 500 ms, so no second activity is started.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // The editor is built from the captured intent, so it receives the same config.
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, intent).setup().get();
        assertEquals(40, editor.getBitmap().getWidth());
        editor.rotate();
        assertEquals(20, editor.getBitmap().getWidth());
        assertEquals(40, editor.getBitmap().getHeight());

        // filter: the mono thumbnail turns the blue picture grey
        CTFilterSelectWidget picker = editor.showFilterPicker();
        ShadowLooper.idleMainLooper();
        RecyclerView thumbs = picker.findViewById(R.id.filter_widget_list);
        // The Mono cell is found by its label text rather than by its position in the list.
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            View cell = thumbs.getChildAt(i);
            if ("Mono".contentEquals(((TextView) cell.findViewById(R.id.edit_images_filter_thumb_item_name)).getText())) {
                cell.findViewById(R.id.ct_filter_thumb_item_container).performClick();
            }
        }
        // The loop waits up to 20 seconds for the blue channel at (2, 2) to drop to 150 or below.
        // It starts near full blue, and the grey result must end under 100.
        long end = System.currentTimeMillis() + 20000;
        while (Color.blue(editor.getBitmap().getPixel(2, 2)) > 150 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        int grey = editor.getBitmap().getPixel(2, 2);
        assertTrue(Color.blue(grey) < 100);
        // Tapping the blank area above the picker closes it, which detaches it from its parent.
        picker.onTopBlankViewClick();
        assertNull(picker.getParent());

        CTImageEditTextEditDialog dialog = editor.showTextDialog();
        ((EditText) dialog.findViewById(R.id.edit_img_text_dialog_edittext)).setText("Hi");
        dialog.findViewById(R.id.edit_img_text_dialog_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        // Scans for any pixel with red above 200, stopping at the first one, since the
        // blue-turned-grey picture is expected to have none until the text is drawn.
        boolean white = false;
        Bitmap edited = editor.getBitmap();
        for (int x = 0; x < edited.getWidth() && !white; x++) {
            for (int y = 0; y < edited.getHeight() && !white; y++) {
                white = Color.red(edited.getPixel(x, y)) > 200;
            }
        }
        assertTrue("text drawn", white);

        // a location tag sits in the middle of the picture and is drawn into the saved file
        CTAddTagModel tag = editor.addTag("Bund");
        ShadowLooper.idleMainLooper();
        // The tag view is expected at child index 2 of the edit view, and visible.
        assertEquals(View.VISIBLE, editor.getImageEditView().getChildAt(2).getVisibility());
        assertTrue(tag.getPointPercentX() > 0 && tag.getPointPercentX() < 1);
        // The tag sits at half the height, and its x only has to fall strictly inside the picture.
        assertEquals(0.5f, tag.getPointPercentY(), 0.01f);

        editor.save();
        String out = shadowOf(editor).getResultIntent().getStringExtra(CTImageEditActivity.RESULT_EDIT_PATH);
        assertEquals(config.getEditImagePath2(), out);
        // decode reads the saved file back, and a width of 20 shows the rotation was kept.
        Bitmap saved = CTImageEditActivity.decode(out);
        assertNotNull(saved);
        assertEquals(20, saved.getWidth());
        // The saved file is compared pixel by pixel with the bitmap taken after the text step. A
        // blue difference over 40 at any point counts as the drawn tag.
        boolean tagDrawn = false;
        for (int x = 0; x < saved.getWidth() && !tagDrawn; x++) {
            for (int y = 0; y < saved.getHeight() && !tagDrawn; y++) {
                tagDrawn = Math.abs(Color.blue(saved.getPixel(x, y)) - Color.blue(edited.getPixel(x, y))) > 40;
            }
        }
        assertTrue("tag drawn", tagDrawn);
    }
}
