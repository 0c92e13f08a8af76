package ctrip.business.imageloader;

/** The largest size, in pixels, an image is decoded at (larger ones are scaled down). */
public class ImageResizeOptions {

    public final int width;
    public final int height;

    public ImageResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
