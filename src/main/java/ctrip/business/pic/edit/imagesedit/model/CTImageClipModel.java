/*
 * Serializable holder of one picture's clip setting: a single scale-type string, kept as given by
 * plain accessors.
 */
package ctrip.business.pic.edit.imagesedit.model;

import java.io.Serializable;

/** How a picture was clipped. */
public class CTImageClipModel implements Serializable {
    private String scaleType;

    public String getScaleType() {
        return scaleType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }
}
