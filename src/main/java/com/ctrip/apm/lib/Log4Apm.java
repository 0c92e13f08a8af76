package com.ctrip.apm.lib;

/** The monitor's own log output. */
public class Log4Apm {

    public interface Logger {
        void d(String message);

        void e(String message);
    }
}
