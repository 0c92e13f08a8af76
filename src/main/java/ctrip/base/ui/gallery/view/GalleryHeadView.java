/*
 * Builds the head row in code rather than from a layout resource. An author block (avatar plus
 * white name) takes the free width, and the operation view sits at its wrapped width on the right.
 * setHeadInfoData(option, item) is the main entry: it fills in the author and hides the block when
 * the item has no author. It then hands the option and item to the operation view, with a bridge
 * to the option's custom-click listener. The author block's tap reads the information field when
 * tapped, so it reports whatever was set last, including null.
 */
package ctrip.base.ui.gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.gallery.GalleryUserInformation;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

/**
 * The top row above a gallery item: the author (avatar and name; a tap reports the author) and, at
 * the right, the item's operation buttons (share, save, custom) with the long-press menu.
 */
public class GalleryHeadView extends LinearLayout {

    public interface OnClickHeadInfoListener {
        void onClick(GalleryUserInformation information);
    }

    private final LinearLayout userInfoLayout;
    private final ImageView avatar;
    private final TextView name;
    private final GalleryHeadOperationView operationView;
    private GalleryUserInformation information;
    private OnClickHeadInfoListener listener;

    public GalleryHeadView(Context context) {
        this(context, null);
    }

    public GalleryHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32dp turned into pixels; e.g. at density 3 the avatar is 96 px square and the name's
        // left padding is size / 4 = 24 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        userInfoLayout = new LinearLayout(context);
        userInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the author block fill whatever the operation view leaves,
        // which keeps the buttons at the right edge.
        addView(userInfoLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        avatar = new ImageView(context);
        userInfoLayout.addView(avatar, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setPadding(size / 4, 0, 0, 0);
        userInfoLayout.addView(name);
        // The listener is read at tap time, so it may be set after construction; a tap with no
        // listener does nothing.
        userInfoLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(information);
            }
        });
        operationView = new GalleryHeadOperationView(context);
        addView(operationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeadInfoData(GalleryUserInformation information) {
        this.information = information;
        // A null information or name shows an empty name; the image loader then gets a null URL,
        // caching the avatar in memory and on disk.
        name.setText(information == null || information.userName == null ? "" : information.userName);
        CtripImageLoader.getInstance().displayImage(information == null ? null : information.avatarUrl, avatar,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
    }

    /** The layer's item changed: its author and the buttons the option allows. */
    public void setHeadInfoData(GalleryView.GalleryOption option, ImageItem item) {
        setHeadInfoData(item == null ? null : item.userInformation);
        // INVISIBLE rather than GONE keeps the block's space, so the operation view stays at the
        // right when the item has no author.
        userInfoLayout.setVisibility(item != null && item.userInformation != null ? VISIBLE : INVISIBLE);
        operationView.setButtonsData(option, item);
        // When the option or its custom listener is null, a null listener is set, which replaces
        // any bridge from the previous item.
        operationView.setOnClickHeadOperationListener(option == null || option.rightCustomClickListener == null ? null
                : imageItem -> option.rightCustomClickListener.onRightCustomClick(imageItem));
    }

    public void setHeadUserInfoLayoutVisibility(boolean visible) {
        // GONE takes the block out of the layout, unlike the INVISIBLE used per item, so the
        // operation view then moves to the start of the row.
        userInfoLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A long press on the picture: the operation menu (false when it has no item to offer). */
    public boolean onLongClickDialog(Bitmap bitmap) {
        return operationView.onLongClickDialog(bitmap);
    }

    public GalleryHeadOperationView getOperationView() {
        return operationView;
    }

    public void setOnClickHeadInfoListener(OnClickHeadInfoListener listener) {
        this.listener = listener;
    }
}
