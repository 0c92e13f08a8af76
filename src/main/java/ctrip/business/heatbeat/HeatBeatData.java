/*
 * Heartbeat id paired with the raw bytes that carry it.
 */
package ctrip.business.heatbeat;

public class HeatBeatData {
    public int heatBeatId;
    public byte[] data;

    public HeatBeatData(int heatBeatId, byte[] data) {
        this.heatBeatId = heatBeatId;
        this.data = data;
    }
}
