package com.ctrip.ubt.mobile.metric.worm;

/**
 * A client IP the collector saw, with the time it was seen.
 */
public class ClientIPModel {
    public String ip;
    public long ts;

    public ClientIPModel(String ip, long ts) {
        this.ip = ip;
        this.ts = ts;
    }
}
