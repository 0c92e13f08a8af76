/*
 * Checks how the pay form widgets format text and use their clear button, and how PayUtil shows a
 * country code with a phone number. Each widget is built directly on a plain Activity, and
 * formatting happens as the text is set, so every assert reads the text right after setText.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.android.pay.business.component.WatcherToFormatIDCardNumber;
import ctrip.android.pay.view.fingeridentify.PayUtil;

/** The pay form widgets (job 16): phone and ID-card formatting, the clear button, masked numbers. */
@RunWith(RobolectricTestRunner.class)
public class PayFormWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        PayTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void phoneViewGroupsTheNumberAndIdCardBarGroupsTheId() {
        PayPhoneView phone = new PayPhoneView(activity, "Phone");
        // Editing is enabled first; the 11 digits are then grouped 3-4-4.
        phone.setEditTextEnable(true, true);
        phone.getmEditText().setText("13812345678");
        assertEquals("138 1234 5678", phone.getPayEditText().getEditorText());

        PayEditableInfoBar idBar = new PayEditableInfoBar(activity);
        // The ID bar groups its text only once WatcherToFormatIDCardNumber is attached; the 18
        // characters come out as 6, 8 and 4.
        idBar.getmEditText().addTextChangedListener(new WatcherToFormatIDCardNumber(idBar));
        idBar.getmEditText().setText("11010119900101123X");
        assertEquals("110101 19900101 123X", idBar.getEditorText());

        idBar.setEditorText("abc");
        // The clear icon shows while there is text and hides once a click on it has emptied the
        // field.
        View clear = idBar.getEditText().findViewById(PayEditText.clearIconId);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", idBar.getEditorText());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void countryCodeIsShownBeforeForeignNumbersOnly() {
        // "+86" gives the bare number, "852" gets a plus sign and two spaces before the number,
        // and an empty code with a null phone gives an empty string.
        assertEquals("13812345678", PayUtil.showCountryCodeAndPhone("+86", "13812345678"));
        assertEquals("+852  61234567", PayUtil.showCountryCodeAndPhone("852", "61234567"));
        assertEquals("", PayUtil.showCountryCodeAndPhone("", null));
    }
}
