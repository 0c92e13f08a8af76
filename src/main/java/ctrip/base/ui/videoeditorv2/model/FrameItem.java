package ctrip.base.ui.videoeditorv2.model;

import android.graphics.Bitmap;

/**
 * One thumbnail cell of the clip strip: showType 0 full second, 1 start part, 2 end part;
 * timeRange is the part of the second the cell shows.
 */
public class FrameItem {
    public Bitmap bitmap;
    public long videoTime;
    public int showType;
    public double timeRange;
    public boolean isBlank;
}
