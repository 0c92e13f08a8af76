package ctrip.business.pay.bus.model;

import java.io.Serializable;

/** A detail row of the order (name, value, remark) and its sub rows. */
public class PayOrderAdditionalDetailInfoModel implements Serializable, Cloneable {
    public String name;
    public String value;
    public String remark;
    public java.util.ArrayList<PayOrderAdditionalDetailInfoModel> subDetailInfoList;
}
