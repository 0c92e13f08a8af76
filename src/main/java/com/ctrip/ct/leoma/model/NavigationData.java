/*
 * Serializable pairing of a url with the bar settings for it; both are set once in the constructor
 * and have no setters.
 */
package com.ctrip.ct.leoma.model;

import java.io.Serializable;

public class NavigationData implements Serializable {
    private String url;
    private NavigationBarModel bar;

    public NavigationData(String url, NavigationBarModel bar) {
        this.url = url;
        this.bar = bar;
    }

    public String getUrl() {
        return url;
    }

    public NavigationBarModel getBar() {
        return bar;
    }
}
