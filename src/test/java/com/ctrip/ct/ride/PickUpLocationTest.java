/*
 * Drives the pick-up screen end to end with the app's own application class. A web page's bridge
 * call opens CarServiceActivity, whose PickUpLocationFragment resolves an address and recommended
 * points, and tapping its confirm button sends the chosen place back to the page's JavaScript
 * callback. pickUp opens a WebViewActivity, keeps its CorpWebView in the webView field and invokes
 * the H5ScenePlugin bridge on a thread of its own. confirm later reads that same webView's last
 * evaluated script, so pickUp must run before confirm in each test. The AppProcess.Run rule with
 * consent resets process-wide state around every test.
 */
package com.ctrip.ct.ride;

import static com.ctrip.ct.start.AppProcess.idle;
import static com.ctrip.ct.start.AppProcess.openPage;
import static com.ctrip.ct.start.AppProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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


/** The pick-up page as a web page opens it through H5ScenePlugin.pickupLocation, after the user's consent. */
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@RunWith(RobolectricTestRunner.class)
public class PickUpLocationTest {

    /**
     * Built with true, so before each test the process is reset and the stored consent plus its
     * init are applied. After each test the start-up thread and the config fetch are awaited, so
     * neither leaks into the next test.
     */
    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    /**
     * Set by pickUp and read by confirm; it is the page that made the bridge call, so the callback
     * script lands on it.
     */
    private CorpWebView webView;

    @Test
    public void pickupLocationShowsTheAddressAndPointsAndAnswersThePage() throws Exception {
        // The params carry a place (latitude and longitude), so no device location is needed; type
        // 0 gives the get-on page type checked next.
        CarServiceActivity car = pickUp("{\"callbackFunction\":\"onPickup\",\"type\":0,\"latitude\":39.925119,\"longitude\":116.403963}");
        assertEquals(CorpRideConstants.CarPageType.TYPE_GET_ON, car.getPageType());
        // The fragment sits directly in the activity's root content container.
        PickUpLocationFragment page = (PickUpLocationFragment) car.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // Address and points arrive asynchronously. waitFor pumps the main looper until both are
        // non-null, failing after 20 s.
        waitFor(() -> page.getAddress() != null && page.getRecommendPoints() != null);
        assertEquals("Beijing, 1112 m NE of the centre", page.getAddress());
        assertEquals(View.GONE, page.loadingIv.getVisibility());
        assertEquals(3, page.getRecommendPoints().size());
        assertEquals("North gate", page.getRecommendPoints().get(0).getName());
        // The map holds four markers against three recommended points, one marker more than the
        // points.
        assertEquals(4, page.mapView.getMarkers().size());

        JSONObject chosen = confirm(page);
        assertEquals("Beijing, 1112 m NE of the centre", chosen.getString("address"));
        assertEquals(39.925119, chosen.getDoubleValue("latitude"), 1e-9);
        // Confirming both answers the page and finishes the pick-up activity.
        assertTrue(car.isFinishing());
    }

    @Test
    public void pickupLocationWithoutAPlaceLocatesTheDeviceAndAnswersThePage() throws Exception {
        // No place is in the params, so the fragment must locate the device. Location permissions
        // are granted and the GPS provider enabled before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CarServiceActivity car = pickUp("{\"callbackFunction\":\"onPickup\",\"type\":0}");
        PickUpLocationFragment page = (PickUpLocationFragment) car.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Runs the fragment's queued main-looper work before the simulated fix is delivered.
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // A current timestamp; a new Location otherwise has time 0.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        // Waits for an address that reflects the simulated fix, not merely any address.
        waitFor(() -> page.getAddress() != null && page.getAddress().startsWith("Shanghai"));
        JSONObject chosen = confirm(page);
        // The answer carries the device's coordinates unchanged, to within 1e-9.
        assertEquals(31.2304, chosen.getDoubleValue("latitude"), 1e-9);
        assertEquals(121.4737, chosen.getDoubleValue("longitude"), 1e-9);
    }

    /** A page asks for the pick-up page; the pick-up screen it opens. */
    private CarServiceActivity pickUp(String params) throws Exception {
        // Opens the page through openPage, the way init_frame does, so the activity has a
        // CorpWebView with the bridge plugins attached.
        WebViewActivity web = openPage("https://corp.example/m/index.html#/car");
        webView = AppProcess.webView(web);
        // The bridge object is fetched by its JavaScript name and cast to the plugin's parent
        // class.
        H5SceneParentPlugin scene = (H5SceneParentPlugin) shadowOf(webView).getJavascriptInterface("H5ScenePlugin");
        // Runs the call on a separate thread and joins it, rethrowing any failure as an
        // AssertionError, because WebView runs bridge calls off the UI thread.
        AppProcess.onBridgeThread(() -> scene.pickupLocation(params));
        // Robolectric records the started intent without launching it. The intent is therefore
        // taken from the web activity and built into a CarServiceActivity by hand, taken through
        // create, start and resume.
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(CarServiceActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CarServiceActivity.class, opened).setup().get();
    }

    /** Taps the confirm button; what the page's callback was given. */
    private JSONObject confirm(PickUpLocationFragment page) {
        // The loop keeps the last Button among the root's direct children only; nested buttons are
        // not searched, and if there is none the assertion below fails.
        Button confirm = null;
        ViewGroup root = (ViewGroup) page.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            confirm = root.getChildAt(i) instanceof Button ? (Button) root.getChildAt(i) : confirm;
        }
        assertNotNull(confirm);
        confirm.performClick();
        // Runs queued main-looper work so the callback's script is evaluated before it is read.
        idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script itself is the failure message, so a failure shows what was sent.
        assertTrue(js, js.startsWith("javascript:onPickup({"));
        // Strips the onPickup call prefix and the final ")" to leave the JSON argument; for
        // example "javascript:onPickup({...})" becomes "{...}".
        return JSON.parseObject(js.substring("javascript:onPickup(".length(), js.length() - 1));
    }
}
