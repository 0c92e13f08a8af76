package ctrip.business.pay.bus.model;

import java.io.Serializable;

/** A pay reminder line and how it is shown. */
public class PayRemindModel implements Serializable, Cloneable {
    public String text;
    public boolean isBold;
    public boolean isRed;
}
