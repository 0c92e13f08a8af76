/*
 * An event carrying one url, given through the setter; it is null until setUrl is called.
 */
package com.ctrip.ct.model.event;

public class RemoveHomeTabTipEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
