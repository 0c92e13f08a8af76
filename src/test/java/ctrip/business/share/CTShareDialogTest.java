/*
 * Opens the share dialog through CTShare.showShareDialog on a plain Robolectric activity, then
 * checks which channel layout it shows and what each tap reports. The fields record callbacks:
 * selected collects whatever itemListener receives, selectedMap keeps the map sent with a typed
 * selection, cancelled counts cancel taps and topRightJson holds the top-right entry's JSON.
 * open() shows the dialog with a fixed "Poster" custom item and flushes fragment transactions and
 * the main looper. It then measures and lays out the root at 1080 pixels wide so the RecyclerViews
 * create the child views that titles() reads.
 */
package ctrip.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CTShareDialogTest {

    private Activity activity;
    private final ArrayList<Object> selected = new ArrayList<>();
    private Map<?, ?> selectedMap;
    private int cancelled;
    private String topRightJson;

    /**
     * A tap reported by view adds the view's tag; a tap reported by type adds the type and keeps
     * its map.
     */
    private final CTShare.ShareItemButtonSelectedListener itemListener = new CTShare.ShareItemButtonSelectedListener() {
        @Override
        public void onItemButtonSelected(View view) {
            selected.add(view.getTag());
        }

        @Override
        public void onItemButtonSelected(CTShare.CTShareType type, Map map) {
            selected.add(type);
            selectedMap = map;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(activity.getApplication());
    }

    private View open(int types, ArrayList<CTShareTemplateItem> templates, CTTopRightModel topRight, CTShare.ShareItemButtonSelectedListener listener) {
        CTShareDialog dialog = CTShare.showShareDialog(activity, types, null, topRight,
                new ArrayList<>(Collections.singletonList(new CTShareCustomItem("Poster"))), templates,
                listener, () -> cancelled++, json -> topRightJson = json);
        // The dialog is added through the platform fragment manager, so its pending transactions
        // run here before getView() is called.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The height is whatever the content measured, capped at 1920.
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    private static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every visible child is expected to be a TextView; any other child type throws on the
            // cast.
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void gridShowsTheChosenChannelsAndReportsTheTappedOne() {
        // Channel types are bit flags OR-ed together; SMS and Copy with no templates give the grid
        // layout.
        View root = open(CTShare.CTShareType.CTShareTypeSMS.getValue() | CTShare.CTShareType.CTShareTypeCopy.getValue(), null, null, itemListener);
        RecyclerView grid = root.findViewById(R.id.share_sdk_recycler_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.share_sdk_rvscrolllayout).getVisibility());
        // The custom item comes after the chosen channels.
        assertEquals(java.util.Arrays.asList("SMS", "Copy link", "Poster"), titles(grid));

        // Index 1 is "Copy link"; the typed callback fires, so the list holds the type rather than
        // a tag.
        grid.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(CTShare.CTShareType.CTShareTypeCopy), selected);

        // The cancel button runs the cancel lambda exactly once.
        root.findViewById(R.id.share_sdk_cancel_btn1).performClick();
        assertEquals(1, cancelled);
    }

    @Test
    public void templatesTurnTheChannelsIntoARowAndTheTopRightEntryFollowsNeedShow() {
        CTShareTemplateItem template = new CTShareTemplateItem();
        template.title = "Join my trip";
        CTTopRightModel topRight = new CTTopRightModel();
        // needShow 1 shows the top-right entry; the value 2, used below, hides it.
        topRight.needShow = 1;
        View root = open(CTShare.CTShareType.CTShareTypeEmail.getValue(), new ArrayList<>(Collections.singletonList(template)), topRight, null);
        RecyclerView row = root.findViewById(R.id.share_sdk_recycler_horizontal);
        // Supplying a template switches the channels from the grid to the horizontal row.
        assertEquals(View.GONE, root.findViewById(R.id.share_sdk_recycler_grid).getVisibility());
        assertEquals(java.util.Arrays.asList("Email", "Poster"), titles(row));
        // no item listener: a tap on a channel is dropped
        row.getChildAt(0).performClick();

        View topRightEntry = root.findViewById(R.id.llShareTopRight);
        assertEquals(View.VISIBLE, topRightEntry.getVisibility());
        topRightEntry.performClick();
        // Tapping the entry sends the top-right model serialized as JSON, with needShow inside.
        assertNotNull(topRightJson);
        assertTrue(topRightJson, topRightJson.contains("\"needShow\":1"));

        topRight.needShow = 2;
        // Type 0 adds no channels; the template's own view inside the content container is tapped
        // instead.
        View second = open(0, new ArrayList<>(Collections.singletonList(template)), topRight, itemListener);
        assertEquals(View.GONE, second.findViewById(R.id.llShareTopRight).getVisibility());
        ViewGroup content = second.findViewById(R.id.share_sdk_content_container);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // The earlier tap with no listener added nothing, so the template selection is the only
        // entry.
        assertEquals(Collections.singletonList(CTShare.CTShareType.CTShareTypeTemplate), selected);
        // The map carries the template under the key "CTShareTemplateItem" and has no "imID" key.
        assertEquals("Join my trip", ((CTShareTemplateItem) selectedMap.get("CTShareTemplateItem")).title);
        assertFalse(selectedMap.containsKey("imID"));
        assertNull(CTShare.dictionary.get("adid"));
    }
}
