/*
 * Sticker template whose drawing data is fixed at construction; only the log map can change
 * afterwards. The image and text lists are stored as given. The texts become the placed sticker's
 * property texts, and the identifier is what a placed sticker keeps as meta data and what
 * StickerDataManager keys by.
 */
package ctrip.business.pic.edit.stickerv2.model;

import java.util.List;
import java.util.Map;

/** One sticker of the sticker menu: its id, thumbnail and the resources (pictures, background, fonts) it draws with. */
public class StickerItemModel {
    private final String identifier;
    private final String type;
    private final float width;
    private final float height;
    private final String thumbnailUrl;
    private final String bgImageUrl;
    private final List<StickerImageModeModel> images;
    private final List<StickerTextModeModel> texts;
    /**
     * Raw map attached after construction; it stays null until set.
     */
    private Map innerLogMap;

    public StickerItemModel(String identifier, String type, float width, float height, String thumbnailUrl, String bgImageUrl,
                            List<StickerImageModeModel> images, List<StickerTextModeModel> texts) {
        this.identifier = identifier;
        this.type = type;
        this.width = width;
        this.height = height;
        this.thumbnailUrl = thumbnailUrl;
        this.bgImageUrl = bgImageUrl;
        this.images = images;
        this.texts = texts;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The template kind, e.g. "image" or "text_h_main_sub_7". */
    public String getType() {
        return type;
    }

    /** Configured width in half-dp units (0: the content's own size). */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<StickerImageModeModel> getImages() {
        return images;
    }

    public List<StickerTextModeModel> getTexts() {
        return texts;
    }

    /**
     * Returns the stored map itself, so callers adding entries change the model's map.
     */
    public Map getInnerLogMap() {
        return innerLogMap;
    }

    public void setInnerLogMap(Map innerLogMap) {
        this.innerLogMap = innerLogMap;
    }
}
