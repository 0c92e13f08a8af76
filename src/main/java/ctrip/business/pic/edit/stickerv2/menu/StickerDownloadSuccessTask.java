/*
 * Runs on the UI thread after a sticker's resources finish downloading. It hides both the spinner
 * and the download icon on the row. If the dialog is still open and that row is still the selected
 * one, it hands the sticker to the item-click listener, finishing the tap that started the
 * download.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerDownloadSuccessTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final StickerDownloadListener callback;

    public StickerDownloadSuccessTask(StickerDownloadListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47043, new Class[0], void.class).isSupported) {
            return;
        }

        callback.holder.loadingView.setVisibility(View.GONE);
        callback.holder.downloadView.setVisibility(View.GONE);
        // Because of this check, a download the user has moved away from only refreshes the row's
        // icons and never applies its sticker.
        if (callback.adapter.isDialogShowing() && callback.position == callback.adapter.currentSelectedPosition) {
            if (callback.adapter.mOnItemClickListener != null) {
                callback.adapter.mOnItemClickListener.OnItemStickerClick(callback.model, callback.map);
            }
        }
    }
}
