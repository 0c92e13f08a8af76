/*
 * Holder with getters only, for the navigation bar's back, close and home image urls and its three
 * int colours. No method in the class changes a value.
 */
package com.ctrip.ct.model.dto;

/** The navigation bar's custom images (urls) and colours. */
public class Bar {
    private String back;
    private String close;
    private String home;
    private int background;
    private int foreground;
    private int foregroundS;

    public String getBack() {
        return back;
    }

    public String getClose() {
        return close;
    }

    public String getHome() {
        return home;
    }

    public int getBackground() {
        return background;
    }

    public int getForeground() {
        return foreground;
    }

    public int getForegroundS() {
        return foregroundS;
    }
}
