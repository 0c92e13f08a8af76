/*
 * Tests PayEntryManager.sendService, which asks paymentListSearch for the pay list and reports a
 * result code, an error code and a message to its handler. run() builds a PaymentCacheBean through
 * PayTask.checkArgs and initCacheBean, sets the uid token, and stores the handler's values in
 * handled and message. tearDown resets PayRoutes.answerPaid and the route to the 12001 answer,
 * because tests change both.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.initpay.PayTask;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.handle.PayEntryManager;
import stubserver.PayRoutes;
import stubserver.StubServer;

/** The pay-entry request (job 3): the pay list asked of the stand-in server and its result codes. */
@RunWith(RobolectricTestRunner.class)
public class PayEntryTest {
    /**
     * handled[0] is the result code and handled[1] the error code from the last handler call; it
     * stays null until the handler fires.
     */
    private final AtomicReference<int[]> handled = new AtomicReference<>();
    private final AtomicReference<String> message = new AtomicReference<>();

    @Before
    public void setUp() {
        PayTestSupport.start();
    }

    @After
    public void tearDown() {
        PayRoutes.answerPaid = false;
        StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                "{\"head\":{\"code\":12001,\"message\":\"The order cannot be paid\"}}");
    }

    private CtripBaseActivity run(String uidToken) throws Exception {
        PayTask task = new PayTask();
        // The order JSON must pass checkArgs before the task initialises the bean.
        assertTrue(task.checkArgs("{\"payToken\":\"pt-1\",\"requestId\":\"r-1\",\"orderId\":\"1001\",\"merchantId\":\"m\"}"));
        PaymentCacheBean bean = new PaymentCacheBean();
        task.initCacheBean(bean);
        bean.uidToken = uidToken;
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // Cleared so the await below waits for this run's handler call and not an earlier one.
        handled.set(null);
        new PayEntryManager(activity, bean, (resultCode, errorCode, errorMessage) -> {
            handled.set(new int[]{resultCode, errorCode});
            message.set(errorMessage);
        }).sendService();
        PayTestSupport.await(() -> handled.get() != null);
        return activity;
    }

    @Test
    public void unpayableOrderEndsInFailureWithTheServersMessage() throws Exception {
        CtripBaseActivity activity = run("uid-token");
        assertEquals(1, handled.get()[0]);
        assertEquals(12001, handled.get()[1]);
        assertEquals("The order cannot be paid", message.get());
        assertEquals("The order cannot be paid", ShadowToast.getTextOfLatestToast());
        // On this failure the entry shows the server's message as a toast and finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entryResultCodesFollowTheServersCode() throws Exception {
        // Each pair is {server head code, expected result code}; for example, 12 is expected to
        // give 5 and -100 to give 6.
        int[][] cases = {{12, 5}, {3, 2}, {-100, 6}, {4, 1}};
        for (int[] c : cases) {
            StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                    "{\"head\":{\"code\":" + c[0] + ",\"message\":\"m\"}}");
            // Every case here runs with an empty uid token.
            run("");
            assertEquals("server code " + c[0], c[1], handled.get()[0]);
        }
        // With answerPaid set and a reply of code 100000 with payPageType 1, the expected result
        // code is 4, the same as for server code 4.
        PayRoutes.answerPaid = true;
        StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) ->
                "{\"head\":{\"code\":100000,\"message\":\"\"},\"payPageType\":1}");
        run("");
        assertEquals(4, handled.get()[0]);
    }
}
