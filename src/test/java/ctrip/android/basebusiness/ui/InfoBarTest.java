/*
 * Builds the two info-bar widgets from programmatic attribute sets and checks how those attributes
 * reach their child views. The first test checks the label, value, mandatory mark, arrow and
 * gravity. It then checks max-length filtering seen by a TextWatcher and the select/unselect
 * toggle on the editable bar's title. The second test checks date formatting into the label and
 * value text and joining several value strings.
 */
package ctrip.android.basebusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusinessui.R;

/** The info-bar rows on a screen: XML attributes shown, edited text and radio selection reported. */
@RunWith(RobolectricTestRunner.class)
public class InfoBarTest {

    @Test
    public void infoBarsShowTheirAttributesAndReportInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);

        // Attributes are given as strings, as an XML layout would supply them. The assertions
        // below show that arrow_direction "1" puts an arrow on the value's right and title gravity
        // "1" maps to Gravity.TOP.
        CtripInfoBar bar = new CtripInfoBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.infobar_title_text, "Check-in")
                .addAttribute(R.attr.isMandatory, "true")
                .addAttribute(R.attr.infobar_value_text, "12 May")
                .addAttribute(R.attr.arrow_direction, "1")
                .addAttribute(R.attr.infobar_title_gravity, "1")
                .build());
        CtripEditableInfoBar editable = new CtripEditableInfoBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.editableinfo_title_value, "Guest")
                .addAttribute(R.attr.editableinfo_hint_value, "Name on the ID")
                .addAttribute(R.attr.editableinfo_edit_maxLength, "5")
                .build());
        screen.addView(bar);
        screen.addView(editable);
        activity.setContentView(screen);

        assertEquals("Check-in", bar.getmLabelText().getText().toString());
        assertEquals("12 May", bar.getmValueText().getText().toString());
        // Compound drawables are ordered left, top, right, bottom. Index 0 is therefore the
        // drawable before the label and index 2 the one after the value.
        assertNotNull("mandatory mark before the label", bar.getmLabelText().getCompoundDrawables()[0]);
        assertNotNull("down arrow after the value", bar.getmValueText().getCompoundDrawables()[2]);
        assertEquals("title gravity attribute applies", Gravity.TOP,
                ((LinearLayout.LayoutParams) bar.getmLabelText().getLayoutParams()).gravity);
        // Removing the arrow clears the right-hand drawable slot.
        bar.setHasArrow(false);
        assertNull(bar.getmValueText().getCompoundDrawables()[2]);

        assertEquals("Guest", editable.getTitleTextView().getText().toString());
        assertEquals("Name on the ID", editable.getmEditText().getHint().toString());
        final List<String> typed = new ArrayList<>();
        editable.setEditorWatchListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                typed.add(s.toString());
            }
        });
        // The max length of 5 comes from the attribute. It cuts "Zhang San Feng" to "Zhang" before
        // the watcher sees the text, so the watcher records the cut value.
        editable.getmEditText().setText("Zhang San Feng");
        assertEquals("max length 5 cuts the text", "Zhang", editable.getEditorText());
        assertTrue(typed.contains("Zhang"));

        final List<String> selection = new ArrayList<>();
        // The select callback sets the drawable again with true, and the unselect callback leaves
        // it unchanged. This is why the field is still enabled after the second click.
        editable.setSelectTitleViewListener(new CtripEditableInfoBar.SelectCheckRoomListener() {
            public void sendEventCallBack(CtripEditableInfoBar v) {
                selection.add("select");
                v.setTitleViewDrawable(activity.getDrawable(R.drawable.common_icon_required), true);
            }

            public void unSelectEventCallBack(CtripEditableInfoBar v) {
                selection.add("unselect");
            }
        });
        // Passing false leaves the edit field disabled, which is the starting state for the toggle
        // below.
        editable.setTitleViewDrawable(activity.getDrawable(R.drawable.common_icon_required), false);
        assertTrue(!editable.getmEditText().isEnabled());
        // The first click reports select and the second reports unselect, in that order. Two
        // clicks return the title to its first state.
        editable.getTitleTextView().performClick();
        editable.getTitleTextView().performClick();
        assertEquals("[select, unselect]", selection.toString());
        assertTrue(editable.getmEditText().isEnabled());
    }

    @Test
    public void dateTextShowsRelativeDayHolidayOrWeekday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CtripInfoBar bar = new CtripInfoBar(activity);
        java.util.Calendar today = java.util.Calendar.getInstance();

        // For today's date the label shows the relative-day text, and the value shows the year
        // padded to four digits with month and day not padded.
        bar.setDateText(today);   // one line: the relative day, then the full date
        assertEquals("今天", bar.getmLabelText().getText().toString());
        assertEquals(String.format("%04d年 %d月%d日", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DATE)),
                bar.getmValueText().getText().toString());

        java.util.Calendar newYear = java.util.Calendar.getInstance();
        // January 1st two years ahead is always in the future and always a holiday, so the holiday
        // name shows instead of a weekday.
        newYear.set(today.get(java.util.Calendar.YEAR) + 2, java.util.Calendar.JANUARY, 1);
        // In the double-line form the label holds both lines, month and day, then the year and
        // holiday after a newline, and the value is emptied.
        bar.setDateText(CtripInfoBar.DATE_TYPE_LINE_DOUBLE, newYear);   // a holiday replaces the weekday
        assertEquals(String.format("1月1日\n%04d年 元旦", newYear.get(java.util.Calendar.YEAR)),
                bar.getmLabelText().getText().toString());
        assertEquals("", bar.getmValueText().getText().toString());

        // An array's entries are joined with newlines. An empty list leaves the value text empty.
        bar.setValueText(new String[]{"A", "B"});
        assertEquals("A\nB", bar.getmValueText().getText().toString());
        bar.setValueText(new ArrayList<String>());
        assertEquals("", bar.getmValueText().getText().toString());
    }
}
