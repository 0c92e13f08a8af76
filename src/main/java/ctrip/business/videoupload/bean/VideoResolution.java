/*
 * Three target video resolutions, from 480P to 1080P.
 */
package ctrip.business.videoupload.bean;

/**
 * Target resolutions; getResolution() is the pixel area.
 */
public enum VideoResolution {
    RESOLUTION_480P(854 * 480),
    /**
     * For example, 1280 * 720 stores 921600 for 720P.
     */
    RESOLUTION_720P(1280 * 720),
    RESOLUTION_1080P(1920 * 1080);

    private final int resolution;

    VideoResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getResolution() {
        return resolution;
    }
}
