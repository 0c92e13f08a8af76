/*
 * Scales, shifts and fades each page from its pager position. The effect is strongest near the
 * centre and holds at the minimum for most of the slide.
 */
package ctrip.base.ui.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Pages shrink a little and fade while they slide out, and grow back as they come in. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages beyond one page away are hidden entirely.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Example: position 0.1 gives 0.9, and any |position| of 0.15 or more gives 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = page.getHeight() * (1 - scale) / 2;
        float horzMargin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85–1 onto alpha 0.5–1: a scale of 0.9 gives about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
