package ctrip.base.ui.gallery;

/** The author of a gallery item and its praise: name, avatar, praise count and state. */
public class GalleryUserInformation {
    public String userName;
    public String avatarUrl;
    public int praiseCount;
    public boolean isPraised;
}
