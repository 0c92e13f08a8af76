/*
 * Event that carries whether a version check succeeded, in a final flag set once.
 */
package com.ctrip.ct.model.event;

public class CheckVersionEvent {
    private final boolean success;

    public CheckVersionEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
