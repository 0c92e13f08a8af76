/*
 * initCrash puts a handler in front of the earlier default one. setNeedBlock, read at crash time,
 * decides whether write runs, and the earlier handler runs either way.
 */
package ctrip.android.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash collection: an uncaught exception is written to <files dir>/crash/crash_<time>.txt and
 * then handed to the handler that was there before. While blocked (privacy terms not accepted)
 * nothing is written.
 */
public class CrashCollectInit {

    /**
     * Volatile because it is set on one thread and read on whichever thread crashes. It starts
     * true, so nothing is written until setNeedBlock(false) is called.
     */
    private static volatile boolean needBlock = true;
    private static boolean installed;

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }

    public static synchronized void initCrash(Context context) {
        // A null context returns without setting installed, so a later call that has a context
        // still installs the handler.
        if (installed || context == null) {
            return;
        }
        installed = true;
        final File folder = new File(context.getFilesDir(), "crash");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (!needBlock) {
                write(folder, thread, throwable);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private static void write(File folder, Thread thread, Throwable throwable) {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        // If the folder cannot be made, the crash is dropped here, but the handler still passes it
        // to the earlier handler afterwards.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        // The file name carries the crash time in milliseconds, so each crash gets its own file.
        File file = new File(folder, "crash_" + System.currentTimeMillis() + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("thread: " + thread.getName() + "\n");
            writer.write(stack.toString());
        } catch (IOException e) {
            Log.e("CrashCollect", "crash not written", e);
        }
    }
}
