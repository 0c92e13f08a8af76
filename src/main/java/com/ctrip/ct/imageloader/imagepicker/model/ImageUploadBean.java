package com.ctrip.ct.imageloader.imagepicker.model;

/** One uploaded picture: the url it can be fetched from. */
public class ImageUploadBean {
    private String url;

    public ImageUploadBean() {
    }

    public ImageUploadBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
