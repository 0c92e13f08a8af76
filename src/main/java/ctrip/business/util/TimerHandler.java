package ctrip.business.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on its own looper thread for the network layer's timed work.
 */
public class TimerHandler extends Handler {
    private static TimerHandler instance;

    private TimerHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static synchronized TimerHandler getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("TimerHandler");
            thread.start();
            instance = new TimerHandler(thread);
        }
        return instance;
    }
}
