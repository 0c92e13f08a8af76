/*
 * Data for a full-screen picture viewer: the list of images, an index, and the on-screen frame of
 * the tapped picture. The fields are public and can also be reached through accessors.
 */
package com.ctrip.ct.model.dto;

import java.util.List;

/** A page's request to show pictures full screen, from the frame (offset) the tapped one sat in. */
public class ExhibitionObject {
    public List<String> images;
    public int index;
    /**
     * Starts as an Offset of all zeros, so getOffset returns an object unless something sets the
     * field to null.
     */
    public Offset offset = new Offset();

    public Offset getOffset() {
        return offset;
    }

    public static class Offset {
        public float width;
        public float height;
        public float top;
        public float left;

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }
    }
}
