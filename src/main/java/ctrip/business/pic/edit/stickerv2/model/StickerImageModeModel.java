package ctrip.business.pic.edit.stickerv2.model;

/** A picture of a sticker template. */
public class StickerImageModeModel {
    private String imageUrl;

    public StickerImageModeModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
