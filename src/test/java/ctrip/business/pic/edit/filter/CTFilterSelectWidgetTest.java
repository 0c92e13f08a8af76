/*
 * Drives the filter picker widget inside a Robolectric activity with native graphics, and checks
 * both the thumbnails it lists and the bitmaps it reports. Each test writes a one-colour JPEG,
 * opens the widget on it through openWidget, then taps thumbnails, swipes or moves the strength
 * seek bar. Results can arrive only after queued work runs, so waitFor idles the main looper until
 * the listener has recorded the expected number of changes. The shared changes list and closed
 * counter are filled only by the listener installed in openWidget, and their indexes follow the
 * order of actions within one test.
 */
package ctrip.business.pic.edit.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.commoncomponent.R;
import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.imagesedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesCompressUtil;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTFilterSelectWidgetTest {

    private Activity activity;
    /**
     * Every model passed to onFilterSelectChanged, in arrival order; tests index it by how many
     * changes they have already awaited.
     */
    private final List<CTFilterSelectedModel> changes = new ArrayList<>();
    /**
     * Counts onFilterSelectClose calls.
     */
    private int closed;

    /**
     * Minimal editor host the widget is built with: a theme colour manager built from 0, an empty
     * base log map, and an edit hook that does nothing.
     */
    private final ICTMultipleImagesEdit edit = new ICTMultipleImagesEdit() {
        @Override
        public CTMultipleImagesThemeColorManager getThemeColorManager() {
            return new CTMultipleImagesThemeColorManager(0);
        }

        @Override
        public Map<String, Object> getBaseLogMap() {
            return new HashMap<>();
        }

        @Override
        public void hasEditAction() {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the shared application context before any widget or loader that may use it is
        // built.
        FoundationContextHolder.setContext(activity.getApplication());
    }

    /**
     * Writes a w by h JPEG of one colour at quality 100. For any orientation other than normal it
     * also stamps the EXIF orientation tag, so a loader that honours the tag sees the picture
     * turned; for example, 30x10 with ROTATE_90 reads upright as 10x30.
     */
    private File picture(String name, int w, int h, int color, int orientation) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /**
     * Idles the main looper and sleeps 10 ms in turn until count changes have arrived or 20 s have
     * passed, then asserts exactly count, so an extra unexpected change also fails.
     */
    private void waitFor(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (changes.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, changes.size());
    }

    /**
     * Builds the widget at 1080x1600 so the list has room to bind thumbnails, and gives it a CPU
     * filter and the recording listener. It then hands over a model carrying only the original
     * path; the final idle lets the list bind before callers look up its children.
     */
    private CTFilterSelectWidget openWidget(File org) {
        CTFilterSelectWidget widget = new CTFilterSelectWidget(activity, edit);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 1600));
        widget.setCTCpuFilter(new CTCpuFilter());
        widget.setFilterSelectWidgetListener(new CTFilterSelectWidget.FilterSelectWidgetListener() {
            @Override
            public void onFilterSelectChanged(CTFilterSelectedModel model) {
                changes.add(model);
            }

            @Override
            public void onFilterSelectClose() {
                closed++;
            }
        });
        CTFilterSelectedModel data = new CTFilterSelectedModel();
        data.setOriginalPath(org.getPath());
        widget.setFilterData(data);
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    /**
     * Returns the click container of the bound row whose name label equals name. Only rows
     * currently attached to the list are searched, so a filter scrolled out of view throws.
     */
    private static View thumbnailNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.edit_images_filter_thumb_item_name)).getText().toString())) {
                return child.findViewById(R.id.ct_filter_thumb_item_container);
            }
        }
        throw new AssertionError("no thumbnail " + name);
    }

    @Test
    public void pickingAFilterFiltersThePicturePixels() throws Exception {
        File org = picture("red.jpg", 40, 30, Color.rgb(200, 40, 40), ExifInterface.ORIENTATION_NORMAL);
        CTFilterSelectWidget widget = openWidget(org);
        RecyclerView list = widget.findViewById(R.id.filter_widget_list);
        // "original" is not offered; the first thumbnail is the first real filter
        assertEquals("Clear", ((TextView) list.getChildAt(0).findViewById(R.id.edit_images_filter_thumb_item_name)).getText().toString());

        // Tapping the Mono row yields one change with the lowercase id mono and a default strength
        // of 0.9.
        thumbnailNamed(list, "Mono").performClick();
        waitFor(1);
        CTFilterSelectedModel mono = changes.get(0);
        assertEquals("mono", mono.getFilterName());
        assertEquals(0.9f, mono.getStrength(), 0.001f);
        // Samples the centre pixel (20,15) of the 40x30 picture in both bitmaps.
        int px = mono.getOutputBp().getPixel(20, 15);
        int in = mono.getOriginalBp().getPixel(20, 15);
        // 90 % towards grey: the channels move close together, the red loses most of its lead
        assertTrue(Color.red(px) - Color.green(px) < (Color.red(in) - Color.green(in)) / 5);
        // The filtered result is a separate bitmap object from the original.
        assertNotSame(mono.getOutputBp(), mono.getOriginalBp());
        // Picking a real filter shows the strength controls.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.filter_widget_progress_strength_layout).getVisibility());
        assertEquals("mono", widget.getCurrentFilterSelectedModel().getFilterName());

        // each thumbnail shows its own picture from the app's drawables
        ImageView thumb = ((View) thumbnailNamed(list, "Mono").getParent()).findViewById(R.id.edit_images_filter_item_iv);
        // Thumbnails load on their own, so this polls for up to 20 s until the ImageView holds a
        // BitmapDrawable before reading a pixel.
        long end = System.currentTimeMillis() + 20000;
        while (!(thumb.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An exact colour match at (4,4), so any scaling or tint that changes that pixel fails the
        // test.
        assertEquals(0xFF707070, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(4, 4));
    }

    @Test
    public void strengthRestoreSwipeAndCloseFollowTheirRules() throws Exception {
        // A 30x10 picture tagged ROTATE_90, so upright it is 10 wide and 30 tall.
        File org = picture("turned.jpg", 30, 10, Color.rgb(30, 90, 200), ExifInterface.ORIENTATION_ROTATE_90);
        // the editor's loader turns the picture upright and crops it into the ratio bounds
        Bitmap cropped = MultipleImagesCompressUtil.getBitmap(org.getPath(), 0.5f, 2f);
        // Upright 10x30 has a ratio of 10/30 ≈ 0.33, below the 0.5 lower bound, so the height is
        // cut to 20, giving 10/20 = 0.5.
        assertEquals(10, cropped.getWidth());
        assertEquals(20, cropped.getHeight());

        CTFilterSelectWidget widget = openWidget(org);
        View restore = widget.findViewById(R.id.filter_widget_tabs_restore_iv);
        // Before any filter is chosen the restore control is drawn at 0.6 alpha; it reaches 1 once
        // a filter is applied.
        assertEquals(0.6f, restore.getAlpha(), 0.001f);

        // a swipe with nothing picked goes to the first filter
        widget.TopBlankTouchScrollChange(true);
        waitFor(1);
        // The change carries the lowercase filter id, not the label shown on the thumbnail.
        assertEquals("clear", changes.get(0).getFilterName());
        assertEquals(1f, restore.getAlpha(), 0.001f);
        // swiping back from the first wraps round to the last
        widget.TopBlankTouchScrollChange(false);
        waitFor(2);
        assertEquals("fade", changes.get(1).getFilterName());

        // a strength of 0 leaves the picture as it was
        SeekBar seekBar = widget.findViewById(R.id.filter_widget_progress_seekBar);
        // The seek bar position, the model's strength and the stop-tracking callback are all
        // driven by hand, since no real drag happens; the callback is what produces the third
        // change.
        seekBar.setProgress(0);
        widget.getCurrentFilterSelectedModel().setStrength(0f);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(3);
        CTFilterSelectedModel none = changes.get(2);
        // At strength 0 the sample pixel (5,10) must equal the original's exactly.
        assertEquals(none.getOriginalBp().getPixel(5, 10), none.getOutputBp().getPixel(5, 10));
        assertEquals("0", ((TextView) widget.findViewById(R.id.filter_strength_progress_tv)).getText().toString());

        // restore hands back the original picture and hides the strength controls
        widget.findViewById(R.id.filter_widget_tabs_restore_btn).performClick();
        waitFor(4);
        assertEquals("original", changes.get(3).getFilterName());
        // Restore reports the original bitmap object itself as the output.
        assertSame(changes.get(3).getOriginalBp(), changes.get(3).getOutputBp());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.filter_widget_progress_strength_layout).getVisibility());
        assertFalse(changes.get(3).isAlreadyApplyAll());

        // Tapping the blank area above the widget reaches the close callback exactly once.
        widget.onTopBlankViewClick();
        assertEquals(1, closed);
        // getFilterBitmap also works directly on a bitmap passed in, here the cropped 10x20
        // picture with warm at full strength.
        assertNotNull(widget.getFilterBitmap(cropped, "warm", 1f));
    }
}
