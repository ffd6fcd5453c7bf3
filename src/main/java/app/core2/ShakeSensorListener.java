/*
 * Turns each sensor reading into its vector magnitude and passes it, with the three axis values,
 * to SensorHelper's listener. Readings are dropped while that listener is null.
 */
package app.core2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ShakeSensorListener implements SensorEventListener {
    public final SensorHelper source;

    public ShakeSensorListener(SensorHelper source) {
        this.source = source;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (source.listener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // For example, x=3, y=4, z=0 gives 5.0.
            double magnitude = Math.sqrt(x * x + y * y + z * z);
            source.listener.onSensorChanged(magnitude, x, y, z);
        }

    }
}
