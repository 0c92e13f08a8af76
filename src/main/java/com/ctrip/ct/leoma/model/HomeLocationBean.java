package com.ctrip.ct.leoma.model;

import android.net.Uri;
import android.text.TextUtils;

/** The home location, e.g. https://corp.example/m/ : scheme, host and the full URL. */
public class HomeLocationBean {
    private String scheme;
    private String host;
    private String url;

    public static HomeLocationBean generateLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        Uri uri = Uri.parse(location);
        HomeLocationBean bean = new HomeLocationBean();
        bean.scheme = uri.getScheme();
        bean.host = uri.getHost();
        bean.url = location;
        return bean;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    /** The full URL as given (with its path, e.g. https://corp.example/m/). */
    public String getUrl() {
        return url;
    }

    /** scheme://host/ , the site root. */
    @Override
    public String toString() {
        return scheme + "://" + host + "/";
    }
}
