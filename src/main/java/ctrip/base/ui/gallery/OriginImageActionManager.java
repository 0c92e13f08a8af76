/*
 * Adds one small button to the bottom-right of the gallery view and keeps its visibility in step
 * with the item shown. Each time the current item changes, setCurrentItem must be called: it
 * records the item for the click handler and recomputes whether the button shows. The adapter is
 * fetched from GalleryView on every call rather than held, so calls made before an adapter exists
 * simply hide the button or ignore the tap.
 */
package ctrip.base.ui.gallery;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.base.ui.gallery.adapter.PageViewAdapter;
import ctrip.foundation.util.DeviceUtil;

/**
 * The "view original" button of the gallery layer: shown for an image whose large picture is not
 * on its page yet (still loading, or failed); a tap loads the large picture again.
 */
public class OriginImageActionManager {

    private final GalleryView galleryView;
    private final TextView originButton;
    /**
     * Written only by setCurrentItem; until then a tap does nothing.
     */
    private ImageItem currentItem;

    public OriginImageActionManager(GalleryView galleryView) {
        this.galleryView = galleryView;
        originButton = new TextView(galleryView.getContext());
        originButton.setText("查看原图");
        originButton.setTextColor(Color.WHITE);
        originButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        originButton.setBackgroundColor(0x66000000);
        int pad = DeviceUtil.getPixelFromDip(6.0f);
        originButton.setPadding(pad * 2, pad, pad * 2, pad);
        // Starts hidden, and only setCurrentItem can make it visible.
        originButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // With pad at 6dp, the button gets 12dp side padding, 6dp vertical padding, 12dp from the
        // right edge and 60dp from the bottom.
        lp.setMargins(0, 0, pad * 2, DeviceUtil.getPixelFromDip(60.0f));
        galleryView.addView(originButton, lp);
        originButton.setOnClickListener(v -> {
            PageViewAdapter adapter = GalleryView.getAdapter(this.galleryView);
            if (adapter != null && currentItem != null) {
                adapter.reloadLargeImage(currentItem);
            }
        });
    }

    public void setCurrentItem(ImageItem item) {
        currentItem = item;
        PageViewAdapter adapter = GalleryView.getAdapter(galleryView);
        // Visible only for a non-null, non-video item whose large URL is non-empty and differs
        // from the small one, with an adapter whose page for it does not yet show the large
        // picture. For example, equal URLs keep it hidden.
        boolean show = item != null && !item.isVideo() && !TextUtils.isEmpty(item.largeUrl)
                && !item.largeUrl.equals(item.smallUrl) && adapter != null && !adapter.isLargeImageShown(item);
        originButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * currentItem is kept, so a later setCurrentItem can show the button again.
     */
    public void hideOriginLayout() {
        originButton.setVisibility(View.GONE);
    }

    public boolean isOriginLayoutShown() {
        return originButton.getVisibility() == View.VISIBLE;
    }
}
