/*
 * Samples the accelerometer for a fixed window and reports whether the device moved. startCheck
 * registers this object as the listener. onSensorChanged keeps the first reading and the largest
 * per-axis difference from it. A delayed task on the main handler then unregisters the listener
 * and sends "moved" and "clickTs" to UBTBusinessManager. first and maxChange persist across calls
 * to startCheck, so a later run keeps the earliest baseline and the largest change seen so far.
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the accelerometer for the configured seconds after start, then tells the sensor
 * listener whether the device moved and when the last click was.
 */
public class SensorCheck implements SensorEventListener {
    private static final SensorCheck INSTANCE = new SensorCheck();
    /**
     * Volatile, so the main-thread task sees the latest value written by setClickActionTs from
     * another thread.
     */
    private volatile long clickActionTs;
    private float[] first;
    private float maxChange;

    public static SensorCheck getInstance() {
        return INSTANCE;
    }

    public void setClickActionTs(long ts) {
        clickActionTs = ts;
    }

    public void startCheck(Context context) {
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device with no sensor manager or no accelerometer gets no check and no report.
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        UBTThreadPool.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.unregisterListener(SensorCheck.this);
                Map<String, String> extra = new HashMap<String, String>();
                // Moved means some axis differed from the first reading by more than 0.5. For
                // example, a first x of 0.1 and a later x of 0.7 give a change of 0.6, so "moved"
                // is true.
                extra.put("moved", String.valueOf(maxChange > 0.5f));
                extra.put("clickTs", String.valueOf(clickActionTs));
                UBTBusinessManager.getInstance().triggerSensorCheck(extra);
            }
        }, DispatcherContext.getInstance().getSensorCheckTime() * 1000L);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (first == null) {
            // The values are copied because the framework can reuse the event and its array for
            // later readings.
            first = event.values.clone();
            return;
        }
        // Only the x, y and z axes are compared, or fewer if the event carries fewer values.
        for (int i = 0; i < Math.min(3, event.values.length); i++) {
            maxChange = Math.max(maxChange, Math.abs(event.values[i] - first[i]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
