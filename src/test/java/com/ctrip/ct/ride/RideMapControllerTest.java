/*
 * Exercises RideMapController against a real CtripUnitedMapView for an order whose driver is on
 * the way. It covers start and end markers, a car marker that follows the driver, a distance and
 * time bubble over the start, and camera fitting. After each controller call the main looper's
 * clock is advanced two seconds, so posted and animated work finishes before the markers are
 * inspected. The same CorpRideDataHelper is updated in place, so getDriver returns the newer
 * position. The callback list records each route-refresh result, and the helpers find markers by
 * icon resource or by a shown bubble.
 */
package com.ctrip.ct.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.ride.helper.CorpRideDataHelper;
import com.ctrip.ct.ride.helper.RideMapController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.CMapMarker;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.geo.convert.GeoType;

/** The ride map while the driver is coming (status 2): car, start and end markers, route bubble, car moves and the camera. */
@RunWith(RobolectricTestRunner.class)
public class RideMapControllerTest {

    /**
     * Same points as the order's start and target, used for the centring checks at the end.
     */
    private static final CtripMapLatLng START = new CtripMapLatLng(GeoType.BD09, 39.915119, 116.403963);
    private static final CtripMapLatLng TARGET = new CtripMapLatLng(GeoType.BD09, 39.990000, 116.480000);

    @Test
    public void driverComingDrawsRouteBubbleThenMovesCarAndRefitsCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the foundation library the application context before any map object is made.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CorpRideDataHelper data = CorpRideDataHelper.fromJson("{\"status\":2,\"orderNumber\":\"R1\","
                + "\"start\":{\"latitude\":39.915119,\"longitude\":116.403963},"
                + "\"target\":{\"latitude\":39.99,\"longitude\":116.48},"
                + "\"driver\":{\"latitude\":39.925119,\"longitude\":116.403963}}");
        CtripUnitedMapView map = new CtripUnitedMapView(activity);
        RideMapController controller = new RideMapController(map, data);
        List<Boolean> refreshed = new ArrayList<>();
        controller.setCallback(refreshed::add);
        controller.setTrailingPoint(data.getStart());

        controller.addStartMarker(data.getStart());
        controller.addEndMarker(data.getTarget());
        controller.addEndMarker(data.getStart());
        controller.updateWaitService(data.getDriver());
        // Advances the looper's clock by 2 s so delayed and animated work posted by
        // updateWaitService runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        CMapMarker car = markerWithIcon(map, com.ctrip.ct.R.drawable.icar_car);
        assertNotNull(car);
        // The car marker sits at the driver's latitude.
        assertEquals(39.925119, car.getPosition().getLatitude(), 1e-9);
        assertNotNull(markerWithIcon(map, com.ctrip.ct.R.drawable.ic_car_ride_end));
        CMapMarker bubble = bubble(map);
        // 1112 m straight from the driver to the start: "1.1 km, about 0 min"
        assertEquals("<color:#fb5112>1.1</color>公里，大约<color:#fb5112>0</color>分钟", bubble.getParamsModel().mTitle);
        // The bubble is anchored at the start, not at the car.
        assertEquals(39.915119, bubble.getPosition().getLatitude(), 1e-9);
        assertEquals("the forced first route reports success once", List.of(true), refreshed);
        // the camera fits driver and start (and the route's points)
        assertEquals(39.920119, map.getMapCenter().getLatitude(), 1e-6);

        // the driver comes 600 m closer: the car slides there, then the route and bubble are redrawn
        data.update(JSONObject.parseObject("{\"driver\":{\"latitude\":39.919719,\"longitude\":116.403963}}"));
        controller.updateWaitService(data.getDriver());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same car marker object has moved; no new car marker was added for it.
        assertEquals(39.919719, car.getPosition().getLatitude(), 1e-9);
        // 1112 m minus 600 m leaves 512 m, shown with one decimal as 0.5 km.
        assertEquals("<color:#fb5112>0.5</color>公里，大约<color:#fb5112>0</color>分钟", bubble(map).getParamsModel().mTitle);
        assertEquals("only the newest bubble stays", 1, bubbles(map));
        // Still a single entry: the redraw after the car's move reports nothing further through
        // the callback.
        assertEquals(List.of(true), refreshed);

        // the same position again changes nothing; an arrived driver gets no new route
        int markers = map.getMarkers().size();
        controller.updateWaitService(data.getDriver());
        controller.updateWaitService(new CtripMapLatLng(GeoType.BD09, 39.9160, 116.403963), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Neither call added markers.
        assertEquals(markers, map.getMarkers().size());
        // The car keeps its earlier position after both calls.
        assertEquals(39.919719, car.getPosition().getLatitude(), 1e-9);

        // once the user zoomed, refreshCenter only moves the centre to the middle of the two points
        controller.setZoomChangedByAction(true);
        controller.refreshCenter(false, START, TARGET);
        // Only the centre moved: (39.915119 + 39.99) / 2 = 39.9525595.
        assertEquals((39.915119 + 39.99) / 2, map.getMapCenter().getLatitude(), 1e-9);
        // In this state setMapCenter returns false for a point at 0, 0.
        assertFalse(controller.setMapCenter(new CtripMapLatLng(GeoType.BD09, 0, 0)));
    }

    /**
     * Returns the first marker whose params use the given drawable, or null if none does.
     */
    private static CMapMarker markerWithIcon(CtripUnitedMapView map, int res) {
        for (CMapMarker m : map.getMarkers()) {
            if (m.getParamsModel().markerRes == res) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns the last marker with a shown bubble, failing the test if there is none.
     */
    private static CMapMarker bubble(CtripUnitedMapView map) {
        CMapMarker found = null;
        for (CMapMarker m : map.getMarkers()) {
            if (m.isBubbleShown()) {
                found = m;
            }
        }
        assertTrue("a bubble is shown", found != null);
        return found;
    }

    /**
     * Counts the markers whose bubble is shown.
     */
    private static int bubbles(CtripUnitedMapView map) {
        int n = 0;
        for (CMapMarker m : map.getMarkers()) {
            if (m.isBubbleShown()) {
                n++;
            }
        }
        return n;
    }
}
