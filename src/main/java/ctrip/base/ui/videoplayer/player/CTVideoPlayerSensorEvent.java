/*
 * Listens to the accelerometer and tells one listener when the device settles into a landscape or
 * portrait hold, calling onHorizontal or onPortrait only when the new reading differs from the
 * last one reported. registerSensorEventListener must run before any events arrive, and
 * unregisterSensorEventListener stops them. horizontal keeps the last reported state between the
 * two calls.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells when the device is turned to landscape or back to portrait (accelerometer). */
public class CTVideoPlayerSensorEvent implements SensorEventListener {

    public interface ScreenOrientationListener {
        void onHorizontal();

        void onPortrait();
    }

    private SensorManager sensorManager;
    private ScreenOrientationListener listener;
    /**
     * Null before the first reported reading, so the first decisive reading made while a listener
     * is set always fires. Unregistering does not clear it.
     */
    private Boolean horizontal;

    public void registerSensorEventListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer, nothing is registered and no callback ever
        // fires.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregisterSensorEventListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setScreenOrientationListener(ScreenOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Held sideways: gravity mostly along x; upright: mostly along y.
        Boolean nowHorizontal = Math.abs(x) > 7 && Math.abs(y) < 3 ? Boolean.TRUE
                : Math.abs(y) > 7 && Math.abs(x) < 3 ? Boolean.FALSE : null;
        // A reading of x=9.6, y=0.5 gives TRUE. Tilted readings such as x=5, y=5 fall in neither
        // band and are ignored. While no listener is set, horizontal is not updated, so the first
        // reading after a listener is set still fires.
        if (nowHorizontal == null || nowHorizontal.equals(horizontal) || listener == null) {
            return;
        }
        horizontal = nowHorizontal;
        if (nowHorizontal) {
            listener.onHorizontal();
        } else {
            listener.onPortrait();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
