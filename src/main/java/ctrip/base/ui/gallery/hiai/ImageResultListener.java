package ctrip.base.ui.gallery.hiai;

import com.huawei.hiai.vision.visionkit.image.ImageResult;

/** Result of a super-resolution run; failed("0") means it did not run and needs no report. */
public interface ImageResultListener {
    void success(ImageResult result);

    void failed(String message);
}
