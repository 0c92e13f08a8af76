/*
 * Reads a JSON place from the launching intent and builds its views in code: a title, a map that
 * fills the remaining height, and a navigate button. When the coordinates are valid, it marks the
 * place and centres the map on it. The button hands the same place and title to
 * CorpMapUtils.mapNavi. A missing or unparsable extra finishes the activity before any view is
 * built.
 */
package com.ctrip.ct.map.hotelmap;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.map.common.CorpMapUtils;

import org.json.JSONObject;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.geo.convert.GeoType;

/**
 * Shows the place a page names ("GPSInfo": {latitude, longitude, title, address}) on a map with a
 * marker, and offers to navigate there.
 */
public class HotelLocationActivity extends FragmentActivity {
    public static final String KEY_GPS_INFO = "GPSInfo";
    private CtripUnitedMapView mapView;
    private CtripMapLatLng place;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject info;
        try {
            // A null extra also makes the JSONObject constructor throw, so both cases end in the
            // catch.
            info = new JSONObject(getIntent().getStringExtra(KEY_GPS_INFO));
        } catch (Exception e) {
            finish();
            return;
        }
        // The coordinates are taken as GCJ02. A missing key reads as NaN, which later fails
        // isLocationValidate.
        place = new CtripMapLatLng(GeoType.GCJ02, info.optDouble("latitude"), info.optDouble("longitude"));
        // Uses the address when the JSON has no title key.
        title = info.optString("title", info.optString("address"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        root.addView(titleView);
        mapView = new CtripUnitedMapView(this);
        // Height 0 with weight 1 lets the map take all the space between the title and the button.
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button navigate = new Button(this);
        navigate.setText("导航");
        navigate.setOnClickListener(v -> CorpMapUtils.mapNavi(this, getSupportFragmentManager(),
                place.getLatitude(), place.getLongitude(), title));
        root.addView(navigate);
        setContentView(root);

        // Without valid coordinates the map still shows, but with no marker and no recentring.
        if (CorpMapUtils.Companion.isLocationValidate(place)) {
            CtripMapMarkerModel model = new CtripMapMarkerModel();
            model.mCoordinate = place;
            model.mTitle = title;
            mapView.addMarker(model, null);
            mapView.setMapCenter(place);
        }
    }

    public CtripUnitedMapView getMapView() {
        return mapView;
    }
}
