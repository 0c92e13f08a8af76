/*
 * Robolectric test of CTReportViewAdapter inside a real RecyclerView: reasons set after the
 * adapter is attached must show without any notify call from the test, and a click on a row must
 * pass that row's CTReportModel to the listener. The list is measured and laid out by hand so its
 * children exist before they are counted.
 */
package ctrip.base.ui.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.report.model.CTReportModel;
import ctrip.base.ui.report.view.adapter.CTReportViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class CTReportViewAdapterTest {

    /** Reasons given after the list is shown appear at once; a tap reports its own reason. */
    @Test
    public void showsReasonsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CTReportViewAdapter adapter = new CTReportViewAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        final List<String> tapped = new ArrayList<>();
        adapter.setOnItemClickListener(model -> tapped.add(model.getReportName()));

        ArrayList<CTReportModel> reasons = new ArrayList<>();
        reasons.add(new CTReportModel("Spam"));
        reasons.add(new CTReportModel("Offensive"));
        reasons.add(new CTReportModel("Fraud"));
        // Data arrives after setAdapter and setContentView, so the adapter itself must refresh the
        // list.
        adapter.setData(reasons);
        list.measure(0, 0);
        // A 1080 by 1920 box is tall enough for all three rows to be bound at once.
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getChildCount());
        // Each row's root is cast to TextView, so the item view is expected to be the text itself.
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("Offensive", second.getText().toString());
        second.performClick();
        // Only the tapped row's name is recorded, exactly once.
        assertEquals("[Offensive]", tapped.toString());
    }
}
