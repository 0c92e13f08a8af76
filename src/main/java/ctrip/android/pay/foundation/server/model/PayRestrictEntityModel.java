package ctrip.android.pay.foundation.server.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The order's payment restrictions: refused and allowed methods, card ranges and type bits. */
public class PayRestrictEntityModel implements Serializable {
    public ArrayList<BlackPaymentWayEntityModel> blackPaymentWayIDList = new ArrayList<>();
    public ArrayList<WhitePaymentWayEntityModel> whitePaymentWayIDList = new ArrayList<>();
    public ArrayList<CardNumSegmentEntityModel> cardNumSegmentList = new ArrayList<>();
    public int payTypeList;
    public int subTypeList;
}
