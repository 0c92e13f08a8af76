/*
 * Keeps tip views by tab index and runs one endless up-and-down bounce per tab. Tabs are
 * registered with addTab, animated with startTabAnimation, and paused or resumed together with
 * stopTabAnimation and resumeTabAnimation; removeTab and reset cancel animators and drop views.
 */
package com.ctrip.ct.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;

/** The bounce of the tip bubbles over home tabs: one animation per tab, paused while home is in the background. */
public class HomeTabAnimationManager {
    private final SparseArray<View> tabViews = new SparseArray<>();
    private final SparseArray<ObjectAnimator> animators = new SparseArray<>();

    /**
     * Removing first cancels any animator and resets the offset of the view previously held at
     * this index.
     */
    public void addTab(int index, View view) {
        removeTab(index);
        tabViews.put(index, view);
    }

    public void startTabAnimation(View view) {
        // Looks the view up by identity; a view never passed to addTab gets no animation.
        int index = tabViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        int key = tabViews.keyAt(index);
        // Moves the view up 8 pixels and back every 800 ms, repeating until cancelled or paused.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -8f, 0f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animators.put(key, animator);
        animator.start();
    }

    public void removeTab(int index) {
        ObjectAnimator animator = animators.get(index);
        if (animator != null) {
            animator.cancel();
            animators.remove(index);
        }
        View view = tabViews.get(index);
        if (view != null) {
            // Resets the offset so a cancelled bounce does not leave the view shifted.
            view.setTranslationY(0);
        }
        tabViews.remove(index);
    }

    public boolean isAnimating(int index) {
        ObjectAnimator animator = animators.get(index);
        // A paused animator counts as not animating, so after stopTabAnimation this returns false.
        return animator != null && animator.isStarted() && !animator.isPaused();
    }

    public void stopTabAnimation() {
        for (int i = 0; i < animators.size(); i++) {
            animators.valueAt(i).pause();
        }
    }

    public void resumeTabAnimation() {
        for (int i = 0; i < animators.size(); i++) {
            animators.valueAt(i).resume();
        }
    }

    public void reset() {
        for (int i = 0; i < animators.size(); i++) {
            animators.valueAt(i).cancel();
        }
        animators.clear();
        tabViews.clear();
    }
}
