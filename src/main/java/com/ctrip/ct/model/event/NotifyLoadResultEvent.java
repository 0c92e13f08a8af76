/*
 * Event that carries a page's load result: whether the load succeeded and its url, both public and
 * mutable.
 */
package com.ctrip.ct.model.event;

public class NotifyLoadResultEvent {
    public boolean isSuccess;
    public String url;

    public NotifyLoadResultEvent(boolean isSuccess, String url) {
        this.isSuccess = isSuccess;
        this.url = url;
    }
}
