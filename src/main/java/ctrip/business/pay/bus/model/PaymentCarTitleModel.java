package ctrip.business.pay.bus.model;

import android.text.TextUtils;

import java.io.Serializable;

/** A car-rental order's title: the car, duration and the take/return place and time. */
public class PaymentCarTitleModel implements Serializable {
    public String carmodel = "";
    public String useduration = "";
    public String takecaraddress = "";
    public String takecartime = "";
    public String recartime = "";
    public String recaraddress = "";

    /** Shown only with the car and where it is taken. */
    public boolean isValid() {
        return !TextUtils.isEmpty(carmodel) && !TextUtils.isEmpty(takecaraddress);
    }
}
