/*
 * Runs the multi-image editor end to end. open launches the edit activity with three one-colour
 * PNGs, the first preset to the mono filter, plus a watermark config. The test builds that
 * activity from the launched intent, waits for the first two pages to decode, clicks the Done
 * label and waits for the callback to receive one result. Each output edit path is then decoded
 * and checked for its filter, kept colour, size and watermark pixels.
 */
package ctrip.business.pic.edit.imagesedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.business.pic.edit.CTImageEditView;
import ctrip.business.pic.edit.imagesedit.model.CTImageFilterModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditConfig;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditImageModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditResult;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTMultipleImagesEditManagerTest {

    /**
     * Writes a lossless PNG of one colour, so the colour checks compare against the exact pixels
     * written.
     */
    private static File picture(Activity activity, String name, int w, int h, int color) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Wraps a path with a filter model whose name and applied name are both filter, at strength 1;
     * the second and third pictures pass null.
     */
    private static CTMultipleImagesEditImageModel model(File file, String filter) {
        CTMultipleImagesEditImageModel model = new CTMultipleImagesEditImageModel();
        model.setImagePath(file.getPath());
        CTImageFilterModel filterModel = new CTImageFilterModel();
        filterModel.setFilterName(filter);
        filterModel.setAppliedName(filter);
        filterModel.setStrength(1f);
        model.setFilter(filterModel);
        return model;
    }

    /**
     * Depth-first walk over the view tree that clicks every TextView whose text equals text. A
     * match ends only its own branch, so duplicate labels elsewhere are clicked too.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Advances the main looper's clock by 20 ms and sleeps 20 ms in turn for up to 30 s, so
     * delayed posts and other threads both make progress; the condition is asserted at the end.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.met());
    }

    /** Three pictures opened, the first through a filter, the pages drawn lazily; Done hands back each edited copy. */
    @Test
    public void editsPicturesAndHandsBackTheResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the shared application context before open and the editor use it.
        FoundationContextHolder.setContext(host.getApplication());
        // Robolectric's native runtime looks up its java.nio classes on first use; when that first use is on
        // one of the editor's pool threads it may abort the JVM ("Class not found: java/nio/..."): use it here first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        File red = picture(host, "red.png", 120, 80, Color.rgb(220, 40, 40));
        File blue = picture(host, "blue.png", 60, 90, Color.rgb(30, 60, 200));
        File green = picture(host, "green.png", 70, 70, Color.rgb(30, 200, 60));
        ArrayList<CTMultipleImagesEditImageModel> images = new ArrayList<>();
        images.add(model(red, "mono"));
        images.add(model(blue, null));
        images.add(model(green, null));
        CTMultipleImagesEditConfig.WatermarkConfig watermark = new CTMultipleImagesEditConfig.WatermarkConfig();
        watermark.setWatermarkText("@trip");
        watermark.setWatermarkIcon("icon.png");
        CTMultipleImagesEditConfig config = new CTMultipleImagesEditConfig();
        config.setWatermarkConfig(watermark);
        final List<CTMultipleImagesEditResult> results = new ArrayList<>();

        // Under Robolectric the start request is only recorded, so the test builds the editor
        // itself from the recorded intent.
        CTMultipleImagesEditManager.open(host, images, config, results::add);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CTMultipleImagesEditActivity.class.getName(), started.getComponent().getClassName());
        // The editor activity must be declared in the manifest for the intent to resolve.
        assertNotNull(host.getPackageManager().resolveActivity(started, 0));
        final CTMultipleImagesEditActivity editor = Robolectric.buildActivity(CTMultipleImagesEditActivity.class, started).setup().get();
        // the add-image page follows the three pictures; the first two pages are loaded
        final CTImageEditView first = editor.getImageEditViewByPosition(0);
        final CTImageEditView second = editor.getImageEditViewByPosition(1);
        // Position 3 is the add-image page, so it has no edit view.
        assertEquals(null, editor.getImageEditViewByPosition(3));
        // Waits until both loaded pages have replaced their default bitmaps with the decoded
        // pictures.
        waitFor(() -> !first.isDefaultBitmap() && !second.isDefaultBitmap());
        int px = first.getImageBitmap().getPixel(10, 10);
        // Mono must bring red 220,40,40 to channels equal within 2.
        assertEquals(Color.red(px), Color.green(px), 2);
        assertEquals(Color.green(px), Color.blue(px), 2);
        assertEquals("mono", first.getFilterModel().getFilterName());

        // Clicks the Done label; the result reaches results through results::add.
        click(editor.getWindow().getDecorView(), "完成");
        waitFor(() -> results.size() == 1);

        // Handing back the result also finishes the editor.
        assertTrue(editor.isFinishing());
        ArrayList<CTMultipleImagesEditImageModel> out = results.get(0).getImages();
        assertEquals(3, out.size());
        Bitmap grey = BitmapFactory.decodeFile(out.get(0).getEditPath());
        Bitmap bluer = BitmapFactory.decodeFile(out.get(1).getEditPath());
        assertNotNull(grey);
        assertNotNull(bluer);
        // The filtered first picture is written to a new path, not over its source.
        assertNotEquals(red.getPath(), out.get(0).getEditPath());
        // The output keeps the source width of 120.
        assertEquals(120, grey.getWidth());
        int g = grey.getPixel(5, 5);
        assertEquals(Color.red(g), Color.blue(g), 2);
        int b = bluer.getPixel(5, 5);
        // The unfiltered pictures keep their colour: blue still leads red by more than 100, and
        // below green leads red.
        assertTrue(Color.blue(b) > Color.red(b) + 100);
        int gr = BitmapFactory.decodeFile(out.get(2).getEditPath()).getPixel(5, 5);
        assertTrue(Color.green(gr) > Color.red(gr) + 100);
        // the watermark's white text is drawn near the bottom right
        boolean white = false;
        // Scans x 60–119 and y 40–79 of the 120x80 output and stops at the first pixel with red
        // and blue above 240. The mono picture itself is mid grey, so such a pixel comes from the
        // watermark.
        for (int x = 60; x < 120 && !white; x++) {
            for (int y = 40; y < 80 && !white; y++) {
                int p = grey.getPixel(x, y);
                white = Color.red(p) > 240 && Color.blue(p) > 240;
            }
        }
        assertTrue(white);
    }
}
