package ctrip.base.ui.videoplayer.player.model;

import ctrip.base.ui.gallery.GalleryUserInformation;

/** Business texts and flags of the full controls. */
public class VideoBusinessInfo {
    public boolean showPageNumTxt;
    public boolean showLoadingTxt;
    public boolean showCloseIconIfVertical;
    public GalleryUserInformation userInformation;
}
