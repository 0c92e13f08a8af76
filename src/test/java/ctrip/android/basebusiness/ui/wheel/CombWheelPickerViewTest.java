/*
 * Inflates the combined wheel picker, feeds it a JSON description of wheels and rows plus a preset
 * selection, and waits until wheels are built or a callback fires. The wheels cascade: a row's pid
 * ties it to a row of the previous wheel, so a drag on the first wheel changes the choice in the
 * second. Confirm reports a map from wheel index to row id. Data that yields no wheel, or a wheel
 * with no matching rows, ends in the cancel callback.
 */
package ctrip.android.basebusiness.ui.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.android.basebusinessui.R;

/** The combined wheel picker built from JSON: default rows, a cascading choice, confirm and bad data. */
@RunWith(RobolectricTestRunner.class)
public class CombWheelPickerViewTest {
    /**
     * Two wheels. Provinces start on "zj" through showId, and the cities name their province
     * through pid: "bj1" under "bj", and "hz" and "nb" under "zj".
     */
    private static final String RAW = "{\"title\":{\"text\":\"Where\",\"textColor\":\"#333333\",\"fontSize\":17},"
            + "\"comps\":[{\"title\":{\"text\":\"Province\"},\"flex\":1,\"showId\":\"zj\",\"rows\":["
            + "{\"rid\":\"bj\",\"text\":\"Beijing\"},{\"rid\":\"zj\",\"text\":\"Zhejiang\"}]},"
            + "{\"title\":{\"text\":\"City\"},\"flex\":2,\"rows\":[{\"rid\":\"bj1\",\"text\":\"Beijing\",\"pid\":\"bj\"},"
            + "{\"rid\":\"hz\",\"text\":\"Hangzhou\",\"pid\":\"zj\"},{\"rid\":\"nb\",\"text\":\"Ningbo\",\"pid\":\"zj\"}]}]}";

    /**
     * Shared by the picker callback across show calls. The second test clears it between its two
     * pickers.
     */
    private final List<Object> results = new ArrayList<>();

    private CombWheelPickerView show(Activity activity, String raw) throws Exception {
        CombWheelPickerView picker = (CombWheelPickerView) LayoutInflater.from(activity)
                .inflate(R.layout.common_comb_wheel_picker_view, null);
        activity.setContentView(picker);
        picker.setOnWheelPickerCallback(new OnWheelPickerCallback() {
            public void onWheelPickerCancel() { results.add("cancel"); }

            public void onWheelPickerSuccess(HashMap<String, String> selected) { results.add(selected); }
        });
        // The second object presets wheel "1" with ids "nb" and "hz". The first confirm reports nb
        // for the city wheel.
        picker.setWheelDataJSON(new JSONObject(raw), new JSONObject("{\"1\":[\"nb\",\"hz\"]}"));
        picker.updatePickerView();
        LinearLayout content = picker.findViewById(R.id.picker_content);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s of wall time, draining the main looper each time, until wheels
        // appear or a callback result arrives. Bad data ends with a result and no wheels.
        while (content.getChildCount() == 0 && results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return picker;
    }

    @Test
    public void wheelChoiceFromJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CombWheelPickerView picker = show(activity, RAW);
        LinearLayout content = picker.findViewById(R.id.picker_content);
        assertEquals(2, content.getChildCount());
        assertEquals("Where", ((android.widget.TextView) picker.findViewById(R.id.picker_view_title)).getText().toString());

        picker.findViewById(R.id.picker_confirm_btn).performClick();
        // The map is copied into a TreeMap so the key order, and so the compared string, is
        // stable.
        assertEquals("{0=zj, 1=nb}", new java.util.TreeMap<>((HashMap<?, ?>) results.get(0)).toString());

        // drag the first wheel down to its first row: the second wheel follows with that row's cities
        WheelPickerView first = content.getChildAt(0).findViewById(R.id.picker_wheel);
        long t = SystemClock.uptimeMillis();
        // A 590 px downward drag within 100 ms takes the first wheel past its top. It settles on
        // "bj", and the second wheel then offers only "bj1".
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
        picker.findViewById(R.id.picker_confirm_btn).performClick();
        assertEquals("{0=bj, 1=bj1}", new java.util.TreeMap<>((HashMap<?, ?>) results.get(1)).toString());

        picker.findViewById(R.id.picker_cancel_btn).performClick();
        assertEquals("cancel", results.get(2));
    }

    @Test
    public void dataWithoutWheelsEndsAsCancel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty comps list builds no wheel, and the picker reports cancel.
        show(activity, "{\"title\":{\"text\":\"Empty\"},\"comps\":[]}");
        assertEquals("[cancel]", results.toString());
        results.clear();
        // a wheel whose rows hang under no row of the wheel before it has nothing to show
        show(activity, "{\"comps\":[{\"rows\":[{\"rid\":\"a\"}]},{\"rows\":[{\"rid\":\"x\",\"pid\":\"nope\"}]}]}");
        assertEquals("[cancel]", results.toString());
    }
}
