package ctrip.android.pay.view.sdk.ordinarypay.model;

import android.text.TextUtils;

import java.io.Serializable;

/** The cashier's car-rental title: the car, duration and the take/return place and time. */
public class CustomCarTitle implements Serializable {
    public String carModel = "";
    public String useDuration = "";
    public String takeCarAddress = "";
    public String takeCarTime = "";
    public String recarTime = "";
    public String recarAddress = "";

    public boolean isValid() {
        return !TextUtils.isEmpty(carModel) && !TextUtils.isEmpty(takeCarAddress);
    }
}
