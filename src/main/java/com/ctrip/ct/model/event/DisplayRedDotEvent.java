/*
 * Event that carries the url whose red dot should be displayed.
 */
package com.ctrip.ct.model.event;

public class DisplayRedDotEvent {
    public String url;

    public DisplayRedDotEvent(String url) {
        this.url = url;
    }
}
