/*
 * Builds its view in code: a map that takes all free height above a ride card. The JSON argument
 * is parsed once into a CorpRideDataHelper, which both the RideMapController and the card read.
 * refresh draws markers and the status-specific map state from that data. The fragment acts as the
 * card's callback: it logs customer-service taps and opens the cancel page in a WebViewActivity.
 * Continuous location runs only while the fragment is resumed and the ride is on service.
 */
package com.ctrip.ct.ride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.map.common.CorpRideConstants;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ride.helper.CorpRideDataHelper;
import com.ctrip.ct.ride.helper.RideMapController;
import com.ctrip.ct.ride.view.RideHelperServiceView;
import com.ctrip.ct.ride.view.RideStatusWaitServiceView;
import com.ctrip.ct.ui.activity.WebViewActivity;

import android.content.Intent;

import ctrip.android.map.CtripUnitedMapView;

/**
 * The easy-ride map: the route between start and target with the car on it, and the ride card
 * under it. Its data is the page's JSON (CorpRideDataHelper).
 */
public class RideStatusFragment extends Fragment implements RideHelperServiceView.RideHelperCallBack {
    private static final String KEY_DATA = "KEY_EXTRA_DATA";
    private CorpRideDataHelper dataHelper;
    private CtripUnitedMapView mapView;
    private RideMapController mapController;
    private RideStatusWaitServiceView statusView;

    /**
     * The JSON goes into the arguments, so it survives fragment recreation.
     */
    public static RideStatusFragment newInstance(String json) {
        RideStatusFragment fragment = new RideStatusFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DATA, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String json = getArguments() != null ? getArguments().getString(KEY_DATA) : null;
        // Missing or malformed JSON falls back to an empty object, so dataHelper is never null
        // after this and later reads need no null check.
        dataHelper = CorpRideDataHelper.fromJson(json);
        if (dataHelper == null) {
            dataHelper = CorpRideDataHelper.fromJson("{}");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mapView = new CtripUnitedMapView(inflater.getContext());
        // Height 0 with weight 1 lets the map fill whatever height the card leaves.
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        statusView = new RideStatusWaitServiceView(inflater.getContext());
        root.addView(statusView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after onCreateView, because it needs both the map view and the parsed
        // data; onResume, onPause and refresh rely on it.
        mapController = new RideMapController(mapView, dataHelper);
        statusView.setAddCarInterface(this);
        refresh();
    }

    /** Draws the ride as the data now says. */
    public void refresh() {
        // Markers are added only for places present in the data.
        if (dataHelper.getStart() != null) {
            mapController.addStartMarker(dataHelper.getStart());
        }
        if (dataHelper.getTarget() != null) {
            mapController.addEndMarker(dataHelper.getTarget());
        }
        // The status picks the map update. Waiting passes the driver's place, on service takes no
        // argument, and any other status calls refreshCenter with start and target, either of
        // which may be null.
        if (dataHelper.getStatus() == CorpRideConstants.RideStatus.STATUS_WAIT_SERVICE) {
            mapController.updateWaitService(dataHelper.getDriver());
        } else if (dataHelper.getStatus() == CorpRideConstants.RideStatus.STATUS_ON_SERVICE) {
            mapController.updateOnService();
        } else {
            mapController.refreshCenter(false, dataHelper.getStart(), dataHelper.getTarget());
        }
        // The card is updated after the map, from the same data.
        statusView.updateView(dataHelper);
        statusView.updateCommmonView(dataHelper);
    }

    public CorpRideDataHelper getDataHelper() {
        return dataHelper;
    }

    public CtripUnitedMapView getMapView() {
        return mapView;
    }

    public RideStatusWaitServiceView getStatusView() {
        return statusView;
    }

    @Override
    public void requestCustomer() {
        // Only logs a trace keyed by the order number.
        CtripActionLogUtil.logTrace("c_ride_car_customer", dataHelper.getOrderNumber());
    }

    /** The claim page cancels the order; it gets the order and the user's place. */
    @Override
    public void goH5Claim(String location) {
        openPage(CorpEngine.homeLocation().getScheme() + "://" + CorpEngine.homeLocation().getHost()
                + CorpRideConstants.cancelTaxiPath + "?oid=" + dataHelper.getOrderNumber() + "&location=" + location);
    }

    private void openPage(String url) {
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        // The URL is passed under the literal extra key KEY_EXTRA_DATA.
        intent.putExtra("KEY_EXTRA_DATA", url);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is checked at each resume, so locating starts only while the ride is on
        // service.
        if (dataHelper.getStatus() == CorpRideConstants.RideStatus.STATUS_ON_SERVICE) {
            mapController.startContinuousLocate();
        }
    }

    @Override
    public void onPause() {
        // Stopped on every pause whatever the status, as the counterpart of the start in onResume.
        mapController.stopContinousLocate();
        super.onPause();
    }
}
