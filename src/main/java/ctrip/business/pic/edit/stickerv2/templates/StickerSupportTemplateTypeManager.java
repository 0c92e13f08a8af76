package ctrip.business.pic.edit.stickerv2.templates;

import android.content.Context;

import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;

/** The template view that draws a sticker of a given type. */
public class StickerSupportTemplateTypeManager {
    public static StickerTemplateBaseView getStickerTemplateViewByType(Context context, StickerItemModel model) {
        if (model != null && "text_h_main_sub_7".equals(model.getType())) {
            return new StickerText17TemplateView(context);
        }
        return new StickerImageTemplateView(context);
    }
}
