/*
 * Checks three pay verification routes inside the app's process. Each ends in a JSON result
 * captured in result, through the shared callBack or an ICtripPayVerifyResultCallback. The
 * payment-security server refuses, so each flow is driven to its failure or cancel outcome: the
 * password control through the bus, the SMS half screen through PaySMSVerify, and face
 * verification through PayFaceAuthVerify and the liveness screen. pageModel supplies the request
 * id, nonce and phone number each verification starts from.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.start.AppProcess;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.verify.ICtripPayVerifyResultCallback;
import ctrip.android.pay.verifycomponent.model.PayVerifyPageViewModel;
import ctrip.android.pay.verifycomponent.verify.PayVerifySMSHalfFragment;
import ctrip.android.pay.verifycomponent.verifyV2.PayFaceAuthVerify;
import ctrip.android.pay.verifycomponent.verifyV2.PaySMSVerify;
import ctrip.android.pay.verifycomponent.verifyV2.VerifyMethod;

/**
 * Pay verification (jobs 1, 9, 11) against the stand-in payment-security server, which refuses;
 * the bus hosts (pay's, the liveness screen's) are those the app's start registers.
 */
@Config(application = MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class PayVerifyTest {
    private FragmentActivity activity;
    private final AtomicReference<JSONObject> result = new AtomicReference<>();
    /**
     * A method reference, so each verification writes its result JSON straight into result.
     */
    private final VerifyMethod.VerifyCallBack callBack = result::set;

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private PayVerifyPageViewModel pageModel() {
        PayVerifyPageViewModel model = new PayVerifyPageViewModel();
        model.setRequestID("req-1");
        model.setNonce("n1");
        PayVerifyPageViewModel.AuthInfo info = new PayVerifyPageViewModel.AuthInfo();
        info.phoneNo = "13800000000";
        model.setAuthInfo(info);
        return model;
    }

    @Test
    public void passwordControlOnThePaymentHostEndsInTheFailedResult() throws Exception {
        JSONObject params = new JSONObject().put("requestID", "req-9").put("isFullScreen", false);
        // A non-null return shows a host took the call; the result arrives later through the
        // callback.
        Object handled = Bus.callData(activity, "payment/showPasswordControl", params,
                (ICtripPayVerifyResultCallback) result::set);
        assertNotNull(handled);
        PayTestSupport.await(() -> result.get() != null);
        // resultCode 2 is the failed outcome, and it echoes the request id that was sent.
        assertEquals(2, result.get().getInt("resultCode"));
        assertEquals("req-9", result.get().getString("requestID"));
        assertEquals("Verification is not available", result.get().getString("resultMessage"));
        // An unknown name under paymentVerify returns null.
        assertNull(Bus.callData(activity, "paymentVerify/unknown"));
    }

    @Test
    public void smsVerifyFailsAtTheServerAndClosingCancels() throws Exception {
        PaySMSVerify sms = new PaySMSVerify(activity, callBack, pageModel(), true);
        // verify(false) adds the SMS half fragment, and the looper run attaches it so smsFragment
        // has a view.
        sms.verify(false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        PayVerifySMSHalfFragment fragment = sms.smsFragment;
        LinearLayout root = (LinearLayout) fragment.getView();

        // The half screen's children are reached by position: 2 sends the code, 3 is the code
        // input, 4 confirms and 0 closes.
        root.getChildAt(2).performClick();
        PayTestSupport.await(() -> "The SMS code could not be sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("The SMS code could not be sent", ShadowToast.getTextOfLatestToast());
        // After the refused send, the send button stays enabled for another try.
        assertEquals(true, root.getChildAt(2).isEnabled());

        ((EditText) root.getChildAt(3)).setText("123456");
        root.getChildAt(4).performClick();
        PayTestSupport.await(() -> result.get() != null);
        assertEquals(2, result.get().getInt("resultCode"));
        assertEquals("Verification failed", result.get().getString("resultMessage"));
        // The typed code stays on the verify object after the failure.
        assertEquals("123456", sms.getSmsCode());

        result.set(null);
        ((Button) root.getChildAt(0)).performClick();
        // Closing reports resultCode 3, the cancel, before the click returns, carrying the page
        // model's request id.
        assertEquals(3, result.get().getInt("resultCode"));
        assertEquals("req-1", result.get().getString("requestID"));
    }

    @Test
    public void faceVerifyRunsTheAppsLivenessScreenThenTheServerRefusesOrTheCheckFails() throws Exception {
        new PayFaceAuthVerify(activity, callBack, pageModel()).verify(false);
        // The liveness screen sees a face, then the server refuses the face result, giving
        // resultCode 2.
        PayTestSupport.liveness(activity, true);
        PayTestSupport.await(() -> result.get() != null);
        assertEquals(2, result.get().getInt("resultCode"));
        assertEquals("Verification failed", result.get().getString("resultMessage"));

        result.set(null);
        new PayFaceAuthVerify(activity, callBack, pageModel()).verify(false);
        // With no face the check times out: only a toast is shown and no result reaches the
        // callback.
        PayTestSupport.liveness(activity, false);
        assertEquals("Face check failed", ShadowToast.getTextOfLatestToast());
        assertNull(result.get());
    }
}
