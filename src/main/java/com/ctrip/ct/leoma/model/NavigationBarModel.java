/*
 * Serializable navigation bar settings (title, left item and an int style) that travel with
 * InitFrame and NavigationData; fields stay null or 0 until set.
 */
package com.ctrip.ct.leoma.model;

import java.io.Serializable;

public class NavigationBarModel implements Serializable {
    private String title;
    private String left;
    private int style;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
