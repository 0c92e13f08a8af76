package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.mobile.service.CoreConfigInfoManager;

/**
 * Session (sid) and launch numbering. A page view opens a new session when the last event is
 * older than the session timeout; the sid and the time of the last event are kept in the core
 * settings file, so sessions go on across launches.
 */
public class WriteSequence {
    private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;
    private static final String KEY_SID = "UBT_SID";
    private static final String KEY_SID_TS = "UBT_SID_TS";

    private static long sid = -1;
    private static long lastEventTs = 0;
    private static long launchId = 0;

    /**
     * One id per process start; later calls return the same id.
     */
    public static synchronized long createLaunchId() {
        if (launchId == 0) {
            launchId = System.currentTimeMillis();
        }
        return launchId;
    }

    public static synchronized long getLaunchId() {
        return launchId;
    }

    public static synchronized void sidFileInit(android.content.Context context) {
        load();
    }

    private static void load() {
        if (sid < 0) {
            sid = CoreConfigInfoManager.getInstance().getConfigLong(KEY_SID, 0);
            lastEventTs = CoreConfigInfoManager.getInstance().getConfigLong(KEY_SID_TS, 0);
        }
    }

    private static boolean expired(long now) {
        return sid <= 0 || now - lastEventTs > SESSION_TIMEOUT;
    }

    /**
     * The sid for a non page view event: the current session, or a new one if none is open.
     */
    public static synchronized long getSidSequenceNum() {
        load();
        long now = System.currentTimeMillis();
        if (sid <= 0) {
            sid = 1;
            CoreConfigInfoManager.getInstance().updateSettings(KEY_SID, String.valueOf(sid));
        }
        lastEventTs = now;
        return sid;
    }

    /**
     * The sid for a page view: a new session when the current one has timed out.
     */
    public static synchronized long createSidNumForPV() {
        load();
        long now = System.currentTimeMillis();
        if (expired(now)) {
            sid = Math.max(sid, 0) + 1;
            CoreConfigInfoManager.getInstance().updateSettings(KEY_SID, String.valueOf(sid));
        }
        lastEventTs = now;
        return sid;
    }

    /**
     * The current sid, without touching the session.
     */
    public static synchronized long getCacheSidSequenceNum() {
        load();
        return Math.max(sid, 0);
    }

    /**
     * The sid a page view opened now would get.
     */
    public static synchronized long getTempSid() {
        load();
        return expired(System.currentTimeMillis()) ? Math.max(sid, 0) + 1 : sid;
    }

    /**
     * Saves the session so the next launch continues it.
     */
    public static synchronized void sequenceFileClose() {
        if (sid > 0) {
            CoreConfigInfoManager.getInstance().updateSettings(KEY_SID, String.valueOf(sid));
            CoreConfigInfoManager.getInstance().updateSettings(KEY_SID_TS, String.valueOf(lastEventTs));
        }
    }
}
