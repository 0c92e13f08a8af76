/*
 * Fluent settings for one album pick; each setter returns this so calls chain, e.g. new
 * AlbumConfig().setMaxCount(3).setAlbumTheme(AlbumTheme.WHITE). Only getMaxCount reads a value
 * back, which AlbumCore passes to the picker.
 */
package ctrip.business.pic.album.core;

/** Settings of one album pick. */
public class AlbumConfig {
    public enum ViewMode { IMG, VIDEO, IMG_VIDEO }

    public enum AlbumTheme { BLUE, WHITE }

    private ViewMode viewMode = ViewMode.IMG;
    private AlbumTheme albumTheme = AlbumTheme.BLUE;
    private String finishText;
    /**
     * Nine pictures unless setMaxCount changes it; the setter takes any int without a range check.
     */
    private int maxCount = 9;

    public AlbumConfig showViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        return this;
    }

    public AlbumConfig setAlbumTheme(AlbumTheme albumTheme) {
        this.albumTheme = albumTheme;
        return this;
    }

    public AlbumConfig setFinishText(String finishText) {
        this.finishText = finishText;
        return this;
    }

    public AlbumConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
