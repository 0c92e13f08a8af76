/*
 * Tests the payment-password flow against StubServer routes that answer with failures.
 * PayBusinessUtil.setPassword starts CtripPayActivity2, which offers a retry alert when a request
 * fails. PaySetPasswordManager checks its input JSON before doing anything, and
 * PayPasswordSetHelper.setPasswordWithServer reports through its callback only after repeated
 * refusals. Results come back as JSON carrying resultCode and the token.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.pay.business.utils.PayBusinessUtil;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.verifycomponent.model.PaySetPasswordInitModel;
import ctrip.android.pay.verifycomponent.model.PaySetPasswordModel;
import ctrip.android.pay.verifycomponent.setpassword.PayPasswordSetHelper;
import ctrip.android.pay.verifycomponent.setpassword.PaySetPasswordManager;

/** Setting the payment password (job 10) against the stand-in server, which refuses every step. */
@RunWith(RobolectricTestRunner.class)
public class PaySetPasswordTest {
    private FragmentActivity activity;
    /**
     * Filled by the setPassword callback with the result JSON.
     */
    private final AtomicReference<JSONObject> result = new AtomicReference<>();

    @Before
    public void setUp() {
        PayTestSupport.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void setPasswordOffersRetryThenEndsCancelled() throws Exception {
        // Source "ctrip_prepay_bindcard" and token "tk" are passed; the call only starts the pay
        // activity, which the test then builds from the intent.
        PayBusinessUtil.setPassword(activity, "ctrip_prepay_bindcard", "tk", "", result::set, false, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        CtripPayActivity2 payActivity = Robolectric.buildActivity(CtripPayActivity2.class, started).setup().get();

        PayTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first alert is the retry prompt, and its positive button sends the request again.
        AlertDialog retryDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error, try again?", shadowOf(retryDialog).getMessage());
        retryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A different alert instance shows that the retry failed as well; its negative button
        // gives up.
        PayTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != retryDialog);

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PayTestSupport.await(() -> result.get() != null);
        // Giving up ends with resultCode 3 and finishes the pay activity.
        assertEquals(3, result.get().getInt("resultCode"));
        assertTrue(payActivity.isFinishing());
    }

    @Test
    public void missingSourceIsAParamsError() throws Exception {
        AtomicReference<String> data = new AtomicReference<>();
        // The init JSON has a passwordToken but no source, so startSetPassword returns false and
        // reports resultCode 5 with the token echoed back.
        assertFalse(PaySetPasswordManager.Companion.getInstance(data::set, "{\"passwordToken\":\"t\"}").startSetPassword(activity));
        assertEquals(5, new JSONObject(data.get()).getInt("resultCode"));
        assertEquals("t", new JSONObject(data.get()).getString("token"));
    }

    @Test
    public void threeRefusedSetPasswordCallsEndFailed() throws Exception {
        PaySetPasswordModel model = new PaySetPasswordModel();
        PaySetPasswordInitModel init = new PaySetPasswordInitModel();
        init.setPasswordToken("pt");
        model.setInitModel(init);
        model.setPassword("123456");
        AtomicInteger calls = new AtomicInteger();
        AtomicReference<String> data = new AtomicReference<>();
        // The callback counts how often the helper reports and keeps the last data it was given.
        PayPasswordSetHelper helper = new PayPasswordSetHelper(activity, model, null, d -> {
            calls.incrementAndGet();
            data.set(d);
        });
        // Each refused attempt before the third shows a toast, so attempts 1 and 2 wait on the
        // toast count and attempt 3 waits on the callback.
        for (int i = 1; i <= 3; i++) {
            helper.setPasswordWithServer("000000");
            int attempt = i;
            PayTestSupport.await(() -> attempt == 3 ? calls.get() > 0 : ShadowToast.shownToastCount() >= attempt);
        }
        // Only the third refusal reaches the callback, exactly once, with resultCode 2 and the
        // init token "pt".
        assertEquals(1, calls.get());
        assertEquals(2, new JSONObject(data.get()).getInt("resultCode"));
        assertEquals("pt", new JSONObject(data.get()).getString("token"));
    }
}
