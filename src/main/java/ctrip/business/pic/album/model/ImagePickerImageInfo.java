package ctrip.business.pic.album.model;

import java.io.Serializable;

/** A picture picked from the album, possibly filtered. */
public class ImagePickerImageInfo implements Serializable {
    public String imagePath;
    public String originImagePath;
    public String filterName;
    public float filterStrength;
}
