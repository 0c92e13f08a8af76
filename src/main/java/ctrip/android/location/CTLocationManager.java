/*
 * starNormalBDLocating fails with NotEnabled when the manager is blocked or when there is no
 * context, permission, location service or enabled provider. Otherwise it may answer from a recent
 * last-known fix. Failing that, it subscribes each enabled provider on the main looper and races
 * the first fix against a timer. Results reach the listener only through succeed and fail, and a
 * shared done flag lets only the first of fix or timeout report. needBlock is read once when a
 * request starts, so setNeedBlock does not change a request already running.
 */
package ctrip.android.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ctrip.foundation.FoundationContextHolder;

/**
 * Locates the device through android.location.LocationManager (GPS and network providers).
 * Nothing is located while blocked (before the user accepted the privacy terms).
 */
public class CTLocationManager {

    private static final CTLocationManager INSTANCE = new CTLocationManager();
    /**
     * A last-known fix up to 30 000 ms old is returned at once. For example, a fix 20 s old
     * answers immediately, while one 40 s old starts fresh updates.
     */
    private static final long CACHE_MAX_AGE_MS = 30 * 1000L;

    /**
     * Volatile, so a change made on any thread is seen by the next request.
     */
    private static volatile boolean needBlock;

    /**
     * The timer is posted here and the updates arrive on the main looper too. Both therefore run
     * on one thread, and the done flag needs no lock.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CTLocationManager getInstance() {
        return INSTANCE;
    }

    public static void setNeedBlock(boolean block) {
        needBlock = block;
    }

    /**
     * One locate request: a recent last-known fix when isUseCache and the type allows it,
     * otherwise the first fix of any enabled provider within timeoutMs.
     */
    @SuppressLint("MissingPermission")
    private void starNormalBDLocating(String bizType, int timeoutMs, String requestKey, boolean isUseCache,
                                      boolean isCtripCity, boolean isSequenceLocating, final CTLocationListener listener,
                                      ILocationPermissionHandler permissionHandler, CTLocationType locationType) {
        Context context = FoundationContextHolder.getContext();
        // Failures found before subscribing reach the listener right away on the caller's thread.
        // A Timeout arrives later on the main thread.
        if (needBlock || context == null || !hasPermission(context)) {
            fail(listener, CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
            return;
        }
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            fail(listener, CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
            return;
        }
        List<String> providers = new ArrayList<>();
        // GPS is checked before network, so when the cache is allowed a fresh GPS fix is
        // preferred.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.getAllProviders().contains(provider) && lm.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            fail(listener, CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
            return;
        }
        // Force skips the cache even when isUseCache is true.
        if (isUseCache && locationType != CTLocationType.Force) {
            for (String provider : providers) {
                Location last = lm.getLastKnownLocation(provider);
                // A fix whose time is ahead of the device clock gives a negative age and counts as
                // fresh.
                if (last != null && System.currentTimeMillis() - last.getTime() <= CACHE_MAX_AGE_MS) {
                    succeed(listener, last);
                    return;
                }
            }
        }
        // The one-element arrays let both anonymous classes share and change the flag. They also
        // let the timeout refer to the listener, which is created after the timeout.
        final boolean[] done = {false};
        final LocationListener[] updates = new LocationListener[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                // One listener was registered for every provider, so one removeUpdates call
                // unsubscribes all of them.
                lm.removeUpdates(updates[0]);
                fail(listener, CTLocation.CTLocationFailType.CTLocationFailTypeTimeout);
            }
        };
        updates[0] = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                // Cancels the pending timer, so a fix that arrives in time never also reports
                // Timeout.
                mainHandler.removeCallbacks(timeout);
                lm.removeUpdates(this);
                succeed(listener, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            // minTime 0 and minDistance 0 ask for fixes as soon as possible. The first fix ends
            // the request.
            lm.requestLocationUpdates(provider, 0L, 0f, updates[0], Looper.getMainLooper());
        }
        // A timeoutMs of zero or less falls back to 15 000 ms.
        mainHandler.postDelayed(timeout, timeoutMs > 0 ? timeoutMs : 15000);
    }

    private static boolean hasPermission(Context context) {
        // Either fine or coarse permission is enough.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static void succeed(CTLocationListener listener, Location location) {
        // With a null listener the result is dropped, but the updates and timer are still removed
        // as usual.
        if (listener == null) {
            return;
        }
        CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude());
        coordinate.accuracy = location.getAccuracy();
        // Fixes from the platform are reported as WGS84.
        coordinate.coordinateType = CTCoordinateType.WGS84;
        listener.onCoordinateSuccess(coordinate);
    }

    private static void fail(CTLocationListener listener, CTLocation.CTLocationFailType type) {
        if (listener != null) {
            listener.onLocationFail(type);
        }
    }
}
