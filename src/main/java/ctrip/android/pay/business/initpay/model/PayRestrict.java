package ctrip.android.pay.business.initpay.model;

import java.io.Serializable;
import java.util.List;

/** Which payment methods the order allows or refuses. Serialised with fastjson into the pay-token request. */
public class PayRestrict implements Serializable {
    public String whitePayWays;
    public String blackPayWays;
    public int payWayTypes;
    public int subPayWayTypes;
    public int blackPayWayTypes;
    public List<String> cardNumSegments;
}
