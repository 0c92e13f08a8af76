/*
 * Exercises the pay test console screen inside the app's process, with MainApplication as the
 * application and AppProcess.Run as a rule. Tests reach the console's fields by id through view
 * and find the front fragment with top. The createTradeAuth call is steered through StubServer,
 * and tearDown puts that route back to a refusal and clears the user that setUp signs in.
 * findSwitch walks a view tree to reach the A/B switch, whose value is checked in the pay
 * preferences and in a freshly added fragment. The face tests build the face screen from a crafted
 * answer or from the liveness screen that PayTestSupport drives.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.start.AppProcess;

import ctrip.android.common.CommonHolder;
import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.util.PaySPUtil;
import ctrip.android.pay.view.test.FaceTestFragment;
import ctrip.android.pay.view.test.PayABTestFragment;
import ctrip.android.pay.view.test.SettingCtripPayTestActivity;
import ctrip.android.pay.view.test.SettingCtripPayTestFragment;
import ctrip.android.pay.view.test.SettingsHelper;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import stubserver.StubServer;

/**
 * The pay test console (job 17): trade creation against the stand-in, its A/B switch and face
 * screens; the user and the bus hosts are the app's (its start registers them).
 */
@Config(application = MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class PayTestConsoleTest {
    /**
     * Path of the trade-creation call behind the token refresh button.
     */
    private static final String TRADE = "/restapi/soa2/pay/createTradeAuth";
    private SettingCtripPayTestActivity activity;

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Before
    public void setUp() {
        // the signed-in user, as the H5 login sets it
        CommonHolder.USER_ID = "u-42";
        // Built after USER_ID is set, since the console's fast-login field must show that user
        // when it opens.
        activity = Robolectric.buildActivity(SettingCtripPayTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Reset to empty so the signed-in user does not carry over into later tests.
        CommonHolder.USER_ID = "";
        // Restores the 12007 refusal that a test's first refresh expects, undoing any success
        // route a test installed.
        StubServer.route(TRADE, (path, query, body) -> "{\"head\":{\"code\":12007,\"message\":\"The trade could not be created\"}}");
    }

    /**
     * Generic, so callers assign the found view without a cast; a wrong type fails only at the
     * assignment.
     */
    private <T extends android.view.View> T view(int id) {
        return activity.findViewById(id);
    }

    private Fragment top() {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list, the one added most recently; it throws if no
        // fragment is attached.
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void newPayTokenIsAskedOfTheTradeServerWhichRefusesUnlessATestAnswers() throws Exception {
        // The console opens on its main fragment, with the signed-in user already in the
        // fast-login field.
        assertTrue(top() instanceof SettingCtripPayTestFragment);
        assertEquals("u-42", ((EditText) view(R.id.paytest_fast_login_input)).getText().toString());
        ((EditText) view(R.id.paytest_main_amount_et)).setText("12.30");
        ((EditText) view(R.id.paytest_main_currency_et)).setText("cny");
        ((EditText) view(R.id.paytest_merchant_id)).setText("200001");
        Button refresh = view(R.id.pay_test_token_refresh);
        refresh.performClick();
        // Moves the main looper clock 400 ms so any delayed step of the refresh runs before the
        // answer is awaited.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        PayTestSupport.await(() -> "The trade could not be created".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("The trade could not be created", ShadowToast.getTextOfLatestToast());
        EditText token = view(R.id.paytest_pay_token_et);
        // A refused creation leaves the token field empty.
        assertEquals("", token.getText().toString());

        // Captures the tradeAuth object from the posted body so the sent fields can be checked.
        AtomicReference<JSONObject> sent = new AtomicReference<>();
        StubServer.route(TRADE, (path, query, body) -> {
            sent.set(JSON.parseObject(body).getJSONObject("tradeAuth"));
            return "{\"head\":{\"code\":100000,\"message\":\"\"},\"payToken\":\"pt-console\"}";
        });
        refresh.performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Waits on the field itself, which is filled from the payToken in the success answer.
        PayTestSupport.await(() -> "pt-console".equals(token.getText().toString()));
        assertEquals("pt-console", token.getText().toString());
        JSONObject head = sent.get().getJSONObject("head");
        JSONObject body = sent.get().getJSONObject("body");
        assertEquals("createTradeAuth", head.getString("command"));
        assertEquals("u-42", body.getString("uid"));
        // outTradeNo is whatever order number the console shows, not a fixed value.
        assertEquals(((EditText) view(R.id.paytest_orderno_et)).getText().toString(), body.getString("outTradeNo"));
        assertEquals("200001", body.getString("merchId"));
        // The amount keeps its two decimals as typed (12.30), and the currency typed as cny is
        // sent upper-cased as CNY.
        assertEquals("12.30", body.getBigDecimal("authAmount").toPlainString());
        assertEquals("CNY", body.getString("authCurrency"));
    }

    @Test
    public void aTradeWithoutMerchantIsNotSentAndTheBaffleServerAnswersItsText() throws Exception {
        // genPayToken reports through a callback that returns null; the Result it receives is kept
        // so its code can be checked.
        AtomicReference<Result> result = new AtomicReference<>();
        SettingsHelper.genPayToken("{\"header\":{\"requestId\":\"r\"},\"order\":{\"orderId\":\"1\"}}", r -> {
            result.set(r);
            return null;
        });
        // Code 1 for an order with no merchant id.
        assertEquals(1, result.get().code);
        SettingsHelper.genPayToken("not json", r -> {
            result.set(r);
            return null;
        });
        // Text that is not JSON gets the same code 1.
        assertEquals(1, result.get().code);

        // The console's mock server names a fixed address; the HTTP client's override sends it here.
        ((EditText) view(R.id.paytest_baffle_uid)).setText("u-7");
        ((Button) view(R.id.paytest_getBaffle)).performClick();
        // Waits for a toast starting with "The baffle", ignoring any other toast that may be
        // showing.
        PayTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().startsWith("The baffle"));
        // The message names the uid typed, u-7.
        assertEquals("The baffle server has no config for user u-7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void abSwitchIsKeptInPayPreferencesAndFaceResultShowsItsImages() throws Exception {
        ((Button) view(R.id.btn_abtest)).performClick();
        // Runs the fragment transaction so the A/B fragment is on top.
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof PayABTestFragment);
        Switch abSwitch = findSwitch(top().getView());
        // The switch starts off because nothing is stored under abDebugOpen yet.
        assertFalse(abSwitch.isChecked());
        abSwitch.setChecked(true);
        // Checking the switch writes abDebugOpen to the pay preferences right away, without a
        // looper run.
        assertEquals(Boolean.TRUE, PaySPUtil.INSTANCE.getInfoInPaySP("abDebugOpen", false));
        // A new A/B fragment under another tag reads the stored value, so its switch starts
        // checked.
        CtripFragmentExchangeController.addFragment(activity.getSupportFragmentManager(), new PayABTestFragment(), "AB_TEST_2");
        ShadowLooper.idleMainLooper();
        assertTrue(findSwitch(top().getView()).isChecked());

        // An answer that carries the images taken (faceData, base64): the face screen shows them.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // A 3 by 2 PNG, encoded as Base64 with NO_WRAP so the JSON string has no line breaks.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // faceData holds one real image and one empty one, and base64 holds one real image; the
        // assertions below expect one image view per list, so the empty entry adds none.
        String answer = "{\"faceData\":[{\"image\":\"" + image + "\"},{\"image\":\"\"}],\"base64\":[{\"image\":\"" + image + "\"}]}";
        CtripFragmentExchangeController.addFragment(activity.getSupportFragmentManager(), FaceTestFragment.Companion.getInstance1(answer), "AB_TEST");
        ShadowLooper.idleMainLooper();
        Fragment face = top();
        assertTrue(face instanceof FaceTestFragment);
        TextView first = face.getView().findViewById(R.id.pay_text);
        // The first list's text starts with the decoded width and height, 3 and 2.
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("w= 3  \n h= 2"));
        assertEquals(1, ((android.view.ViewGroup) face.getView().findViewById(R.id.pay_image)).getChildCount());
        assertNotNull(((TextView) face.getView().findViewById(R.id.pay_text_2)).getText());
        assertEquals(1, ((android.view.ViewGroup) face.getView().findViewById(R.id.pay_image_2)).getChildCount());
    }

    @Test
    public void faceButtonRunsTheAppsLivenessScreenAndShowsItsAnswer() {
        ((Button) view(R.id.btn_facekit)).performClick();
        // the console asks without a token: the check still ends and answers
        PayTestSupport.liveness(activity, true);
        // Runs what the closed liveness screen posted so its answer reaches the console.
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof FaceTestFragment);
        // returnCode 2000 is the liveness screen's answer after a face was seen.
        assertEquals("2000", JSON.parseObject(((FaceTestFragment) top()).getResultJson()).getString("returnCode"));
    }

    /**
     * Searches depth first and returns the first Switch met; gives null if the tree has none or
     * the root is null.
     */
    private static Switch findSwitch(android.view.View root) {
        if (root instanceof Switch) {
            return (Switch) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Switch found = findSwitch(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
