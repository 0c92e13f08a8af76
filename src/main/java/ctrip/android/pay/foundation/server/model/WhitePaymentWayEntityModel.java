package ctrip.android.pay.foundation.server.model;

import java.io.Serializable;

/** A payment method the order allows. */
public class WhitePaymentWayEntityModel implements Serializable {
    public String whitePaymentWayID = "";
}
