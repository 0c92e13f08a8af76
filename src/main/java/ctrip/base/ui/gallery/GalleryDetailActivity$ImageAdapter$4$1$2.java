package ctrip.base.ui.gallery;

/** Super-resolution failed ("0": did not run): reports a real failure and loads the large image. */
public class GalleryDetailActivity$ImageAdapter$4$1$2 implements Runnable {

    public final GalleryDetailActivity$ImageAdapter$4$1 this$2;
    public final String val$message;

    public GalleryDetailActivity$ImageAdapter$4$1$2(GalleryDetailActivity$ImageAdapter$4$1 listener, String message) {
        this.this$2 = listener;
        this.val$message = message;
    }

    @Override
    public void run() {
        if (!"0".equals(val$message)) {
            Gallery.logTrace("C_PhotoBrowser_srFailed");
        }
        GalleryDetailActivity$ImageAdapter$4 small = this$2.outer$1;
        small.this$1.loadLargeImage(small.val$holder, small.val$item);
    }
}
