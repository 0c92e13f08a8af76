package ctrip.android.pay.foundation.server.model;

import java.io.Serializable;

/** A card the user has bound for payment. cardBitmap bit 1 marks the default card. */
public class BindCardInformationModel implements Serializable, Cloneable {
    public int cardBitmap;
    public int brandID;
    public String brandType = "";
    public int channelID;
    public String bindCardID = "";
    public String sCardInfoId = "";
    public int paymentWayID;
    public int cardBankID;
    public String bankcode = "";

    @Override
    public BindCardInformationModel clone() {
        try {
            return (BindCardInformationModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
