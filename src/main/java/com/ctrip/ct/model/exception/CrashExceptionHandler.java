/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers whichever
 * handler was there before. On a crash it logs the throwable and sends a dev trace with the thread
 * name, exception class and message. It then stores the stack trace and the time in the
 * "corp_crash" preferences and passes the crash on to the earlier handler, which carries out the
 * normal termination. Crashes are only written to preferences after init has supplied the
 * application.
 */
package com.ctrip.ct.model.exception;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Records an uncaught exception (trace and the "last_crash" preference), then hands it to the previous handler. */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashExceptionHandler INSTANCE = new CrashExceptionHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Application application;

    public static CrashExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init would otherwise record this handler as its own previous handler, and a
        // crash would then recurse through it forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String stack = Log.getStackTraceString(throwable);
        // All recording is wrapped, so a failure while logging or saving never stops the hand-off
        // to the previous handler.
        try {
            CorpLog.e("CrashExceptionHandler", "crash in " + thread.getName(), throwable, false);
            Map<String, Object> data = new HashMap<>();
            data.put("thread", thread.getName());
            data.put("exception", throwable.getClass().getName());
            // String.valueOf turns a null message into the text "null" instead of a null map
            // value.
            data.put("message", String.valueOf(throwable.getMessage()));
            CtripActionLogUtil.logDevTrace("o_corp_native_crash", data);
            if (application != null) {
                // commit writes synchronously before returning, whereas apply could be lost,
                // because the process is about to end.
                application.getSharedPreferences("corp_crash", Context.MODE_PRIVATE).edit()
                        .putString("last_crash", stack).putLong("last_crash_time", System.currentTimeMillis()).commit();
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
