/*
 * Holds a page's frame-opening request, with navi as an int code tested by four predicates. Fields
 * a request leaves out keep their defaults: navi 0 (push), now true, index Integer.MAX_VALUE, the
 * rest zero, false or null. Being Serializable it can travel in an Intent or Bundle, but the
 * FrameInfo's data field is transient and is dropped when serialized.
 */
package com.ctrip.ct.leoma.model;

import java.io.Serializable;

/**
 * A page's request to open a frame (AppNavigator.init_frame): navi 0 push, 1 backward, 2 tab, 3 modal;
 * now = navigate at once; index = the absolute page index to go back to (Integer.MAX_VALUE = none).
 */
public class InitFrame implements Serializable {
    public static final int NAVI_PUSH = 0;
    public static final int NAVI_BACKWARD = 1;
    public static final int NAVI_TAB = 2;
    public static final int NAVI_MODAL = 3;

    private int navi;
    /**
     * Defaults to true when the request leaves it out.
     */
    private boolean now = true;
    private FrameInfo frame;
    private NavigationBarModel bar;
    /**
     * Integer.MAX_VALUE marks that no index was given; compare against it before using the value.
     */
    private int index = Integer.MAX_VALUE;
    private boolean supportImmersive;
    private int animDirectionType;
    private Platform platform;

    public int getNavi() {
        return navi;
    }

    public void setNavi(int navi) {
        this.navi = navi;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
    }

    public FrameInfo getFrame() {
        return frame;
    }

    public void setFrame(FrameInfo frame) {
        this.frame = frame;
    }

    public NavigationBarModel getBar() {
        return bar;
    }

    public void setBar(NavigationBarModel bar) {
        this.bar = bar;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSupportImmersive() {
        return supportImmersive;
    }

    public void setSupportImmersive(boolean supportImmersive) {
        this.supportImmersive = supportImmersive;
    }

    public int getAnimDirectionType() {
        return animDirectionType;
    }

    public void setAnimDirectionType(int animDirectionType) {
        this.animDirectionType = animDirectionType;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    /**
     * Each predicate compares navi with one constant, so a navi outside 0..3 makes all four false.
     */
    public boolean isPush() {
        return navi == NAVI_PUSH;
    }

    public boolean isBackward() {
        return navi == NAVI_BACKWARD;
    }

    public boolean isTab() {
        return navi == NAVI_TAB;
    }

    public boolean isModal() {
        return navi == NAVI_MODAL;
    }
}
