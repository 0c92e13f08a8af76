package ctrip.business.pay.bus.model;

import java.io.Serializable;

/** An insurance bought with the order (amount in fen). */
public class InsuranceInfoModel implements Serializable, Cloneable {
    public long amount;
    public String provider;
    public String currency;
}
