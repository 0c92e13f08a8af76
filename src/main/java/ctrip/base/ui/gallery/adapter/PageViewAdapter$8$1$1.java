package ctrip.base.ui.gallery.adapter;

import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the UI thread once super-resolution succeeds. It reports the result, then shows the
 * enhanced bitmap.
 */
public class PageViewAdapter$8$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ImageResult val$result;
    public final PageViewAdapter$8$1 this$2;

    public PageViewAdapter$8$1$1(PageViewAdapter$8$1 pageViewAdapter$8$1, ImageResult imageResult) {
        this.this$2 = pageViewAdapter$8$1;
        this.val$result = imageResult;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same call as the failure path, but with the flag true and an empty message. The original
        // small bitmap is passed, not the enhanced one.
        PageViewAdapter.access$600(this.this$2.this$1.this$0, true, this.this$2.this$1.val$item.largeUrl, "", true, this.this$2.this$1.val$item.smallUrl, this.this$2.val$bitmap, this.this$2.this$1.val$startTime);
        // Only this path displays the super-resolution output. The fallback large load is not
        // started here.
        PageViewAdapter.access$700(this.this$2.this$1.this$0, this.val$result.getBitmap(), this.this$2.this$1.val$layout, this.this$2.this$1.val$photoView, this.this$2.this$1.val$placeholderView, this.this$2.this$1.val$progressBar, this.this$2.this$1.val$loadingView, this.this$2.this$1.val$item);
    }
}
