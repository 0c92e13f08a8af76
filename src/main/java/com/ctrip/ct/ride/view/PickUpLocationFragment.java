/*
 * Lets the user pick a ride place on a map and returns it as JSON to a web page's callback. Each
 * centring goes through moveTo: it pins the centre, shows a spinner, looks up the centre's
 * address, marks recommended points and, when the bean has a city URL, asks which city the point
 * is in. The reverse-geocode answer is kept only if the map has not moved since, which is checked
 * against the latitude and longitude fields. confirm builds the JSON from the latest address,
 * coordinates and city info, runs the page's function with it, then finishes the activity.
 */
package com.ctrip.ct.ride.view;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.common.BaseCorpWebActivity;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.map.common.CorpMapPresenter;
import com.ctrip.ct.map.common.CorpMapUtils;
import com.ctrip.ct.map.common.CorpRideConstants;
import com.ctrip.ct.map.model.RecommendRideAddress;
import com.ctrip.ct.map.model.ReverseGeoCodeResult;
import com.ctrip.ct.model.dto.PickupLocationBean;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.util.CorpLocateClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.geo.convert.GeoType;

/**
 * Choosing a pick-up (type 0) or drop-off (type 1) place: the map starts at the page's place, or
 * at the device's location, or at the default city; the centre's address is looked up, and the
 * confirmed place goes back to the page's callback function.
 */
public class PickUpLocationFragment extends Fragment {
    /**
     * Argument key for the Parcelable bean, so the bean survives when the fragment is recreated.
     */
    public static final String KEY_BEAN = "KEY_EXTRA_DATA";

    public ImageView loadingIv;
    public boolean needMoveMapByLocate;
    public boolean locationAccuracyNotEnough;
    public CtripUnitedMapView mapView;
    /**
     * Track the centre last passed to moveTo; confirm sends these, and the geocode callback
     * compares against them to spot stale answers.
     */
    public double latitude = CorpRideConstants.defaultLatitude;
    public double longitude = CorpRideConstants.defaultLongitude;

    private PickupLocationBean bean;
    private TextView addressView;
    private String address;
    private JSONObject cityInfo;
    private List<RecommendRideAddress> recommendPoints;
    private ValueAnimator loadingAnimator;
    private final CorpMapPresenter presenter = new CorpMapPresenter();

    public static PickUpLocationFragment newInstance(PickupLocationBean bean) {
        PickUpLocationFragment fragment = new PickUpLocationFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments an empty bean is used, so the rest of the class can read bean without
        // null checks.
        bean = getArguments() != null ? getArguments().getParcelable(KEY_BEAN) : null;
        if (bean == null) {
            bean = new PickupLocationBean();
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        addressView = new TextView(inflater.getContext());
        root.addView(addressView);
        loadingIv = new ImageView(inflater.getContext());
        loadingIv.setImageResource(android.R.drawable.ic_popup_sync);
        root.addView(loadingIv);
        mapView = new CtripUnitedMapView(inflater.getContext());
        // Height 0 with weight 1 lets the map take the space left between the address text and the
        // confirm button.
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirm = new Button(inflater.getContext());
        // Type 1 labels the button for a drop-off point; any other type labels it for a pick-up
        // point.
        confirm.setText(bean.getType() == 1 ? "确认下车点" : "确认上车点");
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CtripMapLatLng start = new CtripMapLatLng(GeoType.BD09, bean.getLatitude(), bean.getLongitude());
        // A valid place from the page is used as it is; otherwise the map starts at the default
        // place and then tries the device location.
        if (CorpMapUtils.Companion.isLocationValidate(start)) {
            moveTo(start);
        } else {
            moveTo(new CtripMapLatLng(GeoType.BD09, CorpRideConstants.defaultLatitude, CorpRideConstants.defaultLongitude));
            FragmentActivity activity = getActivity();
            // Posted: the permission fragment cannot be committed while this view's transaction runs;
            // the listener answers before it centres the map, so the move waits for that too.
            view.post(() -> CorpLocateClient.startLocate(activity, new MapCenterLocationListener((granted, denied) -> view.post(() -> {
                // The map is re-centred only if permission was granted, needMoveMapByLocate is
                // true and the map reports a centre; moveTo then looks up that centre's address.
                if (granted && needMoveMapByLocate && mapView.getMapCenter() != null) {
                    moveTo(mapView.getMapCenter());
                }
            }), this, true), false));
        }
    }

    /** Centres the map on the place and looks up its address. */
    public void moveTo(CtripMapLatLng center) {
        mapView.setMapCenter(center);
        // Set before the asynchronous calls below, so that a late answer for an earlier centre
        // sees different values and is dropped.
        latitude = center.getLatitude();
        longitude = center.getLongitude();
        // Clearing removes the previous pin and any recommended-point markers, so only the new
        // centre's markers remain.
        mapView.clearMarker();
        CtripMapMarkerModel marker = new CtripMapMarkerModel();
        marker.mIconType = bean.getType() == 1 ? CtripMapMarkerModel.MarkerIconType.DEST_POS : CtripMapMarkerModel.MarkerIconType.START_POS;
        marker.mCoordinate = center;
        mapView.addMarker(marker, null);
        startLoading();
        presenter.reverseGeoCode(requireActivity(), center, new CorpMapPresenter.GetReverseGeoCodeCallback() {
            @Override
            public void onGetReverseGeoCodeResult(boolean isSuccess, CtripMapLatLng latLng, ReverseGeoCodeResult result) {
                // Example: moveTo(A), then moveTo(B) before A's address arrives; the fields now
                // hold B, so A's answer returns here and the spinner stays until B's answer.
                if (center.getLatitude() != latitude || center.getLongitude() != longitude) {
                    return;
                }
                stopLoading();
                // A failed lookup or a null result leaves address null; the text view then shows
                // the fallback message, and confirm sends a null address.
                address = isSuccess && result != null ? result.getFormatted_address() : null;
                addressView.setText(address != null ? address : "未能获取地址");
                // String.valueOf turns a null address into the text "null" in the trace.
                sendLogTrace(isSuccess ? "o_pickup_map_geocode_success" : "o_pickup_map_geocode_fail", String.valueOf(address));
            }
        });
        presenter.getRecommendRideAddress(new CtripMapLatLng(GeoType.BD09, latitude, longitude), (isSuccess, latLng, points) -> showRecommendPoints(points));
        if (bean.getGetCityInfoURL() != null && !bean.getGetCityInfoURL().isEmpty()) {
            // Passes retry = false, which the error dialog records in its trace map.
            getCityFromGPS(latitude, longitude, false);
        }
    }

    /** Marks the car service's recommended pick-up (or drop-off) points near the centre. */
    private void showRecommendPoints(List<RecommendRideAddress> points) {
        // The list is kept for getRecommendPoints; each point is drawn as a titled marker in BD09
        // coordinates.
        recommendPoints = points;
        for (RecommendRideAddress point : points) {
            CtripMapMarkerModel marker = new CtripMapMarkerModel();
            marker.mTitle = point.getName();
            marker.mCoordinate = new CtripMapLatLng(GeoType.BD09, point.getLatitude(), point.getLongitude());
            mapView.addMarker(marker, null);
        }
    }

    public List<RecommendRideAddress> getRecommendPoints() {
        return recommendPoints;
    }

    public String getAddress() {
        return address;
    }

    private void startLoading() {
        // The animator is created once and reused: 0 to 360 over 1000 ms, repeating until
        // stopLoading cancels it.
        if (loadingAnimator == null) {
            loadingAnimator = ValueAnimator.ofFloat(0f, 360f);
            loadingAnimator.setDuration(1000);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.addUpdateListener(new LoginAnimationUpdateListener(30f, this));
        }
        loadingIv.setVisibility(View.VISIBLE);
        loadingAnimator.start();
    }

    private void stopLoading() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        loadingIv.setVisibility(View.GONE);
    }

    public void sendLogTrace(String key, String message) {
        Map<String, String> data = new HashMap<>();
        // Every trace carries the bean's type, so pick-up and drop-off events can be told apart.
        data.put("type", String.valueOf(bean.getType()));
        data.put("message", message);
        CtripActionLogUtil.logDevTrace(key, data);
    }

    /** Asks the page's city service which city the place is in; on failure offers to ask again. */
    public void getCityFromGPS(double lat, double lng, Boolean retry) {
        Map<String, Object> body = new HashMap<>();
        body.put("latitude", lat);
        body.put("longitude", lng);
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson(bean.getGetCityInfoURL(), body);
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                // Only a successful response replaces cityInfo; confirm adds it to the result when
                // it is non-null.
                cityInfo = response != null ? response.responseBean : null;
            }

            @Override
            public void onError(CTHTTPError error) {
                // A detached fragment has no context, and requireContext would throw, so no dialog
                // is shown then.
                if (!isAdded()) {
                    return;
                }
                Map<String, String> trace = new HashMap<>();
                // The retry flag is recorded so the retry listener can tell a first failure from a
                // repeated one.
                trace.put("retry", String.valueOf(retry));
                new AlertDialog.Builder(requireContext()).setMessage("未能获取城市信息")
                        .setPositiveButton("重试", new PickUpConfirmClickListener(trace, PickUpLocationFragment.this))
                        .show();
            }
        });
    }

    public JSONObject getCityInfo() {
        return cityInfo;
    }

    /** Hands the chosen place to the page's callback function and closes. */
    private void confirm() {
        JSONObject result = new JSONObject();
        result.put("type", bean.getType());
        result.put("address", address);
        result.put("latitude", latitude);
        result.put("longitude", longitude);
        // The coordinate type is always reported as bd09, matching the GeoType used for the map
        // centres here.
        result.put("coordinateType", "bd09");
        if (cityInfo != null) {
            result.put("cityInfo", cityInfo);
        }
        BaseCorpWebActivity webActivity = CorpActivityNavigator.getInstance().currentWebActivity();
        IWebFragmentListener page = webActivity != null ? webActivity.currentWV() : null;
        if (page != null && bean.getCallbackFunction() != null) {
            // Runs callbackFunction(json) in the current web view, for example
            // onPick({"type":0,...}); with no web view or no callback name, nothing is sent.
            page.executeJS(bean.getCallbackFunction() + "(" + result.toJSONString() + ")", null);
        }
        sendLogTrace("o_pickup_map_confirm", result.toJSONString());
        // The activity is finished whether or not the page received the result.
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Cancels the repeating animator, which would otherwise keep running after the view is
        // gone.
        stopLoading();
        super.onDestroyView();
    }
}
