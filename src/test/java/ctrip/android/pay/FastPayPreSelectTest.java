/*
 * Tests fast pay method selection. CtripPayTask.fastPay starts FastPayActivity from a JSON order,
 * and open starts the same activity from a prepared FastPayCacheBean passed through PayDataStore.
 * The asserts cover the pay type chosen from the default and the bean's flags, whether payment is
 * submitted at once, the result JSON when the server refuses, and the -1 answer for an order
 * missing fields. result holds the callback's last answer.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.fastpay.function.presenter.FastPayPreSelectPayWayPresenter;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.openapi.CtripPayTask;

/** Fast pay (job 7): from the pay task's order, the business line's preselected method or the page's. */
@RunWith(RobolectricTestRunner.class)
public class FastPayPreSelectTest {
    /**
     * Holds the last JSON string passed to the pay callback; PayTestSupport.await polls it.
     */
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() {
        PayTestSupport.start();
    }

    private FastPayActivity open(FastPayCacheBean bean) {
        // The bean and the callback are stored under fixed keys, and the intent carries only the
        // bean's key.
        PayDataStore.putValue("fp", bean);
        PayDataStore.putValue("fp_callback", (IPayCallback) result::set);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPayActivity.class).putExtra(FastPayActivity.EXTRA_KEY, "fp");
        return Robolectric.buildActivity(FastPayActivity.class, intent).setup().get();
    }

    @Test
    public void fastPayFromThePayTaskOpensThePageWhichPaysWithTheChosenMethodAndTheServerRefuses() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new CtripPayTask(caller).fastPay("{\"payToken\":\"pt-8\",\"requestId\":\"r-8\",\"orderId\":\"8008\"}", result::set);
        // The page is recreated once, as on a rotation, and keeps its order.
        FastPayActivity page = Robolectric.buildActivity(FastPayActivity.class, shadowOf(caller).getNextStartedActivity()).setup().recreate().get();
        // no method preselected: the page shows the one chosen, a tap pays with it
        TextView shown = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // With no default set, the page shows pay type 0.
        assertEquals("pay type 0", shown.getText().toString());
        shown.performClick();
        PayTestSupport.await(() -> result.get() != null);
        JSONObject answer = new JSONObject(result.get());
        // -2 is the answer when the server refuses; orderID comes from the order JSON given to
        // fastPay.
        assertEquals(-2, answer.getInt("resultStatus"));
        assertEquals(8008, answer.getLong("orderID"));
        assertTrue(page.isFinishing());

        // Without payToken and orderId, the callback gets -1 at once and no page is started.
        new CtripPayTask(caller).fastPay("{\"requestId\":\"r-8\"}", result::set);
        assertEquals(-1, new JSONObject(result.get()).getInt("resultStatus"));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void usableWeChatIsSubmittedAtOnceAndTheServerRefuses() throws Exception {
        FastPayCacheBean bean = new FastPayCacheBean();
        bean.preSelectViewModel.defaultPayType = 2;
        bean.weChatCanUse = true;
        FastPayActivity activity = open(bean);
        // Default 2 with WeChat usable gives selectPayType 256 and an immediate submit; afterwards
        // the default is reset to 0 and bindPayResult is -1.
        assertEquals(256, bean.selectedPayInfo.selectPayType);
        assertTrue(new FastPayPreSelectPayWayPresenter(activity, bean, null).isPreSelectedSubmitPayment());
        assertEquals(0, bean.preSelectViewModel.defaultPayType);
        assertEquals(-1, bean.bindPayResult);
        PayTestSupport.await(() -> result.get() != null);
        assertEquals(-2, new JSONObject(result.get()).getInt("resultStatus"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultCardIsChosenAndAnUnusableMethodFallsBackToThePage() {
        FastPayCacheBean bean = new FastPayCacheBean();
        BindCardInformationModel other = new BindCardInformationModel();
        BindCardInformationModel byDefault = new BindCardInformationModel();
        // Only the second card is set up, with cardBitmap 3 and an id, and it is the one selected.
        byDefault.cardBitmap = 3;
        byDefault.bindCardID = "card-2";
        bean.bankCardInfo.bindCardList.add(other);
        bean.bankCardInfo.bindCardList.add(byDefault);
        bean.preSelectViewModel.defaultPayType = 1;
        open(bean);
        assertEquals(2, bean.selectedPayInfo.selectPayType);
        assertEquals("card-2", bean.selectedPayInfo.getSelectedCard().bindCardID);
        // The selected card has the same id but is a separate object from the one in the list.
        assertNotSame(byDefault, bean.selectedPayInfo.getSelectedCard());

        FastPayCacheBean noAlipay = new FastPayCacheBean();
        noAlipay.preSelectViewModel.defaultPayType = 3;
        // Default 3 with isShowFastPayView false falls back to pay type 0 with no immediate
        // submit.
        noAlipay.isShowFastPayView = false;
        FastPayActivity second = open(noAlipay);
        assertEquals(0, noAlipay.selectedPayInfo.selectPayType);
        assertFalse(new FastPayPreSelectPayWayPresenter(second, noAlipay, null).isPreSelectedSubmitPayment());
    }
}
