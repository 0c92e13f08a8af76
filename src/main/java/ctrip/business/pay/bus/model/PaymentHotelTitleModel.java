package ctrip.business.pay.bus.model;

import android.text.TextUtils;

import java.io.Serializable;

/** A hotel order's title: check-in, check-out, nights and rooms. */
public class PaymentHotelTitleModel implements Serializable {
    public String checkin = "";
    public String checkout = "";
    public String night = "";
    public String room = "";

    /** Shown only with both dates. */
    public boolean isValid() {
        return !TextUtils.isEmpty(checkin) && !TextUtils.isEmpty(checkout);
    }
}
