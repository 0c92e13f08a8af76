/*
 * Keeps one theme colour and builds two drawables from it: a seek bar track whose filled part is
 * that colour, and a round check mark that fills with it when checked. A zero colour falls back to
 * the built-in default.
 */
package ctrip.business.pic.edit.imagesedit.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import ctrip.business.pic.album.utils.DensityUtils;

/** The multi-image editor's theme colour (the caller's, blue by default) and the controls drawn in it. */
public class CTMultipleImagesThemeColorManager {
    private final int selectedColor;

    public CTMultipleImagesThemeColorManager(int themeColor) {
        // Zero means unset, so fully transparent black can't be chosen as the theme.
        this.selectedColor = themeColor != 0 ? themeColor : 0xFF006FF6;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** A slider track: grey behind, the theme colour up to the progress. */
    public Drawable getProgressDrawable(Context context) {
        GradientDrawable track = new GradientDrawable();
        track.setColor(0x4DFFFFFF);
        track.setCornerRadius(DensityUtils.dp2px(context, 2));
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(selectedColor);
        progress.setCornerRadius(DensityUtils.dp2px(context, 2));
        // The ClipDrawable shows a share of the coloured bar from the start edge in proportion to
        // its level, which a progress bar sets from its progress.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)});
        // These ids let a progress bar find which layer is the track and which is the fill.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /** The apply-to-all box: a ring, filled with the theme colour when checked. */
    public Drawable getApplyAllButtonDrawable(Context context) {
        int size = (int) DensityUtils.dp2px(context, 16);
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        off.setStroke((int) DensityUtils.dp2px(context, 1), Color.WHITE);
        off.setSize(size, size);
        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.OVAL);
        on.setColor(selectedColor);
        on.setSize(size, size);
        StateListDrawable states = new StateListDrawable();
        // The checked state is added first because StateListDrawable picks the first matching
        // entry, and the empty state set matches everything.
        states.addState(new int[]{android.R.attr.state_checked}, on);
        states.addState(new int[]{}, off);
        return states;
    }
}
