package ctrip.business.pic.edit.filter;

import android.content.Context;

import ctrip.base.ui.videoeditorv2.acitons.music.MusicSelectScrollLinearLayoutManger;

/** Horizontal layout of the filter thumbnails, scrolling a chosen one to the centre or the start. */
public class CTFilterScrollLinearLayoutManger extends MusicSelectScrollLinearLayoutManger {

    public CTFilterScrollLinearLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }
}
