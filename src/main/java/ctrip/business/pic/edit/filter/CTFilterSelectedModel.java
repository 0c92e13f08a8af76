/*
 * Carries one picture's choice in the filter picker (filter name, strength and apply-to-all flag)
 * together with its source path and three bitmaps. A new model starts at "original" with strength
 * 0.9. deepCopy gives independent plain values that still point at the same bitmaps, reset returns
 * the choice to its defaults without touching the source, and clearBitmap lets go of every bitmap
 * while keeping the choice.
 */
package ctrip.business.pic.edit.filter;

import android.graphics.Bitmap;

/** The filter state of one picture in the picker: filter, strength, apply-to-all and its bitmaps. */
public class CTFilterSelectedModel {
    private String filterName = "original";
    /**
     * Starting strength; reset restores this same 0.9.
     */
    private float strength = 0.9f;
    private boolean alreadyApplyAll;
    private String originalPath;
    private Bitmap originalBp;
    private Bitmap inputBp;
    private Bitmap outputBp;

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

    public boolean isAlreadyApplyAll() {
        return alreadyApplyAll;
    }

    public void setAlreadyApplyAll(boolean alreadyApplyAll) {
        this.alreadyApplyAll = alreadyApplyAll;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public Bitmap getOriginalBp() {
        return originalBp;
    }

    public void setOriginalBp(Bitmap originalBp) {
        this.originalBp = originalBp;
    }

    public Bitmap getInputBp() {
        return inputBp;
    }

    public void setInputBp(Bitmap inputBp) {
        this.inputBp = inputBp;
    }

    public Bitmap getOutputBp() {
        return outputBp;
    }

    public void setOutputBp(Bitmap outputBp) {
        this.outputBp = outputBp;
    }

    /** A copy sharing the bitmaps (they are not duplicated). */
    public CTFilterSelectedModel deepCopy() {
        CTFilterSelectedModel copy = new CTFilterSelectedModel();
        copy.filterName = filterName;
        copy.strength = strength;
        copy.alreadyApplyAll = alreadyApplyAll;
        copy.originalPath = originalPath;
        copy.originalBp = originalBp;
        copy.inputBp = inputBp;
        copy.outputBp = outputBp;
        return copy;
    }

    /** Back to no filter at the default strength. */
    public void reset() {
        filterName = "original";
        strength = 0.9f;
        alreadyApplyAll = false;
        // Only the result bitmap is dropped; originalPath, originalBp and inputBp stay.
        outputBp = null;
    }

    /** Drops the bitmap references (the picture itself keeps the ones it shows). */
    public void clearBitmap() {
        // filterName, strength, alreadyApplyAll and originalPath are left as they are.
        originalBp = null;
        inputBp = null;
        outputBp = null;
    }
}
