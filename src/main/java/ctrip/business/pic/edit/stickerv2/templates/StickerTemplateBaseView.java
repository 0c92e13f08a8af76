package ctrip.business.pic.edit.stickerv2.templates;

import android.content.Context;
import android.widget.FrameLayout;

import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;

/** The drawing of one kind of sticker; it tells when its text edit dialog opens and closes. */
public abstract class StickerTemplateBaseView extends FrameLayout {

    public interface onStickerTemplateViewListener {
        void onEditDialogShow();

        void onEditDialogDismiss();
    }

    protected onStickerTemplateViewListener templateViewListener;
    protected StickerItemModel data;
    protected boolean selected;

    public StickerTemplateBaseView(Context context) {
        super(context);
    }

    public void setData(StickerItemModel data) {
        this.data = data;
        bind(data);
    }

    protected abstract void bind(StickerItemModel data);

    /** The sticker was selected. */
    public void onShowing() {
        selected = true;
    }

    /** The sticker was unselected. */
    public void onDismiss() {
        selected = false;
    }

    public void setOnStickerTemplateViewListener(onStickerTemplateViewListener listener) {
        this.templateViewListener = listener;
    }
}
