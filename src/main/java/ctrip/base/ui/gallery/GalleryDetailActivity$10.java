package ctrip.base.ui.gallery;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.bus.Bus;
import ctrip.foundation.util.LogUtil;

/**
 * Long-press on a large image. The sheet gets only the actions that apply to this image.
 */
public class GalleryDetailActivity$10 implements View.OnLongClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final GalleryDetailActivity activity;
    public final Bitmap val$bitmap;
    public final ImageItem val$item;

    public GalleryDetailActivity$10(GalleryDetailActivity galleryDetailActivity, Bitmap bitmap, ImageItem imageItem) {
        activity = galleryDetailActivity;
        val$bitmap = bitmap;
        val$item = imageItem;
    }

    @Override
    public boolean onLongClick(View arg0) {
        boolean hasChoise = false;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 41071, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        long start = System.currentTimeMillis();
        // Without a bitmap there is nothing to save or scan. Returning false leaves the long press
        // unconsumed.
        if (val$bitmap == null) {
            return false;
        }
        // The QR decode runs synchronously before the sheet appears, and its duration is logged. A
        // null or empty result leaves out the QR item.
        final String text = (String) Bus.callData(null, "qrcode/decodeBitmap2Url", val$bitmap);
        LogUtil.d("pageViewAdapter", "qr cost time = " + (System.currentTimeMillis() - start));

        final ActionSheet sheet = new ActionSheet(activity);
        if (!activity.hideDownload) {
            hasChoise = true;
            sheet.addMenuItem("保存图片");
        }
        // Sharing is offered when either a share data bridge or the static native share listener
        // is present.
        if (activity.getShareDataBridge() != null || Gallery.nativeShareDataSourceListener != null) {
            hasChoise = true;
            sheet.addMenuItem("分享");
        }
        if (!TextUtils.isEmpty(text)) {
            hasChoise = true;
            sheet.addMenuItem("识别图中二维码");
        }

        // If no item was added, no sheet is shown and the event is not consumed.
        if (!hasChoise) return false;

        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(true);
        sheet.setMenuListener(new GalleryDetailActivity$10$1(this, sheet, text));
        sheet.show();
        return true;
    }
}
