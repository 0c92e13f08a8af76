/*
 * Tests the front sheets, each shown by show() over android.R.id.content of a single
 * FragmentActivity. setUp gives every test a PaymentCacheBean with a visible TakeSpendViewModel
 * named "Pay later" and an available amount of "1200.50", which both the select sheet and the
 * more-pay-type sheet read. Lists are measured and laid out by hand so that RecyclerView binds its
 * rows before view holders are looked up and clicked.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.pay.business.viewmodel.BankCardInfo;
import ctrip.android.pay.business.viewmodel.BankCardItemModel;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PayTypeModel;
import ctrip.android.pay.business.viewmodel.TakeSpendViewModel;
import ctrip.android.pay.front.fragment.PayFrontMorePayTypeFragment;
import ctrip.android.pay.front.fragment.PayFrontOtherVerifyTypeFragment;
import ctrip.android.pay.front.fragment.PayFrontSelectPayFragment;
import ctrip.android.pay.front.viewmodel.DegradeVerifyItemsModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import kotlin.Unit;

/** The front (pre-pay) sheets (job 12): they open over the page and their rows work. */
@RunWith(RobolectricTestRunner.class)
public class PayFrontSheetsTest {
    private FragmentActivity activity;
    /**
     * Cache bean shared by the sheets; the more-pay-types test also sets selectPayInfo on it.
     */
    private PaymentCacheBean bean;

    @Before
    public void setUp() {
        PayTestSupport.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bean = new PaymentCacheBean();
        bean.takeSpendViewModel = new TakeSpendViewModel();
        bean.takeSpendViewModel.setTakeSpendShow(true);
        TakeSpendViewModel.FinanceExtendPayWayInformationModel info = new TakeSpendViewModel.FinanceExtendPayWayInformationModel();
        info.setName("Pay later");
        info.setAvailableAmount("1200.50");
        bean.takeSpendViewModel.setFinanceExtendPayWayInformationModel(info);
    }

    private void show(Fragment fragment) {
        // commitNow adds the sheet at once, and idling the main looper then runs anything its
        // setup posted, so views can be read straight after show.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "sheet").commitNow();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectSheetShowsTakeSpendAndOtherMethodOpensTheCashier() {
        PayFrontSelectPayFragment sheet = PayFrontSelectPayFragment.Companion.newInstance(bean);
        show(sheet);
        View first = sheet.getView().findViewById(ctrip.android.pay.R.id.payv2_front_select_item_first);
        TextView title = first.findViewById(ctrip.android.pay.R.id.payv2_front_select_item_title);
        TextView subtitle = first.findViewById(ctrip.android.pay.R.id.payv2_front_select_item_subtitle);
        assertEquals("Pay later", title.getText().toString());
        // The amount string "1200.50" appears as 1200.5, so the sheet formats it as a number
        // rather than copying the text.
        assertEquals("Available: 1200.5", subtitle.getText().toString());
        assertEquals("Choose how to pay", sheet.mRootView.getTitleView().getTitleTextView().getText().toString());

        // The second row is the other-method choice and is expected to start
        // CtripOrdinaryPayActivity.
        sheet.getView().findViewById(ctrip.android.pay.R.id.payv2_front_select_item_second).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CtripOrdinaryPayActivity.class.getName(), next.getComponent().getClassName());

        // A fresh sheet checks the first row: choosing take-spend there is expected to remove the
        // sheet.
        PayFrontSelectPayFragment again = PayFrontSelectPayFragment.Companion.newInstance(bean);
        show(again);
        again.getView().findViewById(ctrip.android.pay.R.id.payv2_front_select_item_first).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isAdded());
    }

    /**
     * Builds a card PayInfoModel with select type 2, whose nested BankCardItemModel and
     * BankCardInfo carry the given card id.
     */
    private static PayInfoModel cardPay(String cardId) {
        PayInfoModel pay = new PayInfoModel();
        pay.setSelectPayType(2);
        pay.setSelectCardModel(new BankCardItemModel());
        pay.getSelectCardModel().setBankCardInfo(new BankCardInfo());
        pay.getSelectCardModel().getBankCardInfo().setCardInfoId(cardId);
        return pay;
    }

    @Test
    public void morePayTypesListsTakeSpendFirstAndPassesTheChosenRow() {
        PayTypeModel card = new PayTypeModel(2);
        card.setTitle("Bank card");
        card.setPayInfoModel(cardPay("c2"));
        // The current selection is card c1, while the row offered to the sheet is card c2.
        bean.selectPayInfo = cardPay("c1");
        ArrayList<PayTypeModel> rows = new ArrayList<>();
        rows.add(card);
        AtomicReference<PayTypeModel> chosen = new AtomicReference<>();
        PayFrontMorePayTypeFragment sheet = PayFrontMorePayTypeFragment.Companion.newInstance(bean, rows, m -> {
            chosen.set(m);
            return Unit.INSTANCE;
        }, null);
        show(sheet);
        RecyclerView list = sheet.getView().findViewById(ctrip.android.pay.R.id.mRecyclerView);
        // measure(0, 0) followed by layout into a 1080x1920 box makes the RecyclerView create and
        // bind holders without a real window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // One card row is passed in, yet the adapter holds three; position 0 is take-spend and
        // position 1, clicked below, is the passed card.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        assertEquals("Pay later", ((TextView) holder.itemView.findViewById(ctrip.android.pay.R.id.payv2_tv_type_title)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The callback receives the very PayTypeModel instance that was passed in.
        assertSame(card, chosen.get());
    }

    @Test
    public void otherVerifySheetListsTheWaysAndForgotPassword() {
        AtomicReference<DegradeVerifyItemsModel> picked = new AtomicReference<>();
        // The sheet is built from a JSON string holding two degrade verify items plus the
        // forgot-password link and its text.
        PayFrontOtherVerifyTypeFragment sheet = PayFrontOtherVerifyTypeFragment.Companion.newInstance(
                "{\"degradeVerifyDesc\":\"\",\"degradeVerifyItems\":[{\"desc\":\"SMS code\"},{\"desc\":\"Face\"}],"
                        + "\"forgotPasswordUrl\":\"/forgot\",\"forgotPasswordDesc\":\"Forgot password?\"}", m -> {
                    picked.set(m);
                    return Unit.INSTANCE;
                });
        show(sheet);
        assertEquals("Verify another way", sheet.mRootView.getTitleView().getTitleTextView().getText().toString());
        TextView forgot = sheet.getView().findViewById(ctrip.android.pay.R.id.pay_forgot_desc);
        assertEquals("Forgot password?", forgot.getText().toString());
        RecyclerView list = sheet.getView().findViewById(ctrip.android.pay.R.id.pay_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second item, "Face"; picking it hands the model to the callback and
        // closes the sheet.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Face", picked.get().getDesc());
        assertTrue(!sheet.isAdded());
    }
}
