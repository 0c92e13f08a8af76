/*
 * Reads the page type and data from the launch intent and keeps them in fields for the getters. On
 * first creation it adds one fragment to the content view. The easy-ride type gets
 * RideStatusFragment with the JSON string. Every other type gets PickUpLocationFragment with a
 * PickupLocationBean whose type is set to the page type.
 */
package com.ctrip.ct.ride;

import android.os.Bundle;
import android.os.Parcelable;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.map.common.CorpRideConstants;
import com.ctrip.ct.model.dto.PickupLocationBean;
import com.ctrip.ct.ride.view.PickUpLocationFragment;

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
        // A missing type defaults to TYPE_GET_ON, the pick-up page.
        pageType = getIntent().getIntExtra(KEY_EXTRA_TYPE, CorpRideConstants.CarPageType.TYPE_GET_ON);
        // The extra is read untyped because it is a String for easy ride and a parcelable bean for
        // the place pages.
        Object data = getIntent().getExtras() != null ? getIntent().getExtras().get(KEY_EXTRA_DATA) : null;
        if (data instanceof String) {
            easyRideData = (String) data;
        } else if (data instanceof Parcelable && data instanceof PickupLocationBean) {
            pickupLocationBean = (PickupLocationBean) data;
        }
        // After recreation the fragment manager restores the fragment, and adding it again would
        // stack a second one. The fields above are still reread from the intent each time.
        if (savedInstanceState != null) {
            return;
        }
        if (pageType == CorpRideConstants.CarPageType.TYPE_EASY_RIDE) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, RideStatusFragment.newInstance(easyRideData)).commitNow();
        } else {
            // A missing bean is replaced by an empty one, so the place page still receives its
            // type.
            PickupLocationBean bean = pickupLocationBean != null ? pickupLocationBean : new PickupLocationBean();
            bean.setType(pageType);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PickUpLocationFragment.newInstance(bean)).commitNow();
        }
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
