package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** Fast pay with the business line's preselected method (job 7). */
@RunWith(RobolectricTestRunner.class)
public class FastPayPreSelectTest {
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() {
        PayTestSupport.start();
    }

    private FastPayActivity open(FastPayCacheBean bean) {
        PayDataStore.putValue("fp", bean);
        PayDataStore.putValue("fp_callback", (IPayCallback) result::set);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPayActivity.class).putExtra(FastPayActivity.EXTRA_KEY, "fp");
        return Robolectric.buildActivity(FastPayActivity.class, intent).setup().get();
    }

    @Test
    public void usableWeChatIsSubmittedAtOnceAndTheServerRefuses() throws Exception {
        FastPayCacheBean bean = new FastPayCacheBean();
        bean.preSelectViewModel.defaultPayType = 2;
        bean.weChatCanUse = true;
        FastPayActivity activity = open(bean);
        FastPayPreSelectPayWayPresenter presenter = new FastPayPreSelectPayWayPresenter(activity, bean, null);
        presenter.handleFastPayPreSelectPayWay();
        assertEquals(256, bean.selectedPayInfo.selectPayType);
        assertTrue(presenter.isPreSelectedSubmitPayment());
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
        byDefault.cardBitmap = 3;
        byDefault.bindCardID = "card-2";
        bean.bankCardInfo.bindCardList.add(other);
        bean.bankCardInfo.bindCardList.add(byDefault);
        bean.preSelectViewModel.defaultPayType = 1;
        FastPayActivity activity = open(bean);
        new FastPayPreSelectPayWayPresenter(activity, bean, null).handleFastPayPreSelectPayWay();
        assertEquals(2, bean.selectedPayInfo.selectPayType);
        assertEquals("card-2", bean.selectedPayInfo.getSelectedCard().bindCardID);
        assertNotSame(byDefault, bean.selectedPayInfo.getSelectedCard());

        FastPayCacheBean noAlipay = new FastPayCacheBean();
        noAlipay.preSelectViewModel.defaultPayType = 3;
        noAlipay.isShowFastPayView = false;
        FastPayActivity second = open(noAlipay);
        FastPayPreSelectPayWayPresenter presenter = new FastPayPreSelectPayWayPresenter(second, noAlipay, null);
        presenter.handleFastPayPreSelectPayWay();
        assertEquals(0, noAlipay.selectedPayInfo.selectPayType);
        assertFalse(presenter.isPreSelectedSubmitPayment());
    }
}
