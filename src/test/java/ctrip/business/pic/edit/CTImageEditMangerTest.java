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
import android.widget.EditText;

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
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTImageEditMangerTest {

    @Test
    public void openRotateTextAndSave() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(host.getApplication());
        File org = new File(host.getFilesDir(), "org.jpg");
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
                .enableRotate().enableText().setResultCode(7).build();
        assertTrue(config.getEditImagePath2().contains("org_edit_"));
        SystemClock.sleep(600);
        CTImageEditManger.open(host, config);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CTImageEditActivity.class.getName(), intent.getComponent().getClassName());
        // a second open within 500 ms is ignored
        SystemClock.sleep(100);
        CTImageEditManger.open(host, config);
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, intent).setup().get();
        assertEquals(40, editor.getBitmap().getWidth());
        editor.rotate();
        assertEquals(20, editor.getBitmap().getWidth());
        assertEquals(40, editor.getBitmap().getHeight());

        CTImageEditTextEditDialog dialog = editor.showTextDialog();
        ((EditText) dialog.findViewById(R.id.edit_img_text_dialog_edittext)).setText("Hi");
        dialog.findViewById(R.id.edit_img_text_dialog_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        boolean white = false;
        Bitmap edited = editor.getBitmap();
        for (int x = 0; x < edited.getWidth() && !white; x++) {
            for (int y = 0; y < edited.getHeight() && !white; y++) {
                white = Color.red(edited.getPixel(x, y)) > 200;
            }
        }
        assertTrue("text drawn", white);

        editor.save();
        String out = shadowOf(editor).getResultIntent().getStringExtra(CTImageEditActivity.RESULT_EDIT_PATH);
        assertEquals(config.getEditImagePath2(), out);
        Bitmap saved = CTImageEditActivity.decode(out);
        assertNotNull(saved);
        assertEquals(20, saved.getWidth());
    }
}
