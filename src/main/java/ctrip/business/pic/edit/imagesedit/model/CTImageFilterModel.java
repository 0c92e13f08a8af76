package ctrip.business.pic.edit.imagesedit.model;

import android.text.TextUtils;

import java.io.Serializable;

/** The filter of one picture: its name, the name applied to the picture so far, and the strength (0..1). */
public class CTImageFilterModel implements Serializable {
    private String filterName;
    private String appliedName;
    private float strength;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getAppliedName() {
        return appliedName;
    }

    public void setAppliedName(String appliedName) {
        this.appliedName = appliedName;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /** No filter chosen. */
    public boolean emptyFilterState() {
        return TextUtils.isEmpty(filterName);
    }
}
