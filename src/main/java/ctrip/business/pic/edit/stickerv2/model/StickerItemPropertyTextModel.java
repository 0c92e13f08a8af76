package ctrip.business.pic.edit.stickerv2.model;

/** A text of a placed sticker as the user left it. */
public class StickerItemPropertyTextModel {
    private String text;

    public StickerItemPropertyTextModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
