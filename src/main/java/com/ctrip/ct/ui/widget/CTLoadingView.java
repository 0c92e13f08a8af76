/*
 * Builds a hidden full-size cover with a spinner and an optional text. It adds the cover to the
 * container it is given, and updateLoading switches it on and off.
 */
package com.ctrip.ct.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading cover over a container: a spinner with an optional text. It blocks touches while
 * shown.
 */
public class CTLoadingView {
    private final FrameLayout cover;

    public CTLoadingView(ViewGroup container, Activity activity, String text) {
        cover = new FrameLayout(activity);
        // A clickable cover takes all touches, so views under it cannot be tapped while it shows.
        cover.setClickable(true);
        cover.setVisibility(View.GONE);
        ProgressBar spinner = new ProgressBar(activity);
        cover.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (text != null) {
            TextView label = new TextView(activity);
            label.setText(text);
            cover.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }
        // With a null container the cover is never attached, and isShowing stays false whatever
        // updateLoading does.
        if (container != null) {
            container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows or hides the cover, fading when animated. */
    public void updateLoading(boolean show, boolean animated) {
        cover.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animated) {
            // Alpha is reset to the start value first, so each fade runs the full 150 ms from
            // fully clear or fully solid.
            cover.setAlpha(show ? 0f : 1f);
            cover.animate().alpha(show ? 1f : 0f).setDuration(150).start();
        }
    }

    public boolean isShowing() {
        // Needs both visibility and a parent; a cover that is visible but detached counts as not
        // showing.
        return cover.getVisibility() == View.VISIBLE && cover.getParent() != null;
    }
}
