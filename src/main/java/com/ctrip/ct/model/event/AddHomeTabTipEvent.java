package com.ctrip.ct.model.event;

/** A tip on a home tab, parsed from the page's JSON: type 1 bubble, 2 number. */
public class AddHomeTabTipEvent {
    private String url;
    private String tip;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
