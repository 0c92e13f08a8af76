package ctrip.base.ui.gallery;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.commoncomponent.util.ComponentApiProvideUtil;
import ctrip.base.ui.gallery.util.GalleryUtil;

/**
 * Click on an image title. It either reports the click or opens the item's titleJumpUrl.
 */
public class GalleryDetailActivity$7 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final GalleryDetailActivity activity;
    public final ImageItem val$item;

    public GalleryDetailActivity$7(GalleryDetailActivity galleryDetailActivity, ImageItem imageItem) {
        activity = galleryDetailActivity;
        val$item = imageItem;
    }

    @Override
    public void onClick(View arg0) {
        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 41080, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The marker "ShowTitleArrow", in any letter case, sends a click message instead of being
        // opened as a URL.
        if ("ShowTitleArrow".equalsIgnoreCase(val$item.titleJumpUrl)) {
            GalleryUtil.sendGalleryDetailClickMsg("ct_image_browser_title_text_click", activity.mPosition, activity.hybridShowReadTitleIndex, activity.requestPageId);
        } else {
            ComponentApiProvideUtil.openUrl(activity, val$item.titleJumpUrl, null);
        }
        // The auto-play timer is reset in both branches.
        activity.resetAutoPlayTimeFlag();
    }
}
