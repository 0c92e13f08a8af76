/*
 * Counter pair whose lastTime is fixed at construction; only count can be changed, through
 * setCount.
 */
package com.ctrip.infosec.firewall.v2.sdk.domain;

/**
 * Calls counted for a frequency rule since lastTime.
 */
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
