package ctrip.business.share;

import java.io.Serializable;

/** The share sheet's top-right entry; shown when needShow is 1. */
public class CTTopRightModel implements Serializable {
    public int needShow;
}
