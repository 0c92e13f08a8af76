package com.ctrip.ct.leoma.model;

/** One site of the site config: its key, version and the path it is served from (remoteSite). */
public class CorpSite {
    private String site;
    private String version;
    private String remoteSite;

    public String getSite() {
        return site;
    }

    public String getVersion() {
        return version;
    }

    public String getRemoteSite() {
        return remoteSite;
    }
}
