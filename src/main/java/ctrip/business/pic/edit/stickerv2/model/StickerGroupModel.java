/*
 * Immutable page descriptor for the sticker menu. The item list is kept by reference, so later
 * changes the caller makes to it show through getItems.
 */
package ctrip.business.pic.edit.stickerv2.model;

import java.util.List;

/** A page of the sticker menu: its title, type and stickers. */
public class StickerGroupModel {
    private final String title;
    private final String type;
    private final List<StickerItemModel> items;

    public StickerGroupModel(String title, String type, List<StickerItemModel> items) {
        this.title = title;
        this.type = type;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<StickerItemModel> getItems() {
        return items;
    }
}
