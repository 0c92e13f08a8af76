package com.ctrip.ubt.mobile.common;

/**
 * Upload queues. A message of priority 99 is realtime; priorities of 6 and up go in the high
 * queue, the rest in the normal one.
 */
public enum UBTPriorityType {
    REALTIME, HIGH, NORMAL;

    public static UBTPriorityType fromPriority(short priority) {
        if (priority == 99) {
            return REALTIME;
        }
        return priority >= 6 ? HIGH : NORMAL;
    }
}
