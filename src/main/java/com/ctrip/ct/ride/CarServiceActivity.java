package com.ctrip.ct.ride;

import android.os.Bundle;
import android.os.Parcelable;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.map.common.CorpRideConstants;
import com.ctrip.ct.model.dto.PickupLocationBean;

/**
 * The ride pages. KEY_EXTRA_TYPE says which: choosing a pick-up (0) or drop-off (1) place, whose
 * KEY_EXTRA_DATA is the page's PickupLocationBean; or the easy-ride map (2), whose data is the
 * page's JSON string.
 */
public class CarServiceActivity extends BaseCorpActivity {
    public static final String KEY_EXTRA_TYPE = "KEY_EXTRA_TYPE";
    public static final String KEY_EXTRA_DATA = "KEY_EXTRA_DATA";

    private int pageType;
    private String easyRideData;
    private PickupLocationBean pickupLocationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getIntent().getIntExtra(KEY_EXTRA_TYPE, CorpRideConstants.CarPageType.TYPE_GET_ON);
        Object data = getIntent().getExtras() != null ? getIntent().getExtras().get(KEY_EXTRA_DATA) : null;
        if (data instanceof String) {
            easyRideData = (String) data;
        } else if (data instanceof Parcelable && data instanceof PickupLocationBean) {
            pickupLocationBean = (PickupLocationBean) data;
        }
        // The page's fragment (RideStatusFragment for the easy-ride map, PickUpLocationFragment
        // for a pick-up or drop-off place) is added here once the ride views are built.
    }

    public int getPageType() {
        return pageType;
    }

    public String getEasyRideData() {
        return easyRideData;
    }

    public PickupLocationBean getPickupLocationBean() {
        return pickupLocationBean;
    }
}
