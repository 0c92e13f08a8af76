package ctrip.android.pay.business.auth.model;

import java.io.Serializable;

/** A person the payment is made for: name and ID card. */
public class AccountInfo implements Serializable {
    public String name;
    public int idCardType;
    public String idCardNumber;
}
