/*
 * Mutable bean for one tab. Because it is Serializable, it can be put into a Bundle or an Intent
 * extra. Colours and image references are kept as unparsed strings, so their format is set by
 * whatever fills them.
 */
package com.ctrip.ct.model.dto;

import java.io.Serializable;

/** One home tab from the app-bar config: the page (web URL or React Native), title, colours and icons. */
public class TabBean implements Serializable {
    private String url;
    private boolean isRN;
    private String title;
    private String selectedTitleColor;
    private String normalTitleColor;
    private String selectedImage;
    private String normalImage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRN() {
        return isRN;
    }

    /**
     * Named setRN to pair with isRN(), so Java Beans introspection sees a single property called
     * RN.
     */
    public void setRN(boolean RN) {
        isRN = RN;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectedTitleColor() {
        return selectedTitleColor;
    }

    public void setSelectedTitleColor(String selectedTitleColor) {
        this.selectedTitleColor = selectedTitleColor;
    }

    public String getNormalTitleColor() {
        return normalTitleColor;
    }

    public void setNormalTitleColor(String normalTitleColor) {
        this.normalTitleColor = normalTitleColor;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }
}
