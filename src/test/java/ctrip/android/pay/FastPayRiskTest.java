/*
 * Tests FastPayRiskProxy's risk-control path for fast pay. It first builds the
 * RiskSubmitRequestInfo from a FastPayCacheBean, then shows the SMS verify sheet and drives its
 * outcomes. One shared IExcuteBlockProcess records what the sheet reports: the RiskSubtypeInfo
 * handed over on confirm goes into passed, and a back press sets back. Each test takes a fresh
 * card payment from cardPayment(), and setUp calls PayTestSupport.start before building the
 * activity the sheets attach to.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.risk.IExcuteBlockProcess;
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.fastpay.function.risk.FastPayRiskProxy;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;

/** The fast-pay risk SMS step (job 8): the request built from the payment, the sheet and its outcomes. */
@RunWith(RobolectricTestRunner.class)
public class FastPayRiskTest {
    private CtripBaseActivity activity;
    /**
     * Holds the last RiskSubtypeInfo given to excuteBlockProcess; null means nothing has been
     * passed on since it was last reset.
     */
    private final AtomicReference<RiskSubtypeInfo> passed = new AtomicReference<>();
    /**
     * Set only by backFromRiskCtrl, so it tells the cancel path apart from the confirm path.
     */
    private final AtomicBoolean back = new AtomicBoolean();
    private final IExcuteBlockProcess process = new IExcuteBlockProcess() {
        @Override
        public void excuteBlockProcess(RiskSubtypeInfo riskSubInfo) {
            passed.set(riskSubInfo);
        }

        @Override
        public void backFromRiskCtrl() {
            back.set(true);
        }
    };

    @Before
    public void setUp() {
        PayTestSupport.start();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    /**
     * Builds a card payment with selectPayType 2, a masked phone number for the sheet, and a
     * selected card whose bindCardID and bankcode the tests expect to find again.
     */
    private FastPayCacheBean cardPayment() {
        FastPayCacheBean bean = new FastPayCacheBean();
        bean.orderInfoModel.payOrderCommModel.setRequestId("r-5");
        bean.orderInfoModel.mainOrderAmount.priceValue = 12345;
        bean.payExtend = 6;
        bean.riskShowPhoneNumber = "138****5678";
        bean.selectedPayInfo.selectPayType = 2;
        BindCardInformationModel card = new BindCardInformationModel();
        card.bindCardID = "bind-9";
        card.bankcode = "B01";
        bean.selectedPayInfo.setSelectedCard(card);
        return bean;
    }

    @Test
    public void riskRequestCarriesThePaymentAndTheCard() {
        RiskSubmitRequestInfo info = FastPayRiskProxy.buildRiskSubInfoFromFastPay(cardPayment());
        assertEquals("r-5", info.requestID);
        assertEquals(12345, info.amount.priceValue);
        // exRateTransType is never set on the bean, yet the test expects the proxy to produce 1
        // from the payment built above.
        assertEquals(1, info.exRateTransType);
        assertEquals("bind-9", info.msgCardInformationModel.bindId);
        assertEquals("B01", info.msgCardInformationModel.bankcode);
    }

    @Test
    public void smsSheetRefusedSendThenCodeGoesOnAndBackCancels() throws Exception {
        FastPayRiskProxy.excuteRiskCtrlProcessForFastPay(activity, process, cardPayment(), 0);
        // The sheet is added through the fragment manager, so the main looper must run before the
        // fragment list can be read.
        ShadowLooper.idleMainLooper();
        RichVerifyHalfFragment sheet = (RichVerifyHalfFragment) activity.getSupportFragmentManager().getFragments().get(0);
        sheet.getSendButton().performClick();
        // The send button becomes enabled again after the refused send, and only then is the
        // failure toast checked.
        PayTestSupport.await(() -> sheet.getSendButton().isEnabled());
        assertEquals("The SMS code could not be sent", ShadowToast.getTextOfLatestToast());

        sheet.getCodeView().setText("246810");
        sheet.getConfirmButton().performClick();
        // Confirm hands the typed code to excuteBlockProcess; for this card payment the pay type
        // comes out as Credit and cardInfoId carries the card's bind id.
        assertEquals(BasicPayTypeEnum.Credit, passed.get().risk_PayType);
        assertEquals("246810", passed.get().verifyCode);
        assertEquals("bind-9", passed.get().cardInfoId);

        // Cleared so the final assertNull shows that the second sheet's back press passed nothing
        // on.
        passed.set(null);
        // A null cache bean is passed here, and a sheet is still expected; it is looked up by its
        // class-name tag rather than by its position in the list.
        FastPayRiskProxy.excuteRiskCtrlProcessForFastPay(activity, process, null, 0);
        ShadowLooper.idleMainLooper();
        RichVerifyHalfFragment second = (RichVerifyHalfFragment) activity.getSupportFragmentManager().findFragmentByTag(RichVerifyHalfFragment.class.getName());
        // Key back must reach backFromRiskCtrl and must not reach excuteBlockProcess.
        second.clickKeyBack();
        assertTrue(back.get());
        assertNull(passed.get());
    }
}
