/*
 * Carries the details of one failed page load as four public strings.
 */
package com.ctrip.ct.corpfoundation.base;

public class LoadErrorInfo {
    public String loadUrl;
    public String type;
    public String url;
    public String msg;

    public LoadErrorInfo(String loadUrl, String type, String url, String msg) {
        this.loadUrl = loadUrl;
        this.type = type;
        this.url = url;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, e.g. {loadUrl=null, type=null, url=null,
        // msg=null}.
        return "{loadUrl=" + loadUrl + ", type=" + type + ", url=" + url + ", msg=" + msg + "}";
    }
}
