/*
 * Counts ticks of a call on the main thread. startCount resets the count and schedules a runnable
 * that adds one, reports the new value and schedules itself again every periodMs. endCount cancels
 * it, and getDuration keeps returning the last count until the next start.
 */
package ctrip.voip.uikit.plugin;

import android.os.Handler;
import android.os.Looper;

/** Counts the seconds of a call on the main thread and reports each tick. */
public class VoipTimer {
    private static final VoipTimer INSTANCE = new VoipTimer();

    public interface OnTimeCallback {
        void onTime(int duration);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;
    private Runnable tick;

    public static VoipTimer instance() {
        return INSTANCE;
    }

    public void startCount(final OnTimeCallback callback, final long periodMs) {
        // Cancels any running count, so only one tick chain exists.
        endCount();
        duration = 0;
        tick = new Runnable() {
            @Override
            public void run() {
                // With periodMs 1000, the first callback comes after one second with 1, the next
                // with 2.
                duration++;
                if (callback != null) {
                    callback.onTime(duration);
                }
                handler.postDelayed(this, periodMs);
            }
        };
        handler.postDelayed(tick, periodMs);
    }

    public void endCount() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public int getDuration() {
        return duration;
    }
}
