/*
 * Runs on the UI thread after a sticker's resources fail to download. It turns the row back from
 * the loading spinner to the download icon, so the user can tap again.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basecupui.toast.ToastUtil;

public class StickerDownloadFailTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final StickerDownloadListener callback;

    public StickerDownloadFailTask(StickerDownloadListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47044, new Class[0], void.class).isSupported) {
            return;
        }

        callback.holder.loadingView.setVisibility(View.GONE);
        callback.holder.downloadView.setVisibility(View.VISIBLE);
        // The failure toast appears only if the picker dialog is still open and the user has not
        // tapped another row since this download began.
        if (callback.adapter.isDialogShowing() && callback.position == callback.adapter.currentSelectedPosition) {
            ToastUtil.show("下载失败了");
        }
    }
}
