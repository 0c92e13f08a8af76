package ctrip.base.ui.gallery.gallerylist.model;

/** How the V2 album shows a set: the second-level tag row, counts in the tags, a closing tip. */
public class GalleryV2SetInfo {
    private boolean showSecondTag;
    private boolean showSecondNum;
    private String tipsText;
    private String bizType;

    public boolean isShowSecondTag() {
        return showSecondTag;
    }

    public void setShowSecondTag(boolean showSecondTag) {
        this.showSecondTag = showSecondTag;
    }

    public boolean isShowSecondNum() {
        return showSecondNum;
    }

    public void setShowSecondNum(boolean showSecondNum) {
        this.showSecondNum = showSecondNum;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
