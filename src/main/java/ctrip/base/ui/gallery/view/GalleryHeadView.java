package ctrip.base.ui.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.gallery.GalleryUserInformation;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

/** The author row above a gallery item: avatar and name; a tap reports the author. */
public class GalleryHeadView extends LinearLayout {

    public interface OnClickHeadInfoListener {
        void onClick(GalleryUserInformation information);
    }

    private final ImageView avatar;
    private final TextView name;
    private GalleryUserInformation information;
    private OnClickHeadInfoListener listener;

    public GalleryHeadView(Context context) {
        this(context, null);
    }

    public GalleryHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setPadding(size / 4, 0, 0, 0);
        addView(name);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(information);
            }
        });
    }

    public void setHeadInfoData(GalleryUserInformation information) {
        this.information = information;
        name.setText(information == null || information.userName == null ? "" : information.userName);
        CtripImageLoader.getInstance().displayImage(information == null ? null : information.avatarUrl, avatar,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
    }

    public void setOnClickHeadInfoListener(OnClickHeadInfoListener listener) {
        this.listener = listener;
    }
}
