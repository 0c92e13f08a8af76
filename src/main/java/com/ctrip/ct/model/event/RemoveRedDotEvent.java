/*
 * An event carrying the tab url whose red dot is to be removed; NaviPluginHelper.removeRedDot
 * posts it.
 */
package com.ctrip.ct.model.event;

public class RemoveRedDotEvent {
    public String url;

    public RemoveRedDotEvent(String url) {
        this.url = url;
    }
}
