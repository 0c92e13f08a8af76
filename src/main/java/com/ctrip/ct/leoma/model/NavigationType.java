package com.ctrip.ct.leoma.model;

/** How a screen is opened or left. */
public enum NavigationType {
    push, pushImmediately, pushBack, modal, modalBack;

    /** The type by its code (the enum's order); an unknown code gives push. */
    public static NavigationType valueOf(int code) {
        NavigationType[] values = values();
        return code >= 0 && code < values.length ? values[code] : push;
    }
}
