/*
 * Puts a number picker and a minute picker on one screen and drives their +/- buttons. Clicks
 * change the value within the range set by setRange, and the change listener sees old and new
 * values. A long press keeps stepping on the main looper until an ACTION_UP reaches the button.
 */
package ctrip.android.basebusiness.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.ui.picker.CtripSimpleMinutePicker;
import ctrip.android.basebusiness.ui.picker.CtripSimpleNumberPicker;
import ctrip.android.basebusinessui.R;

/** The +/- pickers on a screen: the value steps within its range, held buttons stop on release. */
@RunWith(RobolectricTestRunner.class)
public class SimplePickerTest {

    @Test
    public void numberAndMinutePickersStepWithinTheirRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        CtripSimpleNumberPicker number = new CtripSimpleNumberPicker(activity, Robolectric.buildAttributeSet().build());
        CtripSimpleMinutePicker minute = new CtripSimpleMinutePicker(activity, Robolectric.buildAttributeSet().build());
        screen.addView(number);
        screen.addView(minute);
        activity.setContentView(screen);

        final List<String> changes = new ArrayList<>();
        number.setOnChangeListener((picker, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        // setRange takes a minimum, a maximum and a start value. Here it returns 2, the start
        // value.
        assertEquals(2, number.setRange(1, 3, 2));
        TextView shown = number.findViewById(R.id.timepicker_input);
        number.findViewById(R.id.increment).performClick();
        number.findViewById(R.id.increment).performClick();
        // Starting at 2 with a maximum of 3, the second increment has nothing to add. The value
        // stays at 3 and no second change is reported, so the list holds only 2>3 and 3>2.
        assertEquals(3, number.getCurrent());
        assertEquals("3", shown.getText().toString());
        number.findViewById(R.id.decrement).performClick();
        assertEquals("[2>3, 3>2]", changes.toString());

        // a long press keeps stepping until the button is released
        number.setRange(0, 100, 0);
        number.findViewById(R.id.increment).performLongClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        number.findViewById(R.id.increment).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // The value is read right after the release. A further second of looper time must leave it
        // unchanged, which proves that the ACTION_UP stopped the repeat.
        int held = number.getCurrent();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(held, number.getCurrent());
        assertEquals(true, held > 0);

        minute.setRange(0, 59, 55);
        // From 55, one increment lands on the maximum of 59. One decrement from 59 gives 49, so a
        // click moves the minute value by more than one.
        minute.findViewById(R.id.increment).performClick();
        assertEquals(59, minute.getCurrent());
        minute.findViewById(R.id.decrement).performClick();
        assertEquals(49, minute.getCurrent());
    }
}
