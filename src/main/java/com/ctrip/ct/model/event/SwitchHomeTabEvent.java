/*
 * An event carrying the index of the home tab to switch to, given to the constructor.
 */
package com.ctrip.ct.model.event;

public class SwitchHomeTabEvent {
    public int targetIndex;

    public SwitchHomeTabEvent(int targetIndex) {
        this.targetIndex = targetIndex;
    }
}
