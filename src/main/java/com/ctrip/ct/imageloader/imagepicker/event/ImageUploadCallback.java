/*
 * Result of an image upload: onFailure without detail, or onSuccess with the uploaded images.
 */
package com.ctrip.ct.imageloader.imagepicker.event;

import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean;

import java.util.List;

public interface ImageUploadCallback {
    void onFailure();

    void onSuccess(List<ImageUploadBean> imgList);
}
