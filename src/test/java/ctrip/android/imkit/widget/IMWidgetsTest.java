/*
 * Puts an IMPageGridView and an IMPubBoxTagView on one Activity's screen and checks them together.
 * The grid gets nine plain buttons and two typed ones. The test checks the page count, where typed
 * buttons land, the indicator dots, the absolute index passed to the click listener on each page,
 * and removal by type. The tag row is filled with two image URIs and a live label, then cleared
 * with nulls.
 */
package ctrip.android.imkit.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.imkit.R;
import ctrip.android.imkit.viewmodel.MoreBtnType;
import ctrip.android.imkit.viewmodel.MoreButtonModel;
import ctrip.android.imkit.widget.emoji.IMKitIndicator;

/** The IM widgets on a screen: the paged "more" grid (pages, order, clicks) and the pub-box tag row. */
@RunWith(RobolectricTestRunner.class)
public class IMWidgetsTest {

    /** The grid of a page of the pager (its first item's id is the page's first index). */
    private static GridView page(IMPageGridView grid, int index) {
        // Pages are matched by their first item id rather than by child position; at 8 items per
        // page, page 1 starts at id 8.
        for (int i = 0; i < grid.getViewPager().getChildCount(); i++) {
            GridView g = (GridView) grid.getViewPager().getChildAt(i);
            if (g.getAdapter().getItemId(0) == index * 8L) {
                return g;
            }
        }
        throw new AssertionError("page " + index + " not shown");
    }

    @Test
    public void pagedGridAndTagRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        IMPageGridView grid = new IMPageGridView(activity);
        IMPubBoxTagView tags = new IMPubBoxTagView(activity);
        screen.addView(grid);
        screen.addView(tags);
        activity.setContentView(screen);

        // Nine plain buttons plus the two typed ones below make 11 items, which at 8 per page need
        // 2 pages.
        for (int i = 0; i < 9; i++) {
            Button b = new Button(activity);
            b.setText("b" + i);
            grid.addView(b);
        }
        Button voip = new Button(activity);
        voip.setText("voip");
        // The given index is not where a typed button ends up: album lands at 9 and voip at 10,
        // after the plain buttons, although voip was added first, at index 7.
        grid.addView(7, new MoreButtonModel(MoreBtnType.VOIP, voip));
        Button album = new Button(activity);
        album.setText("album");
        grid.addView(8, new MoreButtonModel(MoreBtnType.ALBUM, album));
        ShadowLooper.idleMainLooper();

        assertEquals(2, grid.getViewPager().getAdapter().getCount());
        assertEquals("typed buttons in priority order", "album", ((Button) grid.getItem(9).view).getText().toString());
        assertEquals("voip", ((Button) grid.getItem(10).view).getText().toString());
        IMKitIndicator dots = grid.findViewById(R.id.input_more_indicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());

        final List<Integer> clicks = new ArrayList<>();
        grid.setOnItemClickListener(clicks::add);
        // Position 1 on page 0 reaches the listener as 1, and position 2 on page 1 as 8 + 2 = 10.
        page(grid, 0).performItemClick(null, 1, 1);
        grid.getViewPager().setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        page(grid, 1).performItemClick(null, 2, 10);
        assertEquals("page offsets follow the page shown", Arrays.asList(1, 10), clicks);
        // Showing page 1 selects the second dot.
        assertEquals(true, dots.getChildAt(1).isSelected());

        // Removal goes by view and type: 11 items drop to 10 and voip moves up to index 9.
        grid.removeView(album, MoreBtnType.ALBUM);
        assertEquals(10, grid.getDatas().size());
        assertEquals("voip", ((Button) grid.getItem(9).view).getText().toString());

        // The image files need not exist, since the adapter counts one row per URI. true gives the
        // label the imkit_F83051 color and shows the live mark.
        tags.update(Arrays.asList("file:///no/such/a.png", "file:///no/such/b.png"), true, "Live");
        RecyclerView list = tags.findViewById(R.id.tag_pubs);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView label = tags.findViewById(R.id.tag_text);
        assertEquals("Live", label.getText().toString());
        assertEquals(activity.getColor(R.color.imkit_F83051), label.getCurrentTextColor());
        assertEquals(View.VISIBLE, tags.findViewById(R.id.tag_live).getVisibility());
        // A null list, false and a null label hide both the label and the mark and empty the row.
        tags.update(null, false, null);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, tags.findViewById(R.id.tag_live).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
