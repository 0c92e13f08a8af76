/*
 * Drives the emoticon input dialog end to end inside an activity. It shows the dialog on the
 * emoticon panel, finds the grid and text field by walking the window's view tree, and taps the
 * first emoticon. It then presses send and checks the text handed to the send listener and that
 * the dialog closed.
 */
package ctrip.base.ui.emoticonkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.emoticonkeyboard.input.CTInputPannelDialog;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CTInputPannelDialogTest {

    /**
     * Depth-first, pre-order search that returns the first view of the given type. A null text
     * matches any view of that type; otherwise the view must be a TextView whose text equals it.
     * Returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The emoticon panel lists the bundled package; a tap puts the code in the text; send hands it over and closes. */
    @Test
    public void emoticonFromTheAssetPackageGoesIntoTheTextAndIsSent() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();

        final List<String> sent = new ArrayList<>();
        CTInputPannelDialog dialog = CTInputPannelDialog.newConfig(activity).bizType("im").pageId("p1").build();
        dialog.setOnSendClickListener(result -> {
            sent.add(result.text);
            return false;
        });
        dialog.setShowType(CTInputPannelDialog.SHOW_TYPE_EMOTICON);
        dialog.show();
        // Runs the work show() posted to the main looper, so the window and its panels exist
        // before they are searched.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        View root = dialog.getWindow().getDecorView();
        GridView grid = find(root, GridView.class, null);
        assertNotNull(grid);
        // The bundled asset package is expected to hold four emoticons.
        assertEquals(4, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("[smile]", first.getContentDescription());
        first.performClick();

        EditText input = find(root, EditText.class, null);
        assertEquals("[smile]", input.getText().toString());

        // The button labelled 发送 is the send button.
        find(root, Button.class, "发送").performClick();
        // The list's toString wraps the single sent text [smile] in its own brackets, which gives
        // [[smile]].
        assertEquals("[[smile]]", sent.toString());
        assertFalse(dialog.isShowing());
    }
}
