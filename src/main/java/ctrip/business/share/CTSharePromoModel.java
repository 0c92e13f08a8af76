package ctrip.business.share;

import java.io.Serializable;

/** The promotion shown on the share sheet: its button image, id, and the detail box (image, HTML note). */
public class CTSharePromoModel implements Serializable {
    public String shareLayerImg;
    public String promoID;
    public String shareBoxImg;
    public String shareBoxNote;
}
