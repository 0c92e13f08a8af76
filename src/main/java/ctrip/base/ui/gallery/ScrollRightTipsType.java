package ctrip.base.ui.gallery;

/** What swiping past the last item does: close the gallery, or only tell the caller. */
public enum ScrollRightTipsType {
    QUIT,
    COMPLETE
}
