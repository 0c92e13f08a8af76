package ctrip.business.pic.edit.stickerv2.model;

/** A text of a sticker template, drawn in its own font. */
public class StickerTextModeModel {
    private String text;
    private String fontUrl;

    public StickerTextModeModel(String text, String fontUrl) {
        this.text = text;
        this.fontUrl = fontUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontUrl() {
        return fontUrl;
    }
}
