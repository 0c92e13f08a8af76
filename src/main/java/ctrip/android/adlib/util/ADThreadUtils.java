/*
 * Runs tasks on one shared cached thread pool whose threads are named ad-background and are
 * daemons, so they do not keep the process's JVM from exiting.
 */
package ctrip.android.adlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ADThreadUtils {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ad-background");
        t.setDaemon(true);
        return t;
    });

    public static void runOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
