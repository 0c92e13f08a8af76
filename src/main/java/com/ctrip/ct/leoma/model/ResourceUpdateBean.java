package com.ctrip.ct.leoma.model;

/** A page's request to update the custom resources from api when ver is new (or always, with force). */
public class ResourceUpdateBean {
    private String api;
    private String ver;
    private boolean force;

    public String getApi() {
        return api;
    }

    public String getVer() {
        return ver;
    }

    public boolean isForce() {
        return force;
    }
}
