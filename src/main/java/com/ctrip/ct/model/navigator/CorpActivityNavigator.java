/*
 * Keeps an ordered list of live activities with the last element on top, and answers lookups
 * against it under the instance lock. Lookups give the top activity, the top web activity, a count
 * of web activities, or the home activity matched by class name. dispatchNavigation starts the
 * model's screen from the top activity, or from the application context with a new task when the
 * list is empty, and picks the transition by navigation type. Back types instead finish the top
 * activity through onBackPressed.
 */
package com.ctrip.ct.model.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ctrip.ct.R;
import com.ctrip.ct.common.BaseCorpWebActivity;
import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.leoma.model.ActNavigationModel;
import com.ctrip.ct.leoma.model.NavigationType;

import java.util.ArrayList;
import java.util.List;

/** The app's activity stack (fed by the application's lifecycle callbacks) and its screen navigation. */
public class CorpActivityNavigator {
    private static final String HOME_ACTIVITY = "com.ctrip.ct.ui.activity.HomeActivity";
    private static final CorpActivityNavigator INSTANCE = new CorpActivityNavigator();

    /**
     * The list is in push order, and each activity appears at most once because push removes it
     * before adding it again.
     */
    private final List<Activity> stack = new ArrayList<>();
    /**
     * Only pushActivityToStack resets this flag to false; nothing in this class sets it to true.
     */
    public boolean isHomeActivityDestroyed = false;

    public static CorpActivityNavigator getInstance() {
        return INSTANCE;
    }

    public synchronized void pushActivityToStack(Activity activity) {
        // Removing first moves an activity that is pushed again to the top instead of listing it
        // twice.
        stack.remove(activity);
        stack.add(activity);
        // The class name must match exactly, so a subclass of HomeActivity does not count.
        if (HOME_ACTIVITY.equals(activity.getClass().getName())) {
            isHomeActivityDestroyed = false;
        }
    }

    public synchronized void popActivityFromStack(Activity activity) {
        stack.remove(activity);
    }

    public synchronized Activity currentActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The top-most web activity (HomeActivity or WebViewActivity). */
    public synchronized BaseCorpWebActivity currentWebActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) instanceof BaseCorpWebActivity) {
                return (BaseCorpWebActivity) stack.get(i);
            }
        }
        return null;
    }

    public synchronized int getWebActivitySize() {
        int size = 0;
        for (Activity activity : stack) {
            if (activity instanceof BaseCorpWebActivity) {
                size++;
            }
        }
        return size;
    }

    public synchronized Activity getHomeActivity() {
        for (Activity activity : stack) {
            if (HOME_ACTIVITY.equals(activity.getClass().getName())) {
                return activity;
            }
        }
        return null;
    }

    /** The top-most activity of cls, or null. */
    public synchronized Activity findActivity(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (cls.isInstance(stack.get(i))) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * Returns a copy, so callers can iterate over it while the list changes.
     */
    public synchronized List<Activity> activities() {
        return new ArrayList<>(stack);
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivities() {
        List<Activity> all;
        // Only the copy is taken under the lock. finish runs outside the lock, so pops made while
        // activities close do not change the list being iterated.
        synchronized (this) {
            all = new ArrayList<>(stack);
        }
        for (Activity activity : all) {
            finishActivity(activity);
        }
    }

    /** Opens the model's screen from the current activity; a back type finishes the current one instead. */
    public void dispatchNavigation(ActNavigationModel model) {
        Activity current = currentActivity();
        NavigationType type = model.getNavigationType();
        // Back types never start an activity; they finish the top one and return.
        if (type == NavigationType.pushBack || type == NavigationType.modalBack) {
            onBackPressed(type);
            return;
        }
        Context context = current != null ? current : CorpContextHolder.getContext();
        Intent intent = new Intent(context, model.getCls());
        if (model.getBundle() != null) {
            intent.putExtras(model.getBundle());
        }
        // With no activity listed, the application context starts the screen, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // push slides in from the right and modal rises from the bottom; any other type gets no
        // animation. Both the transition and the finish are skipped when there was no current
        // activity.
        if (current != null) {
            if (type == NavigationType.push) {
                current.overridePendingTransition(R.animator.frame_anim_from_right, R.animator.frame_anim_to_left);
            } else if (type == NavigationType.modal) {
                current.overridePendingTransition(R.anim.anim_enter_from_bottom, 0);
            } else {
                current.overridePendingTransition(0, 0);
            }
            // finishSelf closes the launching activity after the new one starts, so it drops out
            // of the back stack.
            if (model.isFinishSelf()) {
                current.finish();
            }
        }
    }

    /** Leaves the current activity; false when none is left to go back to. */
    public boolean onBackPressed() {
        return onBackPressed(NavigationType.pushBack);
    }

    /**
     * Returns false only when the list is empty. Otherwise it finishes the top activity, with no
     * animation for modalBack and the slide-right transition for every other type.
     */
    public boolean onBackPressed(NavigationType type) {
        Activity current = currentActivity();
        if (current == null) {
            return false;
        }
        current.finish();
        if (type == NavigationType.modalBack) {
            current.overridePendingTransition(0, 0);
        } else {
            current.overridePendingTransition(R.animator.frame_anim_from_left, R.animator.frame_anim_to_right);
        }
        return true;
    }
}
