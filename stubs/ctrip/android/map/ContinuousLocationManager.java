/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import ctrip.android.location.CTCoordinate2D;
import ctrip.foundation.FoundationContextHolder;

/**
 * Locates the device again and again: every interval it reports the system's last known fix
 * (GPS, else network) as a WGS84 coordinate, or a failure when there is none or no permission.
 */
public class ContinuousLocationManager {
    private static final ContinuousLocationManager instance = new ContinuousLocationManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnContinuousLocationListener listener;
    private int intervalMs;
    private final Runnable tick = this::locateOnce;

    public interface OnContinuousLocationListener {
        void onLocationSuccess(CTCoordinate2D coordinate);

        void onLocationFailed();
    }

    public static ContinuousLocationManager getInstance() {
        return instance;
    }

    public synchronized void startLocating(int intervalMs, int timeoutMs, int minDistance, boolean foreground,
                                           OnContinuousLocationListener listener) {
        stop();
        this.listener = listener;
        this.intervalMs = Math.max(intervalMs, 1000);
        handler.post(tick);
    }

    public synchronized void stop() {
        handler.removeCallbacks(tick);
        listener = null;
    }

    public synchronized boolean isLocating() {
        return listener != null;
    }

    private void locateOnce() {
        OnContinuousLocationListener current;
        synchronized (this) {
            current = listener;
        }
        if (current == null) {
            return;
        }
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) FoundationContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            current.onLocationFailed();
        } else {
            CTCoordinate2D coordinate = new CTCoordinate2D(fix.getLongitude(), fix.getLatitude());
            coordinate.accuracy = fix.getAccuracy();
            current.onLocationSuccess(coordinate);
        }
        synchronized (this) {
            if (listener == current) {
                handler.postDelayed(tick, intervalMs);
            }
        }
    }
}
