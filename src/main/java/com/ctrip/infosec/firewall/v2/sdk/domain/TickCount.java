package com.ctrip.infosec.firewall.v2.sdk.domain;

/** How often a frequency rule's API was called since lastTime. */
public class TickCount {
    private long lastTime;
    private int count;

    public TickCount(long lastTime, int count) {
        this.lastTime = lastTime;
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
