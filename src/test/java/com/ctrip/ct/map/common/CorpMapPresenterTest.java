package com.ctrip.ct.map.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ctrip.ct.map.model.RecommendRideAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.map.CtripMapLatLng;
import ctrip.foundation.FoundationContextHolder;
import ctrip.geo.convert.GeoType;
import stubserver.StubServer;

/** Recommended pick-up points: the car service's answer for a BD09 place reaches the ride page's callback. */
@RunWith(RobolectricTestRunner.class)
public class CorpMapPresenterTest {

    @After
    public void reset() {
        CTHTTPClient.setBaseURLOverride(null);
    }

    @Test
    public void recommendedPickUpPointsComeBackForThePlace() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        com.ctrip.ct.corpfoundation.base.CorpContextHolder.setContext(RuntimeEnvironment.getApplication());
        ctrip.android.common.CorpConfig.appContext = RuntimeEnvironment.getApplication();
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        CtripMapLatLng place = new CtripMapLatLng(GeoType.BD09, 39.915119, 116.403963);
        Object[] result = new Object[2];
        new CorpMapPresenter().getRecommendRideAddress(place, (ok, latLng, list) -> {
            result[0] = ok;
            result[1] = list;
        });
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, result[0]);
        @SuppressWarnings("unchecked")
        List<RecommendRideAddress> points = (List<RecommendRideAddress>) result[1];
        assertEquals(3, points.size());
        assertEquals("North gate", points.get(0).getName());
        assertEquals(39.915119 + 0.0009, points.get(0).getLatitude(), 1e-9);
    }
}
