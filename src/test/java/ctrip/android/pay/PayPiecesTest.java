/*
 * Three separate checks share one FragmentActivity: ThreeDSVerify's result callbacks, the
 * PayPointCardHalfFragment list and its close handling, and CtripThirdPayTransaction handing off
 * to CtripThirdPayActivity. Each test stores what the code under test reports in AtomicReferences
 * and asserts on them after the calls or after a looper idle.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean;
import ctrip.android.pay.verify.ThreeDSVerify;
import ctrip.android.pay.view.fragment.PayPointCardHalfFragment;
import ctrip.android.pay.view.sdk.thirdpay.CtripThirdPayActivity;
import ctrip.android.pay.view.sdk.thirdpay.CtripThirdPayTransaction;
import ctrip.android.pay.view.viewmodel.PayPointCardItemModel;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;

/** The 3DS check (job 5), the point-card sheet (job 13) and the third-pay transaction (job 14). */
@RunWith(RobolectricTestRunner.class)
public class PayPiecesTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        PayTestSupport.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void threeDSCheckIsCancelledByTheCardSdk() {
        AtomicReference<String> raw = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();
        // onResult receives the raw result string and onSuccess whether the pay was real; the test
        // records both.
        ThreeDSVerify.ThreeDSCallback callback = new ThreeDSVerify.ThreeDSCallback() {
            @Override
            public void onResult(String result) {
                raw.set(result);
            }

            @Override
            public void onSuccess(boolean isRealPay) {
                success.set(isRealPay);
            }
        };
        // With the third argument false, the check ends in onResult with a string containing
        // "UserCancelled".
        new ThreeDSVerify(activity, "{\"jws\":\"j\",\"ext\":\"\"}", false, callback).verify(() -> kotlin.Unit.INSTANCE);
        assertTrue(raw.get().contains("UserCancelled"));

        // With it true, onSuccess is not called and a network toast is shown instead.
        new ThreeDSVerify(activity, "{\"jws\":\"j\",\"ext\":\"\"}", true, callback).verify(() -> kotlin.Unit.INSTANCE);
        assertNull(success.get());
        assertEquals("The network is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointCardSheetListsCardsAndReportsTheChosenOne() {
        PayPointCardItemModel offer = new PayPointCardItemModel();
        PayPointCardItemModel.PointRule rule = new PayPointCardItemModel.PointRule();
        rule.setBankName("Bank A");
        rule.setBankCardType("CREDITCARD");
        rule.setRuleDesc("x2 points");
        offer.setPointRule(rule);
        AtomicReference<PayPointCardItemModel> clicked = new AtomicReference<>();
        // Built with a title, a false flag and one offer made from a PointRule; the click and
        // close listeners are set before the sheet is added.
        PayPointCardHalfFragment sheet = PayPointCardHalfFragment.newInstance("Point cards", false, Collections.singletonList(offer));
        sheet.setOnItemClickListener((fragment, item) -> clicked.set(item));
        // With this close listener returning false, the sheet is still added after its close view
        // is clicked.
        sheet.setOnCloseListener(() -> false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        // The list is the first child of the content layout, and it is laid out by hand so that
        // holder 0 exists.
        RecyclerView list = (RecyclerView) sheet.mRootView.getContentLayout().getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click reports the same PayPointCardItemModel instance that was passed in.
        assertSame(offer, clicked.get());
        assertEquals("Point cards", sheet.mRootView.getTitleView().getTitleTextView().getText().toString());
        sheet.mRootView.getTitleView().getCloseView().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isAdded());
    }

    @Test
    public void thirdPayHandsOverToTheWalletWhichCancels() throws Exception {
        AtomicReference<Bundle> cancelled = new AtomicReference<>();
        ThirdPayCacheBean bean = new ThirdPayCacheBean();
        bean.setThirdPayType("weixin");
        bean.setOrderId(77);
        // Only thirdPayCancel records anything; the other callbacks are left empty.
        new CtripThirdPayTransaction(bean, new ICtripPayCallBack() {
            public void ctripPaySuccess(Activity a, Bundle b) {
            }

            public boolean ctripPayFailed(Activity a, Bundle b, int code, String message) {
                return false;
            }

            public void ctripPayCancel(Activity a, int code) {
            }

            public void thirdPaySuccess(Activity a, Bundle b) {
            }

            public void thirdPayCancel(Activity a, Bundle b) {
                cancelled.set(b);
            }

            public void thirdPayFail(Activity a, Bundle b) {
            }
        }).commit(activity);
        // commit starts CtripThirdPayActivity, and the test creates that activity from the started
        // intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CtripThirdPayActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run; by the end of it the activity has called thirdPayCancel with the
        // pay type and order id in the bundle and is finishing.
        CtripThirdPayActivity wallet = Robolectric.buildActivity(CtripThirdPayActivity.class, started).create().get();
        assertEquals("weixin", cancelled.get().getString("thirdPayType"));
        assertEquals(77, cancelled.get().getLong("orderId"));
        assertTrue(wallet.isFinishing());
    }
}
