/*
 * Wraps the linear-acceleration sensor. The constructor looks the sensor up through AdSdk's
 * context. registerListener stores a callback and subscribes the ShakeSensorListener built from
 * this helper, and unregisterListener clears the callback and unsubscribes it. On a device without
 * that sensor, registering only stores the callback.
 */
package app.core2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.ad.AdSdk;
import app.util.Logger;

public final class SensorHelper {
    public SensorCallback listener;
    public final ShakeSensorListener sensorEventHandler = new ShakeSensorListener(this);
    public SensorManager sensorManager;
    public Sensor sensor;

    public SensorHelper() {
        // AdSdk.getContext must return a context here, or construction throws.
        initSensor();
    }

    public final void initSensor() {
        SensorManager sensorManager = (SensorManager) AdSdk.getContext().getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager = sensorManager;
        if (sensorManager != null) {
            this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        }
    }

    public final void registerListener(SensorCallback sensorCallback) {
        this.listener = sensorCallback;
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null && this.sensor != null) {
            try {
                // 50000 is the sampling period in microseconds, about 20 events a second.
                sensorManager.registerListener(this.sensorEventHandler, this.sensor, 50000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("register sensor ");
    }

    public final void unregisterListener() {
        this.listener = null;
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this.sensorEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("unregister sensor ");
    }
}
