package ctrip.android.crash;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash reports: while sending is blocked (before the boot permission) reports wait in a queue;
 * swipeCrashSenderBlock sends the waiting ones.
 */
public class CtripCrashManager {
    private static boolean blockCrashSender = false;
    private static final List<String> pending = new ArrayList<>();

    public static synchronized void setBlockCrashSender(boolean block) {
        blockCrashSender = block;
    }

    public static synchronized boolean isBlockCrashSender() {
        return blockCrashSender;
    }

    public static synchronized void report(String crash) {
        if (blockCrashSender) {
            pending.add(crash);
        } else {
            CtripActionLogUtil.logDevTrace("o_crash_report", crash);
        }
    }

    /** Sends the reports that waited while sending was blocked. */
    public static synchronized void swipeCrashSenderBlock() {
        List<String> waiting = new ArrayList<>(pending);
        pending.clear();
        for (String crash : waiting) {
            CtripActionLogUtil.logDevTrace("o_crash_report", crash);
        }
    }

    public static synchronized int pendingCount() {
        return pending.size();
    }
}
