package ctrip.business.pic.album.model;

import java.io.Serializable;

/** A video picked from the album. */
public class VideoInfo implements Serializable {
    public String videoPath;
}
