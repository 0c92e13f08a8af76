package ctrip.base.ui.gallery;

import com.huawei.hiai.vision.visionkit.image.ImageResult;

/** Shows the super-resolved image on the UI thread. */
public class GalleryDetailActivity$ImageAdapter$4$1$1 implements Runnable {

    public final GalleryDetailActivity$ImageAdapter$4$1 this$2;
    public final ImageResult val$result;

    public GalleryDetailActivity$ImageAdapter$4$1$1(GalleryDetailActivity$ImageAdapter$4$1 listener, ImageResult result) {
        this.this$2 = listener;
        this.val$result = result;
    }

    @Override
    public void run() {
        GalleryDetailActivity$ImageAdapter$4 small = this$2.outer$1;
        small.this$1.showImage(small.val$holder, small.val$item, val$result.getBitmap());
    }
}
