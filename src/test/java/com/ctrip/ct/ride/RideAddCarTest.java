/*
 * Checks two ride widgets hosted in a plain FragmentActivity. The first is the in-trip action
 * dialog, whose grid shows localized Shark titles and reports the tapped title through its add-car
 * interface. The second is RideAddCarView, whose list of car service types keeps only the first
 * non-null order it is given. Both tests measure and lay out the RecyclerView by hand with the
 * layout helper, so that its rows exist as children and can be read by index.
 */
package com.ctrip.ct.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ct.R;
import com.ctrip.ct.ride.helper.CorpRideDataHelper;
import com.ctrip.ct.ride.view.RideAddCarEeceptDialog;
import com.ctrip.ct.ride.view.RideAddCarView;
import com.ctrip.ibu.localization.Shark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The in-trip action grid and the list of the order's car service types. */
@RunWith(RobolectricTestRunner.class)
public class RideAddCarTest {

    @Test
    public void actionGridListsTheAllowedActionsAndReportsTheTappedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RideAddCarEeceptDialog dialog = new RideAddCarEeceptDialog();
        Bundle args = new Bundle();
        // Both flags are true; with them the grid shows five actions, in the order asserted below.
        args.putBoolean("not_go", true);
        args.putBoolean("showCustomer", true);
        dialog.setArguments(args);
        List<String> tapped = new ArrayList<>();
        dialog.setAddCarInterface(tapped::add);
        dialog.show(activity.getSupportFragmentManager(), "ecept");
        // show() only commits the fragment transaction asynchronously; idling runs it so
        // requireView works afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = dialog.requireView().findViewById(R.id.rv);
        layout(grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of(Shark.getString("key.corp.operation.callPolice"), Shark.getString("key.corp.operation.notInCar"),
                Shark.getString("key.corp.operation.callDriver"), Shark.getString("key.corp.operation.share"),
                Shark.getString("key.corp.operation.callIm")), titles);

        // Index 2 is the third title, the call-driver action; the callback receives that title
        // string.
        grid.getChildAt(2).performClick();
        assertEquals(List.of(Shark.getString("key.corp.operation.callDriver")), tapped);

        dialog.requireView().findViewById(R.id.ic_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button dismisses the dialog; after idling it is no longer added.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void serviceTypeListLoadsOnceFromTheOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RideAddCarView view = new RideAddCarView(activity);
        activity.setContentView(view);
        RecyclerView list = view.findViewById(R.id.mRecyclerView);

        // A null order leaves the adapter empty and does not use up the one load.
        view.upData(null);
        assertEquals(0, list.getAdapter().getItemCount());
        view.upData(CorpRideDataHelper.fromJson("{\"carBeanList\":[{\"name\":\"Economy\"},{\"name\":\"Comfort\"}]}"));
        // This second order is ignored, so the list keeps the first order's two entries.
        view.upData(CorpRideDataHelper.fromJson("{\"carBeanList\":[{\"name\":\"Business\"}]}"));
        layout(list);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Economy", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Comfort", ((TextView) list.getChildAt(1)).getText().toString());
        assertTrue(list.getLayoutManager().canScrollVertically());
    }

    private static void layout(View view) {
        // Width exactly 1080 px and height at most 1920 px, then laid out at the measured height,
        // so every row that fits is created as a child.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
