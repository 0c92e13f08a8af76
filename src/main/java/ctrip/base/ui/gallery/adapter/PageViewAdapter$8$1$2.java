package ctrip.base.ui.gallery.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the UI thread when super-resolution fails.
 */
public class PageViewAdapter$8$1$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String val$message;
    public final PageViewAdapter$8$1 this$2;

    public PageViewAdapter$8$1$2(PageViewAdapter$8$1 pageViewAdapter$8$1, String str) {
        this.this$2 = pageViewAdapter$8$1;
        this.val$message = str;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A message of "0" skips the report but not the fallback below.
        if (!"0".equals(this.val$message)) {
            PageViewAdapter.access$600(this.this$2.this$1.this$0, false, this.this$2.this$1.val$item.largeUrl, this.val$message, true, this.this$2.this$1.val$item.smallUrl, this.this$2.val$bitmap, this.this$2.this$1.val$startTime);
        }
        // Same fallback as when super-resolution is never attempted. Every failure still ends in
        // the normal large-image load.
        PageViewAdapter.access$500(this.this$2.this$1.this$0, this.this$2.this$1.val$layout, this.this$2.this$1.val$photoView, this.this$2.this$1.val$placeholderView, this.this$2.this$1.val$progressBar, this.this$2.this$1.val$loadingView, this.this$2.this$1.val$item, this.this$2.this$1.val$startTime);
    }
}
