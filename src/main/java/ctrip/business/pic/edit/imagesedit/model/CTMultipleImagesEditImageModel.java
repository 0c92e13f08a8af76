/*
 * Per-picture record passed into and out of the multi-image editor. It pairs the source path with
 * the edited copy's path and the edit layers applied to it: filter, clip, tags, stickers and
 * place. The serializable fields travel with the model, but the image attribute is transient.
 * After Java deserialization it is null, not a fresh instance, because field initializers of a
 * Serializable class do not run then.
 */
package ctrip.business.pic.edit.imagesedit.model;

import java.io.Serializable;
import java.util.ArrayList;

import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyModel;
import ctrip.business.pic.edit.tags.CTAddTagModel;

/**
 * One picture of the multi-image editor: its source path, the edited copy's path, and its filter,
 * clip, tags, stickers and location. The image attribute is the editor's own working state.
 */
public class CTMultipleImagesEditImageModel implements Serializable {
    private String imagePath;
    private String editPath;
    private CTImageFilterModel filter;
    private CTImageClipModel clip;
    /**
     * The setters store the lists themselves, so later changes to a list passed in show through
     * the getters.
     */
    private ArrayList<CTAddTagModel> tags;
    private ArrayList<StickerItemPropertyModel> stickers;
    private Coordinate coordinate;
    /**
     * Created with every flag false for a model built in code; it is never written by
     * serialization.
     */
    private transient ImageAttribute imageAttribute = new ImageAttribute();

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public CTImageFilterModel getFilter() {
        return filter;
    }

    public void setFilter(CTImageFilterModel filter) {
        this.filter = filter;
    }

    public CTImageClipModel getClip() {
        return clip;
    }

    public void setClip(CTImageClipModel clip) {
        this.clip = clip;
    }

    public ArrayList<CTAddTagModel> getTags() {
        return tags;
    }

    public void setTags(ArrayList<CTAddTagModel> tags) {
        this.tags = tags;
    }

    public ArrayList<StickerItemPropertyModel> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<StickerItemPropertyModel> stickers) {
        this.stickers = stickers;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * After deserialization this returns null until innerSetImageAttribute supplies an object, so
     * callers reading a deserialized model must set one first.
     */
    public ImageAttribute innerGetImageAttribute() {
        return imageAttribute;
    }

    public void innerSetImageAttribute(ImageAttribute imageAttribute) {
        this.imageAttribute = imageAttribute;
    }

    /**
     * Three independent flags, all false at first. Nothing here keeps them exclusive, so a blank
     * item could also be marked complete or failed.
     */
    public static class ImageAttribute {
        private boolean dataComplete;
        private boolean blank;
        private boolean errorLoad;

        public boolean isDataComplete() {
            return dataComplete;
        }

        public void setDataComplete(boolean dataComplete) {
            this.dataComplete = dataComplete;
        }

        /** The trailing add-image item. */
        public boolean isBlank() {
            return blank;
        }

        public void setBlank(boolean blank) {
            this.blank = blank;
        }

        /**
         * Set by callers; this class only stores it.
         */
        public boolean isErrorLoad() {
            return errorLoad;
        }

        public void setErrorLoad(boolean errorLoad) {
            this.errorLoad = errorLoad;
        }
    }
}
