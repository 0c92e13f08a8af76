package com.ctrip.ubt.mobile.util;

/**
 * The debug log file (UBTTest/UBTtestLogFile.txt) that the debug screen's log tab reads; lines are
 * appended on a pool thread.
 */
public class Debug {
    private static final Debug INSTANCE = new Debug();

    public static Debug getInstance() {
        return INSTANCE;
    }

    public void addLog(final String line) {
        UBTThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TestLogFile.writeToSDCardFile("UBTTest", "UBTtestLogFile.txt", ClockUtil.getCurrentClock() + " " + line, true);
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
