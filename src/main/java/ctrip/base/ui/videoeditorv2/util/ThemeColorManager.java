package ctrip.base.ui.videoeditorv2.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import ctrip.android.commoncomponent.R;
import ctrip.business.pic.album.utils.DensityUtils;
import ctrip.foundation.FoundationContextHolder;

/**
 * Builds the editor's button background from the theme type chosen at construction. Type 1 gets a
 * left-to-right gradient from the cc_green color to the cc_blue_new color. Any other type gets a
 * solid cc_blue_new fill. Both have 4 dp corners.
 */
public class ThemeColorManager {
    /**
     * Resolved once when the class loads; if no context exists at that moment, the color stays 0
     * for the life of the process.
     */
    private static final int DEFAULT_THEME_COLOR = FoundationContextHolder.context != null ? FoundationContextHolder.context.getResources().getColor(R.color.cc_blue_new) : 0;
    private static final int GS_THEME_COLOR = FoundationContextHolder.context != null ? FoundationContextHolder.context.getResources().getColor(R.color.cc_green) : 0;

    /**
     * A null or empty color array leaves the fill unset, one color gives a solid fill, and two or
     * more give a gradient. A negative radius skips corner rounding.
     */
    private static Drawable getThemeDrawable(float radiusDp, int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //渐变方向
        if (colors != null && colors.length > 0) {
            if (colors.length >= 2) {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(colors);
            } else {
                gradientDrawable.setColor(colors[0]);
            }
        }
        if (radiusDp >= 0) {
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(FoundationContextHolder.getContext(), radiusDp));
        }
        return gradientDrawable;
    }

    private int themeColorType;

    public ThemeColorManager(int themeColorType) {
        this.themeColorType = themeColorType;
    }

    public Drawable getButtonBgDrawable() {
        if(themeColorType == 1) {
            return getThemeDrawable(4, new int[]{GS_THEME_COLOR, DEFAULT_THEME_COLOR});
        }else {
            return getThemeDrawable(4, new int[]{DEFAULT_THEME_COLOR});
        }
    }

    public int getThemeColorType() {
        return themeColorType;
    }

}
