/*
 * This test starts CarServiceActivity with the easy-ride type and a ride JSON as intent extras,
 * and points CTHTTPClient at the stub server. It checks the status card and map markers of the
 * RideStatusFragment placed in the content view. It then pushes a status-3 update through the
 * fragment's data helper and redraws the card to check which views change. The base-URL override
 * is static, so @After clears it to keep it from leaking into later tests.
 */
package com.ctrip.ct.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ctrip.ct.R;
import com.ctrip.ct.map.common.CorpRideConstants;
import com.ctrip.ct.ride.view.RideStatusWaitServiceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.map.CMapMarker;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

/** The easy-ride map as a web page opens it (H5ScenePlugin.easyrideMap puts these extras). */
@RunWith(RobolectricTestRunner.class)
public class CarServiceActivityTest {

    @After
    public void reset() {
        // The override is process-wide state, so it is cleared even if the test fails.
        CTHTTPClient.setBaseURLOverride(null);
    }

    @Test
    public void easyRideMapShowsTheCarAndTheRideCardOfItsState() {
        // The context holder is set before the HTTP client is configured and the activity starts.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        // Status 2 with a cancelScript and showCustomer false. The driver's latitude differs from
        // the start's by 0.01, so a marker at 39.925119 can only be the car.
        String ride = "{\"status\":2,\"orderNumber\":\"R7\",\"cancelScript\":\"Free within 2 minutes\",\"showCustomer\":false,"
                + "\"start\":{\"latitude\":39.915119,\"longitude\":116.403963},"
                + "\"target\":{\"latitude\":39.99,\"longitude\":116.48},"
                + "\"driver\":{\"latitude\":39.925119,\"longitude\":116.403963},"
                + "\"carBaseInfo\":{\"name\":\"Wang\",\"number\":\"A12345\",\"detail\":\"White sedan\",\"vendorName\":\"Cars\",\"carType\":\"Comfort\"},"
                + "\"mapBaseInfo\":{\"driverStatus\":\"arrived\",\"processingTips\":\"Waiting at the north gate\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarServiceActivity.class)
                .putExtra(CarServiceActivity.KEY_EXTRA_TYPE, CorpRideConstants.CarPageType.TYPE_EASY_RIDE)
                .putExtra(CarServiceActivity.KEY_EXTRA_DATA, ride);
        CarServiceActivity activity = Robolectric.buildActivity(CarServiceActivity.class, intent).setup().get();
        // Work the activity posted during setup must run before the fragment and its card are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RideStatusFragment page = (RideStatusFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RideStatusWaitServiceView card = page.getStatusView();

        assertEquals("Wang", text(card, R.id.tv_name));
        assertEquals("A12345", text(card, R.id.tv_pz));
        assertEquals("White sedan", text(card, R.id.tv_pz_detail));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_desctription).getVisibility());
        assertEquals("Waiting at the north gate", text(card, R.id.tv_desctription));
        String tip = text(card, R.id.tv_content);
        // The tip starts with vendorName-carType, "Cars-Comfort", and must add more text after it.
        assertTrue(tip, tip.startsWith("Cars-Comfort") && tip.length() > "Cars-Comfort".length());
        assertEquals("a cancel script shows the rule", View.VISIBLE, card.findViewById(R.id.tv_cancel_rule).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_custom).getVisibility());
        boolean car = false;
        for (CMapMarker m : page.getMapView().getMarkers()) {
            // A marker counts as the car only if it has the car drawable and the driver's
            // latitude, not the start's 39.915119.
            car |= m.getParamsModel().markerRes == R.drawable.icar_car && m.getPosition().getLatitude() == 39.925119;
        }
        assertTrue("the car is on the map at the driver's place", car);

        // on the ride (status 3) the rule goes and the customer service shows when the order allows it
        page.getDataHelper().update(com.alibaba.fastjson.JSONObject.parseObject("{\"status\":3,\"showCustomer\":true,\"mapBaseInfo\":{\"driverStatus\":\"\"}}"));
        // The card is redrawn by calling updateCommmonView with the updated helper, and is then
        // checked against status 3.
        card.updateCommmonView(page.getDataHelper());
        assertEquals(View.GONE, card.findViewById(R.id.tv_cancel_rule).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_custom).getVisibility());
        // The tip text depends on the status, so it differs from the status-2 tip.
        assertFalse(text(card, R.id.tv_content).equals(tip));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
