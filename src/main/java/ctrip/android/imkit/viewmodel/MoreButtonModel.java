package ctrip.android.imkit.viewmodel;

import android.view.View;

/** A button of the "more" panel: its type and its view; two models are the same button when they hold the same view. */
public class MoreButtonModel {
    public MoreBtnType btnType;
    public View view;

    public MoreButtonModel(MoreBtnType btnType, View view) {
        this.btnType = btnType;
        this.view = view;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MoreButtonModel && ((MoreButtonModel) o).view == view;
    }

    @Override
    public int hashCode() {
        return view == null ? 0 : System.identityHashCode(view);
    }
}
