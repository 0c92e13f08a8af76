package ctrip.base.ui.gallery;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.ui.ActionSheet;

/**
 * Menu handler for the long-press action sheet. Items are matched by their visible title, so the
 * strings must equal those added in GalleryDetailActivity$10.
 */
public class GalleryDetailActivity$10$1 implements ActionSheet.MenuListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final GalleryDetailActivity$10 outer$0;
    public final ActionSheet val$sheet;
    public final String val$text;

    public GalleryDetailActivity$10$1(GalleryDetailActivity$10 arg0, ActionSheet actionSheet, String str) {
        outer$0 = arg0;
        val$sheet = actionSheet;
        val$text = str;

    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 41073, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        outer$0.activity.logLongPressClick("cancel");
    }

    @Override
    public void onItemSelected(int i, String itemTitle) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), itemTitle}, this, changeQuickRedirect, false, 41072, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        } else if ("保存图片".equals(itemTitle)) {
            val$sheet.dismiss();
            outer$0.activity.savePic(outer$0.val$item);
            outer$0.activity.logLongPressClick("download");
        } else if ("分享".equals(itemTitle)) {
            outer$0.activity.showShareDialog();
            val$sheet.dismiss();
            outer$0.activity.logLongPressClick("share");
        } else if ("识别图中二维码".equals(itemTitle)) {
            // The QR branch leaves the sheet open. Any exception from decoding is swallowed, and
            // the click is then not logged.
            try {
                outer$0.activity.decodeQRcode(val$text, outer$0.activity);
                outer$0.activity.logLongPressClick("qrcode");
            } catch (Exception unused) {
            }
        }


    }

}
