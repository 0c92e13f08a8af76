/*
 * Holds at most one proximity wake lock, which lets the system blank the screen while something is
 * near the sensor during a call. startSensorListener creates and acquires it, and
 * stopSensorListener releases and drops it, so both can be called repeatedly.
 */
package ctrip.voip.uikit.plugin;

import android.content.Context;
import android.os.PowerManager;

/** Turns the screen off while the phone is held to the ear (proximity wake lock) during a call. */
public class VoipSensor {
    private static final VoipSensor INSTANCE = new VoipSensor();
    private PowerManager.WakeLock proximityLock;

    public static VoipSensor instance() {
        return INSTANCE;
    }

    public void startSensorListener() {
        Context context = VoipCallEngine.getContext();
        // A lock that already exists is kept, so repeated starts make no second lock.
        if (context == null || proximityLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            proximityLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voip:proximity");
            // A timeout of 3,600,000 ms (one hour) ends the lock even if stop is never called.
            proximityLock.acquire(60 * 60 * 1000L);
        }
    }

    public void stopSensorListener() {
        if (proximityLock != null) {
            // A timed lock may have expired already, and releasing an unheld lock throws.
            if (proximityLock.isHeld()) {
                proximityLock.release();
            }
            proximityLock = null;
        }
    }
}
