package ctrip.foundation.util;

import java.util.UUID;

/** Performance records of one app run share this transaction id. */
public class PerformanceUtil {

    public static String thransactionID = UUID.randomUUID().toString();
}
