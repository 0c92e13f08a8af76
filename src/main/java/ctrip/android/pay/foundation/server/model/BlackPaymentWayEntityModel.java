package ctrip.android.pay.foundation.server.model;

import java.io.Serializable;

/** A payment method the order refuses. */
public class BlackPaymentWayEntityModel implements Serializable {
    public String blackPaymentWayID = "";
}
