/*
 * Checks SmsSendPresenter against scripted sendMessage answers from StubServer. Each call the
 * presenter makes on a fake ISmsViewRole is recorded as a string in calls. send builds a presenter
 * for one discount key, attaches the fake view, asks for the code, and waits until the presenter
 * detaches or the countdown starts, so the recorded order can be compared. tearDown puts back a
 * 12005 refusal, whose message the first test expects.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.bankcard.callback.ISmsViewRole;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.presenter.SmsSendPresenter;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.viewmodel.CardViewPageModel;
import stubserver.StubServer;

/** The bank-card SMS code (job 6): the server's answer codes and what the card page is told. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendPresenterTest {
    /**
     * Tests compare the whole list, so each call appends one entry in the order it is made.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Each method logs its name plus the argument a test checks, such as the result code or the
     * message.
     */
    private final ISmsViewRole view = new ISmsViewRole() {
        public void clearSmsCode(boolean clearInput) { calls.add("clear:" + clearInput); }
        public void startCountdown() { calls.add("countdown"); }
        public void resetCountdownImmediately() { calls.add("reset"); }
        public void hideProgressCircle() { calls.add("hideProgress"); }
        public void requestCardInputFocusIfNeeded() { calls.add("focus"); }
        public void showDiscountAlert(String message, List<PDiscountInformationModel> discounts, int resultCode) { calls.add("discount:" + resultCode); }
        public void associateWithBank(String message, String bankCode) { calls.add("bank:" + message); }
        public void notifyWillClose() { calls.add("close"); }
        public void setCardInfo2Update(boolean update) { calls.add("update:" + update); }
    };

    @Before
    public void setUp() {
        PayTestSupport.start();
    }

    @After
    public void tearDown() {
        StubServer.route("/restapi/soa2/pay/sendMessage", (path, query, body) ->
                "{\"head\":{\"code\":12005,\"message\":\"The bank could not send the SMS code\"}}");
    }

    private SmsSendPresenter send(PaymentCacheBean bean, CardViewPageModel card, String discountKey) throws Exception {
        // Cleared on each send, so a test with several sends checks only the latest one.
        calls.clear();
        PDiscountInformationModel discount = new PDiscountInformationModel();
        discount.setDiscountKey(discountKey);
        SmsSendPresenter presenter = new SmsSendPresenter(discount, bean, card, null);
        presenter.attachView(view);
        presenter.sendSmsCode();
        // Stops at whichever comes first, the view detached or the countdown recorded; await then
        // runs the looper once more.
        PayTestSupport.await(() -> !presenter.isViewAttached() || calls.contains("countdown"));
        return presenter;
    }

    @Test
    public void refusedSmsIsToldAndTheCountdownReset() throws Exception {
        SmsSendPresenter presenter = send(new PaymentCacheBean(), null, "d1");
        assertEquals("The bank could not send the SMS code", ShadowToast.getTextOfLatestToast());
        // The countdown starts when the code is asked for and is reset when the refusal comes,
        // after which the view is detached.
        assertEquals(List.of("countdown", "reset"), calls);
        assertFalse(presenter.isViewAttached());
    }

    @Test
    public void sentCodeStartsTheCountdownAndDiscountAnswersDropTheDiscount() throws Exception {
        StubServer.route("/restapi/soa2/pay/sendMessage", (path, query, body) ->
                "{\"head\":{\"code\":100000,\"message\":\"\"},\"referenceID\":\"ref-1\",\"vCodeStatus\":1}");
        CardViewPageModel card = new CardViewPageModel();
        send(new PaymentCacheBean(), card, "d1");
        // Success with vCodeStatus 1 clears the input (true) before the countdown, and the
        // referenceID is stored on the card's bank page model.
        assertEquals(List.of("clear:true", "countdown"), calls);
        assertEquals("ref-1", card.getBankCardPageModel().getReferenceID());

        StubServer.route("/restapi/soa2/pay/sendMessage", (path, query, body) ->
                "{\"head\":{\"code\":33,\"message\":\"The discount is used up\"}}");
        PaymentCacheBean bean = new PaymentCacheBean();
        // d1 is cached so the test can see code 33 remove it.
        bean.discountCacheModel.put("d1", "cached");
        send(bean, null, "d1");
        // contains rather than full-list equality, since only these calls are checked here.
        assertTrue(calls.contains("discount:33"));
        assertTrue(calls.contains("clear:false"));
        assertFalse(bean.discountCacheModel.containsKey("d1"));

        StubServer.route("/restapi/soa2/pay/sendMessage", (path, query, body) ->
                "{\"head\":{\"code\":48,\"message\":\"Link the card to the bank\"}}");
        send(new PaymentCacheBean(), null, "d1");
        // Code 48 hands the server's message to associateWithBank, between the countdown start and
        // its reset.
        assertEquals(List.of("countdown", "bank:Link the card to the bank", "reset"), calls);
    }
}
