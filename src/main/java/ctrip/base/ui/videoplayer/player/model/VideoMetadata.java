package ctrip.base.ui.videoplayer.player.model;

/** The video's size in pixels, when known before it loads. */
public class VideoMetadata {
    private double width;
    private double height;

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
