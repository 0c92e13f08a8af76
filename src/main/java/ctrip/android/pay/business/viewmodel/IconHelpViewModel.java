package ctrip.android.pay.business.viewmodel;

/** Style of a form row's help icon: its colour, touch area and whether two icons share the row. */
public class IconHelpViewModel {
    private int color;
    private int hotspotSize;
    private boolean doubleIcon;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getHotspotSize() { return hotspotSize; }
    public void setHotspotSize(int hotspotSize) { this.hotspotSize = hotspotSize; }
    public boolean getDoubleIcon() { return doubleIcon; }
    public void setDoubleIcon(boolean doubleIcon) { this.doubleIcon = doubleIcon; }
}
