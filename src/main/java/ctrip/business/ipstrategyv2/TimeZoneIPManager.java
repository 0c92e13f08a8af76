package ctrip.business.ipstrategyv2;

import ctrip.business.comm.Task;

/**
 * No time-zone specific servers are configured, so tasks keep the default address.
 */
public class TimeZoneIPManager {
    private static final TimeZoneIPManager instance = new TimeZoneIPManager();

    public static TimeZoneIPManager INSTANCE() {
        return instance;
    }

    public String getSpecIPIfNeed(Task task) {
        return null;
    }
}
