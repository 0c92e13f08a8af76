/*
 * Drives the ordinary-pay cashier end to end under Robolectric. A transaction is committed from a
 * plain caller activity, and its launcher activity starts the cashier page. The pay button is then
 * clicked, and StubServer answers the submit call with scripted head codes. The JSON sent to the
 * transaction's callback is captured in result, and submits counts the submit requests.
 * answerSubmit must run before openCashierAndPay so the route is in place when the click fires.
 * setUp makes the payment-list search succeed, and tearDown leaves both the list and the submit
 * answering with refusals.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayTransaction2;
import stubserver.StubServer;

/** The cashier's submit and PaySubmitCallback's handling of its answer (job 4). */
@RunWith(RobolectricTestRunner.class)
public class PaySubmitTest {
    /**
     * Order JSON handed to the transaction; its orderId 9009 is what the paid result's orderID is
     * checked against.
     */
    private static final String ORDER = "{\"payToken\":\"pt-9\",\"requestId\":\"r-9\",\"orderId\":\"9009\",\"merchantId\":\"m\"}";
    private static final String SUBMIT = "/restapi/soa2/pay/submitPayment";
    /**
     * Holds the string the transaction's callback gives; openCashierAndPay clears it, so null
     * means nothing was reported for the current payment.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Counts the submit requests answered since the last answerSubmit; it both picks the next
     * scripted code and lets tests assert how many submits happened.
     */
    private final AtomicInteger submits = new AtomicInteger();

    @Before
    public void setUp() {
        // Points the HTTP client at StubServer and initialises the pay SDK, which must come before
        // any route or activity.
        PayTestSupport.start();
        // Forgets dialogs recorded by earlier tests so shownAlert only finds this test's alerts.
        ShadowAlertDialog.reset();
        // Answers the payment-list search with the success code 100000 and payPageType 1.
        StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                "{\"head\":{\"code\":100000,\"message\":\"\"},\"payPageType\":1}");
    }

    @After
    public void tearDown() {
        StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                "{\"head\":{\"code\":12001,\"message\":\"The order cannot be paid\"}}");
        // Leaves the submit refusing with 12006; this also resets submits to zero.
        answerSubmit(12006, "The payment was not made");
    }

    /** Test only: the submit answers with these codes in turn (100000 = paid). */
    private void answerSubmit(int... codes) {
        // Every code in this form carries the fixed message "msg".
        answerSubmit(codes, "msg");
    }

    private void answerSubmit(int code, String message) {
        answerSubmit(new int[]{code}, message);
    }

    private void answerSubmit(int[] codes, String message) {
        // Reset before the route is installed so each scripted sequence starts at its first code.
        submits.set(0);
        StubServer.route(SUBMIT, (path, query, body) -> {
            // The index is clamped to the last code, so later submits repeat it: for {16, 100000}
            // the first submit gets 16, and the second and any after get 100000; with one code,
            // every submit gets it.
            int code = codes[Math.min(submits.getAndIncrement(), codes.length - 1)];
            // The message is spliced into the JSON as is, so it must hold no quotes or
            // backslashes.
            return "{\"head\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}";
        });
    }

    /** The "paid" toast is read for 1.5 s before the payment ends. */
    private void awaitPaid() throws Exception {
        // Waits for at least one answered submit and a toast on screen before the clock is moved.
        PayTestSupport.await(() -> submits.get() > 0 && ShadowToast.getTextOfLatestToast() != null);
        // Moves the main looper clock two seconds, past the 1.5 s the toast is read, so the
        // delayed end of the payment runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The result only comes after that delayed step, so it is awaited last.
        PayTestSupport.await(() -> result.get() != null);
    }

    private CtripOrdinaryPayActivity openCashierAndPay() throws Exception {
        // A bare FragmentActivity serves as the caller whose started activities are inspected.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        result.set(null);
        // Robolectric only records the intents the caller starts, so each activity is taken from
        // the caller's shadow and built by hand.
        new CtripOrdinaryPayTransaction2(ORDER, result::set).commit(caller);
        // Building CtripPayActivity2 from the recorded intent runs the launcher, which then starts
        // the cashier from the caller.
        Robolectric.buildActivity(CtripPayActivity2.class, shadowOf(caller).getNextStartedActivity()).setup();
        AtomicReference<Intent> cashier = new AtomicReference<>();
        // The cashier intent is recorded only after work off the main thread, so the caller's
        // started activities are polled until one appears.
        PayTestSupport.await(() -> {
            cashier.set(shadowOf(caller).getNextStartedActivity());
            return cashier.get() != null;
        });
        // The page is recreated once, as on a rotation, and keeps its order.
        CtripOrdinaryPayActivity page = Robolectric.buildActivity(CtripOrdinaryPayActivity.class, cashier.get()).setup().recreate().get();
        // Clicking pay sends the submit; the page is returned so tests can check whether it is
        // finishing, or press back.
        page.getPayButton().performClick();
        return page;
    }

    @Test
    public void paidSubmitEndsPaidAndRefusedSubmitKeepsTheCashierUntilThePayerLeaves() throws Exception {
        // A single success code: the submit pays on the first try.
        answerSubmit(100000);
        CtripOrdinaryPayActivity page = openCashierAndPay();
        awaitPaid();
        assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
        // resultStatus 0 means paid; orderID comes back as the number 9009 from ORDER.
        assertEquals(0, new JSONObject(result.get()).getInt("resultStatus"));
        assertEquals(9009, new JSONObject(result.get()).getLong("orderID"));
        assertTrue(page.isFinishing());

        // A second payment in the same test, this time refused: the cashier stays open with an
        // alert and reports nothing.
        answerSubmit(12006, "The payment was not made");
        page = openCashierAndPay();
        PayTestSupport.await(() -> PayTestSupport.shownAlert() != null);
        assertEquals("The payment was not made", shadowOf(PayTestSupport.shownAlert()).getMessage());
        assertNull(result.get());
        // The alert's positive button is pressed, then back leaves the cashier; only then is a
        // result read, with resultStatus -3 and the refused 12006 as errorCode.
        PayTestSupport.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.onBackPressed();
        JSONObject answer = new JSONObject(result.get());
        assertEquals(-3, answer.getInt("resultStatus"));
        assertEquals(12006, answer.getInt("errorCode"));
    }

    @Test
    public void riskCheckGoesOnWithTheCodeOrCancelsOnBack() throws Exception {
        // Code 16 brings up the risk check in a RichVerifyHalfFragment; the second submit, sent
        // once the code is confirmed, is answered as paid.
        answerSubmit(16, 100000);
        CtripOrdinaryPayActivity page = openCashierAndPay();
        // The risk fragment is added after the submit answer arrives, so the fragment list is
        // polled.
        PayTestSupport.await(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RichVerifyHalfFragment));
        RichVerifyHalfFragment risk = (RichVerifyHalfFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RichVerifyHalfFragment).findFirst().get();
        risk.getCodeView().setText("123456");
        risk.getConfirmButton().performClick();
        awaitPaid();
        // Two submits: the first is refused with 16, the second carries the code.
        assertEquals(2, submits.get());
        assertEquals(0, new JSONObject(result.get()).getInt("resultStatus"));

        // Every submit now answers 16; leaving the check with back must end with one submit and a
        // cancel.
        answerSubmit(16);
        CtripOrdinaryPayActivity second = openCashierAndPay();
        PayTestSupport.await(() -> second.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RichVerifyHalfFragment));
        ((RichVerifyHalfFragment) second.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RichVerifyHalfFragment).findFirst().get()).clickKeyBack();
        ShadowLooper.idleMainLooper();
        // -3 reports the cancel, and submits staying at 1 shows that back sent no further submit.
        assertEquals(-3, new JSONObject(result.get()).getInt("resultStatus"));
        assertEquals(1, submits.get());
    }

    @Test
    public void failureCodesTakeTheirOwnWays() throws Exception {
        // 4: the server says the order is already paid: the success task ends it paid.
        answerSubmit(4);
        openCashierAndPay();
        PayTestSupport.await(() -> result.get() != null);
        assertEquals(0, new JSONObject(result.get()).getInt("resultStatus"));

        // 68: a toast and the refusal alert; 21: the 3DS check, which the card SDK stand-in answers
        // "cancelled" (no alert, nothing reported); 42: the face check failed for good.
        answerSubmit(68, "Try another card");
        openCashierAndPay();
        PayTestSupport.await(() -> PayTestSupport.shownAlert() != null);
        // Code 68 shows the server's message twice, as a toast and as the alert text.
        assertEquals("Try another card", ShadowToast.getTextOfLatestToast());
        assertEquals("Try another card", shadowOf(PayTestSupport.shownAlert()).getMessage());
        PayTestSupport.shownAlert().dismiss();

        // Forgets the dismissed 68 alert before the 3DS case, whose assertion is that no alert
        // shows.
        ShadowAlertDialog.reset();
        answerSubmit(21);
        openCashierAndPay();
        // With no result to wait for, the test waits for the single submit, then runs the looper
        // once more before asserting.
        PayTestSupport.await(() -> submits.get() == 1);
        ShadowLooper.idleMainLooper();
        assertNull(PayTestSupport.shownAlert());
        assertNull(result.get());

        answerSubmit(42);
        openCashierAndPay();
        PayTestSupport.await(() -> PayTestSupport.shownAlert() != null);
        // Code 42's alert text comes from the app, not the server's "msg".
        assertEquals("Face verification failed", shadowOf(PayTestSupport.shownAlert()).getMessage());
        assertNull(result.get());
    }
}
