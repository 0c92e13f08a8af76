package ctrip.business.pic.edit.stickerv2;

import java.util.HashMap;
import java.util.Map;

import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;

/** The stickers placed so far, by identifier (a placed sticker's property keeps it as meta data). */
public class StickerDataManager {
    private static final Map<String, StickerItemModel> items = new HashMap<>();

    public static synchronized void putStickerItemModel(StickerItemModel model) {
        if (model != null && model.getIdentifier() != null) {
            items.put(model.getIdentifier(), model);
        }
    }

    public static synchronized StickerItemModel getStickerItemModel(String identifier) {
        return identifier == null ? null : items.get(identifier);
    }
}
