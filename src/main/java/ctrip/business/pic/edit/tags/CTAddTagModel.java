package ctrip.business.pic.edit.tags;

/** A location tag on a picture: its text, its place (JSON text), its anchor (percent of the image frame) and side. */
public class CTAddTagModel {
    private String iTag;
    private String poi;
    private float pointPercentX;
    private float pointPercentY;
    private boolean isRight;

    public String getITag() {
        return iTag;
    }

    public void setITag(String iTag) {
        this.iTag = iTag;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public float getPointPercentX() {
        return pointPercentX;
    }

    public void setPointPercentX(float pointPercentX) {
        this.pointPercentX = pointPercentX;
    }

    public float getPointPercentY() {
        return pointPercentY;
    }

    public void setPointPercentY(float pointPercentY) {
        this.pointPercentY = pointPercentY;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }
}
