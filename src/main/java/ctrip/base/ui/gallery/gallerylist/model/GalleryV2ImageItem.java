package ctrip.base.ui.gallery.gallerylist.model;

/**
 * One cell of the V2 album grid: a picture of a second-level tag (tagName), or a layout cell
 * ("image_header" under the tag row, "tips_cell" after the pictures).
 */
public class GalleryV2ImageItem {
    public String smallUrl;
    public String largeUrl;
    public String name;
    public String description;
    public String tagName;
    private String cellStyleType;

    public String getCellStyleType() {
        return cellStyleType;
    }

    public void setCellStyleType(String cellStyleType) {
        this.cellStyleType = cellStyleType;
    }
}
