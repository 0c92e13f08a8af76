package com.ctrip.ct.leoma.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/** The page a frame opens: its site (URL or site key), the site data to inject, and extra data. */
public class FrameInfo implements Serializable {
    private String site;
    private String injectSiteData;
    private transient JsonObject data;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getInjectSiteData() {
        return injectSiteData;
    }

    public void setInjectSiteData(String injectSiteData) {
        this.injectSiteData = injectSiteData;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
