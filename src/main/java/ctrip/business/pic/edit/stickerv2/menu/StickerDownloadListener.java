/*
 * Receives the outcome of one sticker's resource download. It carries the adapter, row holder,
 * position, sticker and log map captured when the row was tapped. Neither callback touches views
 * itself: each posts a task through ThreadUtils.runOnUiThread, and that task reads these fields
 * back to update the row.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

public class StickerDownloadListener implements ResourcesDownLoadManager.OnResourcesDownLoadListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final StickerListAdapter adapter;
    public final StickerListAdapter.TemplatePreViewHolder holder;
    /**
     * This is the row index at tap time. The posted tasks compare it with the adapter's
     * currentSelectedPosition to decide whether this result still belongs to the user's latest
     * choice.
     */
    public final int position;
    public final StickerItemModel model;
    /**
     * This is the log map built for the tap, not the downloaded files. The success task passes it
     * on with the model.
     */
    public final Map map;

    public StickerDownloadListener(StickerListAdapter adapter, StickerListAdapter.TemplatePreViewHolder holder, int position, StickerItemModel model, Map map) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.model = model;
        this.map = map;
    }

    @Override
    public void onDownLoadSuccess(Map<String, String> fileMap) {
        if (PatchProxy.proxy(new Object[]{fileMap}, this, changeQuickRedirect, false, 47041, new Class[]{Map.class}, void.class).isSupported) {
            return;
        }

        // The downloaded fileMap is not forwarded. The success task only needs the sticker model
        // and log map kept in this listener.
        ThreadUtils.runOnUiThread(new StickerDownloadSuccessTask(this));
    }

    @Override
    public void onDownLoadFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47042, new Class[0], void.class).isSupported) {
            return;
        }

        ThreadUtils.runOnUiThread(new StickerDownloadFailTask(this));
    }
}
