package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Carries the loaded large bitmap onto the UI thread, together with the views captured by the
 * enclosing listener.
 */
public class PageViewAdapter$9$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Bitmap val$bitmap;
    public final PageViewAdapter$9 this$1;

    public PageViewAdapter$9$1(PageViewAdapter$9 pageViewAdapter$9, Bitmap bitmap) {
        this.this$1 = pageViewAdapter$9;
        this.val$bitmap = bitmap;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PageViewAdapter.access$900(this.this$1.this$0, this.this$1.val$layout, this.this$1.val$photoView, this.this$1.val$target, this.this$1.val$progressBar, this.this$1.val$loadingView, this.this$1.val$item, this.val$bitmap, this.this$1.val$startTime);
    }
}
