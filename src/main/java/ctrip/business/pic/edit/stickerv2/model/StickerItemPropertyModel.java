package ctrip.business.pic.edit.stickerv2.model;

import java.util.List;

/**
 * Where and how a sticker sits on the picture: its centre as a fraction of the picture frame,
 * its scale and rotation, its texts, and the sticker it is (metaData: the sticker's id).
 */
public class StickerItemPropertyModel {
    private Float percentX;
    private Float percentY;
    private float scale = 1f;
    private float rotation;
    private List<StickerItemPropertyTextModel> texts;
    private String metaData;

    public Float getPercentX() {
        return percentX;
    }

    public void setPercentX(Float percentX) {
        this.percentX = percentX;
    }

    public Float getPercentY() {
        return percentY;
    }

    public void setPercentY(Float percentY) {
        this.percentY = percentY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public List<StickerItemPropertyTextModel> getTexts() {
        return texts;
    }

    public void setTexts(List<StickerItemPropertyTextModel> texts) {
        this.texts = texts;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
}
