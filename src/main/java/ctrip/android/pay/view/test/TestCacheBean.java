package ctrip.android.pay.view.test;

import org.json.JSONObject;

import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

/** The console's order for a wallet hand-off: the cache bean plus the wallet's settings. */
public class TestCacheBean extends PaymentCacheBean {
    public JSONObject authInfo;
    public int payType;
    public int category;
    public String extendJson;
}
