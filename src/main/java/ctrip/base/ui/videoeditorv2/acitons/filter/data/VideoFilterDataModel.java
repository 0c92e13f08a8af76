/*
 * Serializable carrier of a chosen filter's name and its strength.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.data;

import java.io.Serializable;

/**
 * The chosen filter: its name and strength (0..1).
 */
public class VideoFilterDataModel implements Serializable {
    private String filterName;
    /**
     * Defaults to 1, so a model whose strength is never set stands for the filter at full
     * strength.
     */
    private float strength = 1f;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
