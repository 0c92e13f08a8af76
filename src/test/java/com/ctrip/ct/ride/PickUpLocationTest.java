package com.ctrip.ct.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.map.common.CorpRideConstants;
import com.ctrip.ct.model.hybird.H5SceneParentPlugin;
import com.ctrip.ct.ride.view.PickUpLocationFragment;
import com.ctrip.ct.start.AppProcess;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.widget.CorpWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;


/** The pick-up page as a web page opens it through H5ScenePlugin.pickupLocation, after the user's consent. */
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class PickUpLocationTest {

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Test
    public void pickupLocationShowsTheAddressAndPointsAndAnswersThePage() {
        InitFrame frame = new InitFrame();
        FrameInfo info = new FrameInfo();
        info.setSite("https://corp.example/m/index.html#/car");
        frame.setNavi(0);
        frame.setFrame(info);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("pageData", frame)).setup().get();
        idle();
        CorpWebView webView = (CorpWebView) web.currentWV().getWebViewListener();
        H5SceneParentPlugin scene = (H5SceneParentPlugin) shadowOf(webView).getJavascriptInterface("H5ScenePlugin");

        scene.pickupLocation("{\"callbackFunction\":\"onPickup\",\"type\":0,\"latitude\":39.925119,\"longitude\":116.403963}");
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(CarServiceActivity.class.getName(), opened.getComponent().getClassName());
        CarServiceActivity car = Robolectric.buildActivity(CarServiceActivity.class, opened).setup().get();
        assertEquals(CorpRideConstants.CarPageType.TYPE_GET_ON, car.getPageType());
        PickUpLocationFragment page = (PickUpLocationFragment) car.getSupportFragmentManager().findFragmentById(android.R.id.content);

        await(() -> page.getAddress() != null && page.getRecommendPoints() != null);
        assertEquals("Beijing, 1112 m NE of the centre", page.getAddress());
        assertEquals(View.GONE, page.loadingIv.getVisibility());
        assertEquals(3, page.getRecommendPoints().size());
        assertEquals("North gate", page.getRecommendPoints().get(0).getName());
        assertEquals(4, page.mapView.getMarkers().size());

        Button confirm = null;
        ViewGroup root = (ViewGroup) page.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            confirm = root.getChildAt(i) instanceof Button ? (Button) root.getChildAt(i) : confirm;
        }
        assertNotNull(confirm);
        confirm.performClick();
        idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onPickup({"));
        JSONObject chosen = JSON.parseObject(js.substring("javascript:onPickup(".length(), js.length() - 1));
        assertEquals("Beijing, 1112 m NE of the centre", chosen.getString("address"));
        assertEquals(39.925119, chosen.getDoubleValue("latitude"), 1e-9);
        assertTrue(car.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
