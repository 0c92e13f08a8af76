package ctrip.android.pay.foundation.server.model;

import java.io.Serializable;

/** A card-number range the order allows for a card payment method. */
public class CardNumSegmentEntityModel implements Serializable {
    public String cNPayMentWayID = "";
    public String startNumber = "";
    public String endNumber = "";
}
