package com.ctrip.ct.leoma.model;

/** A page's report of whether it loaded. */
public class WebViewLoadResultBean {
    private boolean isSuccess;
    private String url;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getUrl() {
        return url;
    }
}
