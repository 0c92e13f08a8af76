/*
 * Exercises tag placement in the single-image editor. A 200x100 dark JPEG is opened in
 * CTImageEditActivity with text and location enabled, its config passed under a key in
 * CTImageEditDataHolder. Tags added through addTag appear as child views of the edit view, and
 * touch events sent to a tag view drag it. A tap opens a popup whose children are used by index: 2
 * flips, 1 edits and 0 deletes. After each step the test checks the tag model's percent anchor and
 * side.
 */
package ctrip.business.pic.edit.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import ctrip.business.pic.edit.CTImageEditActivity;
import ctrip.business.pic.edit.CTImageEditConfig;
import ctrip.business.pic.edit.CTImageEditDataHolder;
import ctrip.business.pic.edit.CTImageEditView;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTImageEditTagsHelperTest {

    /**
     * Dispatches a one-pointer event at view-local x,y and recycles it. DOWN then UP at one point
     * acts as a tap, and a MOVE between them acts as a drag.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns the child at index inside the content of the newest popup shown in the application.
     */
    private static View popupAction(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return ((ViewGroup) popup.getContentView()).getChildAt(index);
    }

    @Test
    public void tagsAreDraggedInsideThePictureFlippedEditedAndDeleted() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        File org = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tags.jpg");
        Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(org)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CTImageEditConfig config = new CTImageEditConfig.Builder()
                .setImages(Collections.singletonList(new CTImageEditImageModel(org.getPath(), null)))
                .enableText().enableLBS(new ctrip.business.pic.edit.config.CTImageEditLBSConfig()).build();
        CTImageEditDataHolder.put("tags", config);
        // The activity finds its config through the key given in the tag extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTImageEditActivity.class).putExtra("tag", "tags");
        CTImageEditActivity editor = Robolectric.buildActivity(CTImageEditActivity.class, intent).setup().get();
        CTImageEditView view = editor.getImageEditView();

        CTAddTagModel first = editor.addTag("West Lake");
        ShadowLooper.idleMainLooper();
        // Index 2 is the tag view, after the edit view's two other children.
        CTImageEditTagView tagView = (CTImageEditTagView) view.getChildAt(2);
        RectF frame = view.getImageEditHelper().getFrame();
        // The frame keeps the 2:1 ratio of the 200x100 picture.
        assertEquals(2f, frame.width() / frame.height(), 0.01f);

        // a drag far to the bottom right stops at the picture's edge; the anchor follows
        touch(tagView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(tagView, MotionEvent.ACTION_MOVE, 5000, 5000);
        touch(tagView, MotionEvent.ACTION_UP, 5000, 5000);
        // Translation stops at frame.right minus the tag width, so the whole tag stays inside the
        // frame.
        assertEquals(frame.right - tagView.getWidth(), tagView.getTranslationX(), 0.5f);
        // The anchor's y reaches 1 (the bottom edge), while its x stays below 1.
        assertEquals(1f, first.getPointPercentY(), 0.01f);
        assertTrue(first.getPointPercentX() < 1f);

        // a tap opens the popup: flip moves the anchor to the other end
        float before = first.getPointPercentX();
        touch(tagView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(tagView, MotionEvent.ACTION_UP, 5, 5);
        popupAction(2).performClick();
        assertTrue(first.isRight());
        // Flip shifts the anchor right by the tag width minus two circle radii, as a fraction of
        // the frame width; for example, a 300 px tag with radius 10 in a 1000 px frame moves 0.28.
        assertEquals(before + (tagView.getWidth() - 2 * tagView.circleradius) / frame.width(), first.getPointPercentX(), 0.001f);

        // edit opens the place picker; the next tag takes the edited one's place and side
        touch(tagView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(tagView, MotionEvent.ACTION_UP, 5, 5);
        popupAction(1).performClick();
        // Adding a tag while an edit is pending replaces the edited tag, keeping its anchor and
        // side.
        CTAddTagModel replacement = editor.addTag("Leifeng Pagoda");
        ShadowLooper.idleMainLooper();
        assertFalse(editor.getTags().contains(first));
        assertEquals(first.getPointPercentX(), replacement.getPointPercentX(), 0.001f);
        assertTrue(replacement.isRight());
        // Two base children plus one tag view, so the first tag's view is gone as well.
        assertEquals(3, view.getChildCount());

        // delete removes the view and the model
        CTImageEditTagView replacementView = (CTImageEditTagView) view.getChildAt(2);
        touch(replacementView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(replacementView, MotionEvent.ACTION_UP, 5, 5);
        popupAction(0).performClick();
        // Delete drops the tag view and empties the editor's tag list.
        assertEquals(2, view.getChildCount());
        assertTrue(editor.getTags().isEmpty());
    }
}
