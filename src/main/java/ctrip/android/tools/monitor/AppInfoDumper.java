/*
 * The switch is stored under "open" in the app_info_dumper preferences. startDumperIfNeed starts a
 * daemon thread only when the switch is on and no thread is running. The thread checks the switch
 * before each write, so enableDumper(false) stops it within one period. On exit it clears the
 * thread field under the same lock, so a later call can start a new one.
 */
package ctrip.android.tools.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import ctrip.foundation.FoundationContextHolder;

/**
 * The memory profile switch: while it is on, the app's memory use is appended to
 * files/monitor/memory.log every ten seconds.
 */
public class AppInfoDumper {
    private static final AppInfoDumper INSTANCE = new AppInfoDumper();
    private static final long PERIOD_MS = 10000;
    private Thread dumper;

    public static AppInfoDumper INSTANCE() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return FoundationContextHolder.getContext().getSharedPreferences("app_info_dumper", Context.MODE_PRIVATE);
    }

    public boolean isOpen() {
        return prefs().getBoolean("open", false);
    }

    public void enableDumper(boolean open) {
        prefs().edit().putBoolean("open", open).apply();
    }

    public synchronized void startDumperIfNeed() {
        if (!isOpen() || dumper != null) {
            return;
        }
        final File log = new File(FoundationContextHolder.getContext().getFilesDir(), "monitor/memory.log");
        log.getParentFile().mkdirs();
        dumper = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isOpen()) {
                    Runtime rt = Runtime.getRuntime();
                    try (FileWriter out = new FileWriter(log, true)) {
                        // Used heap is total minus free, in bytes, against the max. For example,
                        // 64 MiB total with 16 MiB free and a 256 MiB max writes "heap
                        // 50331648/268435456".
                        out.write(new Date() + " heap " + (rt.totalMemory() - rt.freeMemory()) + "/" + rt.maxMemory() + "\n");
                    } catch (IOException e) {
                        // A failed write or an interrupt ends the loop rather than retrying.
                        break;
                    }
                    try {
                        Thread.sleep(PERIOD_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                synchronized (AppInfoDumper.this) {
                    dumper = null;
                }
            }
        }, "app-info-dumper");
        dumper.setDaemon(true);
        dumper.start();
    }
}
