/*
 * Heartbeats are always enabled with a reported interval of 30000 ms, and ids come from one shared
 * counter; parsing accepts only a well-formed 6-byte echo.
 */
package ctrip.business.heatbeat;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A heartbeat body is 6 ASCII bytes: "HB" and a 4-digit id; the server echoes it.
 */
public class HeatBeatDataManager {
    private static final AtomicInteger ids = new AtomicInteger();

    public static boolean heatBeatEnable() {
        return true;
    }

    public static long heatBeatInteval() {
        return 30000;
    }

    public static HeatBeatData newHeatBeatData() {
        // Ids wrap at 10000, so the 10000th heartbeat gets id 0 and the body "HB0000".
        int id = ids.incrementAndGet() % 10000;
        return new HeatBeatData(id, String.format("HB%04d", id).getBytes(StandardCharsets.US_ASCII));
    }

    public static HeatBeatData parseHeatBeatData(byte[] data) {
        // Any other length or prefix, or non-numeric digits, yields null rather than an exception.
        if (data == null || data.length != 6 || data[0] != 'H' || data[1] != 'B') {
            return null;
        }
        try {
            return new HeatBeatData(Integer.parseInt(new String(data, 2, 4, StandardCharsets.US_ASCII)), data);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
