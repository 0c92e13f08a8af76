/*
 * Event that tells its receivers whether the home tab bar should be displayed.
 */
package com.ctrip.ct.model.event;

public class DisplayHomeTabBarEvent {
    public boolean isDisplay;

    public DisplayHomeTabBarEvent(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }
}
