package com.ctrip.ct.imageloader.imagepicker.model;

/** A page's request to pick several pictures: its callback, the upload api and how many. */
public class UploadMultipleImagesBean {
    private String callback;
    private String upload;
    private int count;

    public String getCallback() {
        return callback;
    }

    public String getUpload() {
        return upload;
    }

    public int getCount() {
        return count;
    }
}
