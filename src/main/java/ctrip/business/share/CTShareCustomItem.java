package ctrip.business.share;

import java.io.Serializable;

/** A channel the caller adds to the share sheet after the standard ones. */
public class CTShareCustomItem implements Serializable {
    public String title;

    public CTShareCustomItem(String title) {
        this.title = title;
    }
}
