package com.ctrip.ct.corpfoundation.base;

import android.app.Activity;

import com.ctrip.ct.model.navigator.CorpActivityNavigator;

/** The activity stack seen from the foundation side: the same stack the navigator keeps. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack Instance() {
        return INSTANCE;
    }

    public Activity curr() {
        return CorpActivityNavigator.getInstance().currentActivity();
    }

    public boolean exist4Class(Class<?> cls) {
        return CorpActivityNavigator.getInstance().findActivity(cls) != null;
    }

    /** Finishes every activity but keep. */
    public void popAllExcept(Activity keep) {
        for (Activity activity : CorpActivityNavigator.getInstance().activities()) {
            if (activity != keep) {
                CorpActivityNavigator.getInstance().popActivityFromStack(activity);
                activity.finish();
            }
        }
    }

    /** Finishes the activities above the top-most one of cls (all of them when there is none). */
    public void popAllUntilTheOneClass(Class<?> cls) {
        Activity top = curr();
        while (top != null && !cls.isInstance(top)) {
            CorpActivityNavigator.getInstance().popActivityFromStack(top);
            top.finish();
            top = curr();
        }
    }
}
