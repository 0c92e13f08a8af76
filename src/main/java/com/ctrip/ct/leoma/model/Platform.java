package com.ctrip.ct.leoma.model;

import java.io.Serializable;

/** The page platform's bridge mode: async 0 means the page calls the bridge asynchronously. */
public class Platform implements Serializable {
    private int async;

    public int getAsync() {
        return async;
    }

    public void setAsync(int async) {
        this.async = async;
    }
}
