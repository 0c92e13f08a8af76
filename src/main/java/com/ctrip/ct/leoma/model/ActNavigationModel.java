/*
 * Describes an activity to open: class, optional extras and navigation type are fixed at
 * construction, plus a finishSelf flag that is false until set.
 */
package com.ctrip.ct.leoma.model;

import android.os.Bundle;

/** A screen to open: its activity class, extras and how it is opened. */
public class ActNavigationModel {
    private final Class<?> cls;
    private final Bundle bundle;
    private final NavigationType navigationType;
    private boolean finishSelf;

    public ActNavigationModel(Class<?> cls, NavigationType navigationType) {
        // Extras default to null.
        this(cls, null, navigationType);
    }

    public ActNavigationModel(Class<?> cls, Bundle bundle, NavigationType navigationType) {
        this.cls = cls;
        this.bundle = bundle;
        this.navigationType = navigationType;
    }

    public Class<?> getCls() {
        return cls;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public NavigationType getNavigationType() {
        return navigationType;
    }

    public boolean isFinishSelf() {
        return finishSelf;
    }

    /**
     * The only mutable field; no constructor takes it, so it is set afterwards.
     */
    public void setFinishSelf(boolean finishSelf) {
        this.finishSelf = finishSelf;
    }
}
