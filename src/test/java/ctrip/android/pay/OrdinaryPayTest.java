/*
 * Runs CtripOrdinaryPayTransaction2 from commit to result. commit starts CtripPayActivity2, which
 * asks StubServer's paymentListSearch route and reports a JSON string through the callback held in
 * result. pay() drives one run, confirms the alert if no result has arrived yet, and parses the
 * answer. tearDown puts the route back to the 12001 answer that unpayableOrderComesBackFailed
 * relies on, so a test that reroutes it does not leak into the next one.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.exception.CtripPayException;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayTransaction2;
import stubserver.StubServer;

/** The ordinary cashier payment (job 2): an order the test makes, paid against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryPayTest {
    /**
     * The order given to the transaction; orderId 7007 comes back as orderID in the failed result.
     */
    private static final String ORDER = "{\"payToken\":\"pt-7\",\"requestId\":\"r-7\",\"orderId\":\"7007\",\"merchantId\":\"m\"}";
    private FragmentActivity activity;
    /**
     * Filled by the transaction's callback with the result JSON string.
     */
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() {
        PayTestSupport.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                "{\"head\":{\"code\":12001,\"message\":\"The order cannot be paid\"}}");
    }

    private JSONObject pay() throws Exception {
        // Reset so a result from an earlier run cannot satisfy the wait below.
        result.set(null);
        new CtripOrdinaryPayTransaction2(ORDER, result::set).commit(activity);
        // commit only starts the pay activity, so the test builds that activity itself from the
        // captured intent.
        Intent entry = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(CtripPayActivity2.class, entry).setup();
        // The entry's loading dialog is an AlertDialog too: wait for the answer's alert, not for it.
        PayTestSupport.await(() -> result.get() != null || PayTestSupport.shownAlert() != null);
        // No result yet means an alert is up, and its positive button must be pressed for the
        // transaction to finish.
        if (result.get() == null) {
            PayTestSupport.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        return new JSONObject(result.get());
    }

    @Test
    public void unpayableOrderComesBackFailed() throws Exception {
        JSONObject answer = pay();
        assertEquals(-2, answer.getInt("resultStatus"));
        assertEquals(12001, answer.getInt("errorCode"));
        assertEquals("The order cannot be paid", answer.getString("errorMessage"));
        assertEquals(7007, answer.getLong("orderID"));
    }

    @Test
    public void noPayTypeAndForcedUpdateEndCancelledAndBadOrdersAreRefused() throws Exception {
        // Server codes 3 and 12 are both expected to end with resultStatus -3;
        // ShadowAlertDialog.reset clears the dialogs Robolectric recorded in the previous round.
        for (int code : new int[]{3, 12}) {
            ShadowAlertDialog.reset();
            StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                    "{\"head\":{\"code\":" + code + ",\"message\":\"Please update the app\"}}");
            assertEquals("server code " + code, -3, pay().getInt("resultStatus"));
        }
        try {
            // An order without payToken makes commit throw CtripPayException, and the catch checks
            // that no activity was started.
            new CtripOrdinaryPayTransaction2("{\"requestId\":\"r\"}", result::set).commit(activity);
            fail("an order without a pay token starts nothing");
        } catch (CtripPayException expected) {
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }
}
