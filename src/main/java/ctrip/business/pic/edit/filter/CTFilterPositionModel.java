package ctrip.business.pic.edit.filter;

/** Where a filter sits in the picker: its index, its category and its LUT path. */
public class CTFilterPositionModel {
    public int index;
    public String categoryName;
    public String path;
}
