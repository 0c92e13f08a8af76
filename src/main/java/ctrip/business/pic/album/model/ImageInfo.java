package ctrip.business.pic.album.model;

import java.io.Serializable;

/** A picture of the device's albums: its file path and its album. */
public class ImageInfo implements Serializable {
    public String allPath;
    public long imageId;
    public String bucketId;
}
